package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

import com.sun.net.httpserver.HttpServer;

/** Shared test helpers: views by type, waiting on work of other threads, the stub server. */
final class TestSupport {
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps its roots for the process, but each Robolectric test has a new data folder. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The ACTION_SEND inside the newest chooser that any screen started. */
    static Intent sharedIntent() {
        Intent started, chooser = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser = started;
            }
        }
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Fingers at window positions (x, y pairs), handed to the window as a device hands them on. */
    static void fingers(Activity activity, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers across the middle of view spread from one distance to another in several moves. */
    static void pinch(Activity activity, View view, float from, float to, int moves) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * view.getScaleX() / 2, y = at[1] + view.getHeight() * view.getScaleY() / 2;
        fingers(activity, MotionEvent.ACTION_DOWN, x - from / 2, y);
        fingers(activity, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - from / 2, y, x + from / 2, y);
        for (int i = 1; i <= moves; i++) {
            float spread = from + (to - from) * i / moves;
            fingers(activity, MotionEvent.ACTION_MOVE, x - spread / 2, y, x + spread / 2, y);
        }
        fingers(activity, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - to / 2, y, x + to / 2, y);
        fingers(activity, MotionEvent.ACTION_UP, x - to / 2, y);
    }

    /** The screen's banner loads again, as a banner that refreshes itself does; it fails again. */
    static void refreshBanner(Activity activity) {
        ViewGroup slot = activity.findViewById(R.id.frmAdView);
        ((BaseAdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HttpServer startServer() throws Exception {
        return ContentServer.start(8642, new File("stubs/server/data"));
    }
}
