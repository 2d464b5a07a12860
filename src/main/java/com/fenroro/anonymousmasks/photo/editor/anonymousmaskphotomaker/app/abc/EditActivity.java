/*
 * Runs the photo editing screen. A photo is loaded from a path or from Home.MyBitmap, scaled to
 * the screen width and shown over a blurred copy of itself. The user can then add stickers, a
 * frame, snap text, colour adjustments, lookup-table filters and brush strokes, and the finished
 * canvas layout is rendered to a bitmap and saved. One shared click listener handles every tool
 * button: it clears all tool highlights, then either opens a picker activity for a result or
 * reveals a panel on this screen. onActivityResult turns the returned paths into stickers, a frame
 * or snap text, and then restores the photo's touch listener from lock_Status. The "EDITOR_TYPE"
 * preference switches between the full EDIT toolbar and a brush-only mode. The active colour
 * adjustment is recorded only by which indicator view is VISIBLE, so the seek bar listeners,
 * cancel and apply all read those visibilities.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Brusheffect.LoadBrush;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Brusheffect.OverlayBrushView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Constant;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.colorSeekBar.ColorSeekBar;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dragSnapView.DragSnapView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.stickerview.StickerView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.FilterModel;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.AdpGPU;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.NewBrushAdapter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The activity is itself a SeekBar listener only for the sticker opacity bar seek_img1. The colour
 * adjustment bars report to the separate listener fields declared below.
 */
public class EditActivity extends LocalActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Log tag passed to every Debug call in this activity.
     */
    String TAG = "EditActivity";
    RelativeLayout layout_main_frame, mContentRootView;
    ImageView img_save, img_emoji, img_lock, img_blur_bg, img_back, img_main_background, img_women, img_men;
    LinearLayout ll_framings, ll_snap, ll_textplus, ll_opacity_sticker;
    ImageView frame, img_cancel, img_saveEffect;
    LinearLayout ll_effect, ll_love, ll_tattoo, ll_adjs, ll_magic_brush, ll_add_paint;
    LinearLayout ll_adj, ll_bursh;
    ImageView img_exposure, img_hue, img_temp, img_brightness, img_contrast, img_saturation;
    LinearLayout effects_hor;
    LinearLayout ll_img_brightness, ll_img_contrast, ll_img_saturation, ll_img_exposure, ll_img_hue, ll_img_temp;
    SeekBar seekbar_adjust_color;
    ColorSeekBar seekbar_adjustTemp;
    private AlertDialog materialDialog;

    //Indicator Views
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;

    //Seekbar Layouts
    LinearLayout bottom_view_color, ll_adjustSeekbar;

    String file_path;
    /**
     * True while the photo is locked, meaning img_main_background has no touch listener and cannot
     * be dragged or zoomed. Every place that restores the photo's listener reads this flag, so it
     * must stay in step with the lock icon.
     */
    boolean lock_Status = true;
    HorizontalScrollView horizontal_scroll_view;
    /**
     * Shared GPU renderer and lookup filter. They are created once in LoadContent and reused by
     * each ApplayFilterFilesTask, which swaps in a new lookup bitmap per selection.
     */
    public GPUImage gpuImage;
    /**
     * Holds the result of the last lookup filter, or the loaded photo when no filter has been
     * applied.
     */
    private Bitmap filtered_img;
    /**
     * The scaled photo as first shown. Every lookup filter renders from this bitmap, so picking
     * one filter after another replaces the effect instead of stacking it.
     */
    private Bitmap original_img;
    public GPUImageLookupFilter filter;
    /**
     * Guards GPUFilters so the filter list, and the touch listener on its recycler, are built only
     * once.
     */
    private boolean filters_loaded = false;
    /**
     * Set by SaveFilesTask.onPostExecute and read by openShareActivity, which passes it on as
     * image_uri.
     */
    String save_path;
    SeekBar seek_img1;
    FrameLayout bottom_menu;
    ImageView pixels;
    /**
     * Draggable snap text layer. It is hidden until SnapDialogActivity returns text, and it
     * reports edit and remove requests through drawgviewEditInterface.
     */
    DragSnapView dragSnapView;

    //Magic Brush
    private LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;
    /**
     * Brush stroke layer above the photo. Its ontouchoverlayWhenBrushView flag is set false when a
     * brush is chosen and true again by Done.
     */
    OverlayBrushView overlayBrushView;
    LoadBrush loadBrush;
    private RecyclerView brush_effects_layout;
    /**
     * Asset URLs of the brush thumbnails, filled by showBrushEffects. brush_effects_loaded makes
     * sure the list is built only on first use.
     */
    ArrayList<String> brush_effects_res = new ArrayList<>();
    boolean brush_effects_loaded = false;

    /**
     * Every click increments ChangeConstants.adcount, deselects the current sticker, hides the
     * filter strip and paints all nine tool buttons with colorPrimary. The matching branch then
     * repaints its own button with colorAccent, so only the chosen tool looks highlighted.
     * Branches compare by view identity, so a view reaches its branch only if initView registered
     * it with this listener.
     */
    View.OnClickListener mOnClickListener = view -> {
        ChangeConstants.adcount++;
        resetFocousofStiker();
        effects_hor.setVisibility(View.GONE);
        ll_love.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_tattoo.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_textplus.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_snap.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_framings.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_effect.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_adjs.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_add_paint.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ll_magic_brush.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The emoji button only hides the adjustment row; it opens no picker.
        if (view == img_emoji) {
            try {
                ll_adj.setVisibility(View.GONE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_framings) {
            ll_framings.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            ll_adj.setVisibility(View.GONE);
            // EMOJI_TYPE is written to preferences before EmojisData is opened, so that screen
            // knows which set to list. Frames return with REQ_CODE_FRAME and the other sets with
            // REQ_CODE_STIKER.
            Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
            Intent intent = new Intent(getActivity(), EmojisData.class);
            startActivityForResult(intent, Constant.REQ_CODE_FRAME);
        } else if (view == ll_love) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_love.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, Constant.REQ_CODE_STIKER);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_women) {
            try {
                ll_adj.setVisibility(View.GONE);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, Constant.REQ_CODE_STIKER);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_men) {
            try {
                ll_adj.setVisibility(View.GONE);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "men");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, Constant.REQ_CODE_STIKER);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_tattoo) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_tattoo.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, Constant.REQ_CODE_STIKER);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_snap) {
            try {
                ll_snap.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SnapDialogActivity.class);
                // The current snap text goes to the dialog as edit_text, so editing starts from
                // what is already on screen. The reply comes back as snap_path.
                intent.putExtra("edit_text", dragSnapView.getSnapText());
                startActivityForResult(intent, Constant.REQ_CODE_SNAP_TEXT);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_textplus) {
            try {
                ll_textplus.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), TextArt.class);
                startActivityForResult(intent, Constant.REQ_CODE_TEXT);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_save) {
            try {
                ll_adj.setVisibility(View.GONE);
                // Save renders layout_main_frame, the photo with everything layered over it,
                // through SaveFilesTask. On success the screen moves on to SharePhoto.
                new SaveFilesTask(true, true).execute(layout_main_frame);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_back) {
            // Back goes through onBackPressed, which asks whether to save instead of leaving at
            // once.
            onBackPressed();
        } else if (view == layMagicBrushDelete) {
            Debug.e(TAG, ":::layMagicBrushDelete");
            // Removes every brush stroke from the overlay; stickers, frame and snap text stay.
            overlayBrushView.ClearAllBrushes();
        } else if (view == layMagicBrushUndo) {
            overlayBrushView.RedoBrush();
        } else if (view == layMagicBrushDone) {
            // Done hands touches back from the brush overlay (choosing a brush sets this flag to
            // false again), shows the tool row again in EDIT mode and gives the photo its touch
            // listener back from lock_Status.
            overlayBrushView.ontouchoverlayWhenBrushView = true;
            ll_bursh.setVisibility(View.GONE);
            // The toolbar returns only in EDIT mode. In brush-only mode Done hides the brush panel
            // and leaves no tool row visible.
            if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                bottom_menu.setVisibility(View.VISIBLE);
            }
            img_main_background.setOnTouchListener(lock_Status ? null : new MultiTouchListener(EditActivity.this.myTouchListener));
        } else if (view == ll_magic_brush) {
            resetFocousofStiker();
            try {
                ll_magic_brush.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // The photo's touch listener is removed while brushing so strokes do not move the
                // photo. Done, onActivityResult or the lock toggle puts it back.
                img_main_background.setOnTouchListener(null);
                ll_adj.setVisibility(View.GONE);
                bottom_menu.setVisibility(View.GONE);
                // The brush thumbnail list is built only on the first press; later presses just
                // show the panel again.
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                // The brush panel replaces the bottom toolbar, which was hidden two lines above,
                // until Done is pressed.
                ll_bursh.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_effect) {
            try {
                ll_effect.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                // The filter strip is shown on every press, but its contents are loaded only on
                // the first one.
                effects_hor.setVisibility(View.VISIBLE);
                try {
                    if (!filters_loaded) {
                        GPUFilters();
                        filters_loaded = true;
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_add_paint) {
            try {
                ll_add_paint.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), PaintBrush.class);
                startActivityForResult(intent, Constant.REQ_CODE_PAINT);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_adjs) {
            try {
                ll_adjs.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Shows the row of six adjustments. The seek bar row appears only after one of
                // them is picked.
                ll_adj.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_lock) {
            // Unlocking attaches a new MultiTouchListener that forwards events to myTouchListener,
            // so the photo can be dragged and zoomed; locking removes it. The icon always shows
            // the state the photo is in after the tap.
            if (lock_Status) {
                lock_Status = false;
                img_lock.setImageResource(R.drawable.btn_unlock);
                img_main_background.setOnTouchListener(new MultiTouchListener(EditActivity.this.myTouchListener));
            } else {
                lock_Status = true;
                img_lock.setImageResource(R.drawable.btn_lock);
                img_main_background.setOnTouchListener(null);
            }
        } else if (view == ll_img_brightness) {
            // Each of the six adjustment branches follows the same order. It hides all indicators,
            // shows its own, then calls adjustSeekbarMaxAndProgress, which reads the visible
            // indicator to choose its reset, so the indicator must be shown first. Resetting the
            // progress to 100 fires the seek bar listener when the value changes, which applies
            // the neutral filter for the new adjustment.
            resetMainIndicatorView();
            indicator_brightness.setVisibility(View.VISIBLE);
            // requestChildFocus makes the horizontal scroll view scroll the named child into view.
            // This branch passes the row container, while the other five pass their indicator
            // views.
            horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            // The seek bar row is revealed only when it is not already visible, so switching
            // between adjustments keeps it open.
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_contrast) {
            resetMainIndicatorView();
            indicator_contrast.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_saturation) {
            resetMainIndicatorView();
            indicator_saturation.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_exposure) {
            resetMainIndicatorView();
            indicator_exposure.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_hue) {
            resetMainIndicatorView();
            indicator_hue.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_temp) {
            // Temperature uses the colour bar instead of the numeric bar, so the visibilities are
            // the reverse of the other five branches.
            resetMainIndicatorView();
            indicator_temp.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.VISIBLE);
            seekbar_adjust_color.setVisibility(View.GONE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == img_cancel) {
            // Cancel removes the live preview filter and hides the seek bar row. The photo's
            // pixels are unchanged, because previews are set only as a filter on the view and are
            // never drawn into the bitmap. The branches below then reset the bar for the active
            // adjustment.
            img_main_background.setColorFilter(0);
            hideViewWithAnimation(ll_adjustSeekbar);

            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                // Setting 100 after clearing the filter can fire the seek bar listener again,
                // which sets the neutral filter for the active adjustment.
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                // For temperature the numeric bar, which is hidden in that mode, is set to 70, and
                // the colour bar is left at its position.
                seekbar_adjust_color.setProgress(70);
            }

        } else if (view == img_saveEffect) {
            // Apply acts only while bottom_view_color is visible. For the active adjustment it
            // bakes the preview into the image: Utils.getCacheBitMap captures the view as drawn,
            // filter included, then the filter is removed and the capture becomes the view's
            // image. The capture must come before clearing the filter, or the effect would be
            // lost.
            if (bottom_view_color.getVisibility() == View.VISIBLE) {

                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);

                }
            }
        }
    };

    /**
     * Maps the 0..200 bar onto -100..100 by subtracting 100 and passes the result to the
     * ColorFilterGenerator method for the visible indicator. For example, progress 150 gives
     * adjustBrightness(50), progress 40 gives adjustBrightness(-60), and 100 gives 0, the neutral
     * setting. The filter is set only on the view. Temperature has no branch here; the colour bar
     * listener handles it.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                if (progress != 100) {
                    int dest = progress - 100;
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(dest));
                } else
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(0));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");

                if (progress != 100) {
                    int dest = progress - 100;
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(dest));
                } else img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(0));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                if (progress != 100) {
                    int dest = progress - 100;
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(dest));
                } else img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(0));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                if (progress != 100) {
                    int dest = progress - 100;
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(dest));
                } else img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(0));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                if (progress != 100) {
                    int dest = progress - 100;
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(dest));
                } else img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(0));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Splits the chosen colour into its red, green and blue channels and builds a temperature
     * filter from them. It acts only while the temperature indicator is visible, and it ignores
     * the bar positions passed in.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };
    /**
     * The sticker currently in edit mode. The opacity bar, onEdit and resetFocousofStiker all act
     * on it.
     */
    private StickerView mCurrentView;
    /*   Stickers added to the canvas    */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Set true by each edit path (new photo, sticker, filter, touch on the photo) and set false
     * again after a successful save.
     */
    boolean isEditChange = false;

    /**
     * The layout must be set before LoadContent, which looks up views. The ad container is hidden
     * first, and loadAd runs only when Utils reports an internet connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        mcontext = getActivity();
        findViewById(R.id.ll_ad).setVisibility(View.GONE);
        LoadContent();
        if (Utils.isInternetConnected(getActivity()))
            loadAd(this);
    }

    /**
     * Creates the GPU filter objects, binds the views, chooses the EDIT or brush-only layout from
     * EDITOR_TYPE, and then loads the photo. The filter objects must exist before any filter tap
     * can start ApplayFilterFilesTask. initView must run before the photo is set, because
     * SetBitmap reads img_main_background's layout params.
     */
    private void LoadContent() {

        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Debug.e(TAG, "@@@@LoadContent");
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());

        initView();

        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            bottom_menu.setVisibility(View.VISIBLE);
        } else {
            // In brush-only mode the toolbar is hidden, the brush panel is shown and its thumbnail
            // list is built right away. The inner brush_effects_loaded check repeats the outer
            // one.
            img_main_background.setColorFilter(0);
            bottom_menu.setVisibility(View.GONE);
            ll_bursh.setVisibility(View.VISIBLE);
            if (!brush_effects_loaded) {
                try {
                    ll_adj.setVisibility(View.GONE);
                    bottom_menu.setVisibility(View.GONE);
                    if (!brush_effects_loaded) {
                        showBrushEffects();
                        brush_effects_loaded = true;
                    }
                    ll_bursh.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }

        // With no extras, or when image_uri is "BITMAP", the bitmap held in Home.MyBitmap is used.
        // Any other string is given to Glide as the load source.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            SetBitmap(Home.MyBitmap);
        } else {
            file_path = bundle.getString("image_uri");
            if (file_path.equals("BITMAP"))
                SetBitmap(Home.MyBitmap);
            else
                displayImage(file_path);
        }
    }


    /**
     * Scales the photo so its width fills the display width minus the image view's side margins,
     * keeping the aspect ratio, then makes it the working image. Example: display width 1080 and
     * margins 20 and 20 give a target of 1040; for a 2080x1560 photo the factor is 1040/2080 =
     * 0.5, giving 1040x780.
     */
    private void SetBitmap(Bitmap myBitmap) {
        final float ratio = getBitmapScalingFactor(myBitmap);
        myBitmap = ScaleBitmap(myBitmap, ratio);
        updateUiheight(myBitmap);
    }

    /**
     * Looks up every view and registers the shared click listener on each tool, so any new tool
     * button must be wired here to reach its branch. It also prepares the brush list layout and
     * the opacity bar. img_back is looked up and wired twice.
     */
    private void initView() {


        dragSnapView = findViewById(R.id.drag_snap_view);
        // The snap view starts with empty text and hidden. It becomes visible only when a snap
        // result arrives.
        dragSnapView.settextandaddview("");
        dragSnapView.setVisibility(View.INVISIBLE);
        dragSnapView.setSnapListener(drawgviewEditInterface);
        pixels = findViewById(R.id.pixels);
        layout_main_frame = findViewById(R.id.layout_main_frame);
        img_main_background = findViewById(R.id.img_main_background);
        img_blur_bg = findViewById(R.id.img_blur_bg);
        mContentRootView = findViewById(R.id.canvasView);

        ll_framings = findViewById(R.id.ll_framings);
        ll_framings.setOnClickListener(mOnClickListener);
        img_emoji = findViewById(R.id.img_emoji);
        img_emoji.setOnClickListener(mOnClickListener);
        ll_textplus = findViewById(R.id.ll_textplus);
        ll_textplus.setOnClickListener(mOnClickListener);
        ll_effect = findViewById(R.id.ll_effect);
        ll_effect.setOnClickListener(mOnClickListener);
        ll_love = findViewById(R.id.ll_love);
        ll_love.setOnClickListener(mOnClickListener);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_tattoo.setOnClickListener(mOnClickListener);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(mOnClickListener);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(mOnClickListener);
        ll_snap = findViewById(R.id.ll_snap);
        ll_snap.setOnClickListener(mOnClickListener);
        ll_add_paint = findViewById(R.id.ll_add_paint);
        ll_add_paint.setOnClickListener(mOnClickListener);
        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);
        img_lock = findViewById(R.id.img_lock);
        img_lock.setOnClickListener(mOnClickListener);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);
        ll_adjs = findViewById(R.id.ll_adjs);
        ll_adjs.setOnClickListener(mOnClickListener);
        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        ll_magic_brush.setOnClickListener(mOnClickListener);
        bottom_menu = findViewById(R.id.bottom_menu);
        frame = findViewById(R.id.frame);
        frame.setImageBitmap(null);

        effects_hor = findViewById(R.id.effects_hor);
        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);

        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);

        img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);

        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);

        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);

        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);

        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);

        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);
        ll_adj = findViewById(R.id.ll_adj);
        ll_bursh = findViewById(R.id.ll_bursh);
        // Supplies brush resources by list position when a thumbnail is tapped in
        // showBrushEffects.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);
        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnClickListener);
        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnClickListener);
        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnClickListener);
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        // The brush thumbnails scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(layoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        try {
            // Tints the apply and cancel icons with colorPrimary using MULTIPLY. A failure here is
            // only logged.
            int c = getActivity().getResources().getColor(R.color.colorPrimary);
            img_saveEffect.setColorFilter(c, PorterDuff.Mode.MULTIPLY);
            img_cancel.setColorFilter(c, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        //Opacity Sticker Seekbar
        seek_img1 = findViewById(R.id.seek_img1);
        // The opacity bar reports to this activity's own onProgressChanged. It stays hidden until
        // a sticker is selected.
        seek_img1.setOnSeekBarChangeListener(this);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_opacity_sticker.setVisibility(View.GONE);
    }

    /**
     * Fills brush_effects_res with ten asset thumbnail URLs on a worker thread, then binds them to
     * a NewBrushAdapter on the main thread, with a progress indicator shown while this runs.
     * Tapping a thumbnail waits 500 ms, then gives the overlay the brush at that position from
     * LoadBrush. It also sets ontouchoverlayWhenBrushView to false, the flag that Done sets back
     * to true.
     */
    private void showBrushEffects() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The list is cleared first so that running this again does not add the
                    // thumbnails twice.
                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        Debug.PrintException(e);
                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                NewBrushAdapter MyAdapter;
                MyAdapter = new NewBrushAdapter(getActivity(), brush_effects_res);


                brush_effects_layout.setAdapter(MyAdapter);

                MyAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {

                    @Override
                    public void onItemClick(View view, final int positionNewBrushAdapter) {
                        // new Handler() takes the looper of the calling thread, which is the main
                        // thread in this click callback, so the overlay is updated on the UI
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(positionNewBrushAdapter));
                                overlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });
                setProgress(false);

            }
        }.execute();
    }

    /**
     * Back always shows the save dialog. The screen finishes only through Discard or after a
     * successful save.
     */
    @Override
    public void onBackPressed() {
        ShowSaveChangesDialog();
    }

    /**
     * Every adjustment listener checks the indicators in a fixed order and acts on the first
     * visible one. Hiding all of them before showing one keeps the active adjustment clear.
     */
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    /**
     * Brightness through hue share one 0..200 bar centred on 100, the neutral value. Temperature
     * instead moves the colour bar to position 50. With no indicator visible, nothing changes.
     */
    public void adjustSeekbarMaxAndProgress() {
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    /**
     * Switches the view to VISIBLE at once, with no animation.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the view to GONE at once, with no animation.
     */
    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Wraps a bitmap in a new StickerView that fills and is centred in mContentRootView, records
     * it in mViews and makes it the selected sticker. A null bitmap is ignored. Deleting a sticker
     * removes it from both the list and the layout. Tapping a sticker moves edit mode to it and
     * shows the opacity bar. Callers then set seek_img1 to 255 so the new sticker starts opaque.
     */
    public void initBitmapofStiker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(getActivity());
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, params);
                // mViews must follow the layout's stickers, because the opacity bar uses it to
                // decide whether any sticker exists.
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Takes edit mode off the previous sticker, if there is one, before giving it to the new one,
     * so only one sticker shows as being edited.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
            ll_opacity_sticker.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    //Deselect the current sticker
    public void resetFocousofStiker() {
        // mCurrentView stays assigned; only its edit mode and the opacity bar are turned off.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        ll_opacity_sticker.setVisibility(View.GONE);
    }

    /**
     * Replaces any open dialog, then offers Save, which runs the same SaveFilesTask as the save
     * button, or Discard, which finishes without saving. The dialog is cancelable, so tapping
     * outside it or pressing back keeps the user editing.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        new SaveFilesTask(true, true).execute(layout_main_frame);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        getActivity().finish();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // Button colours are set after show(), because an AlertDialog's buttons exist only
            // once it has been shown.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Every return hides the progress indicator and increments adcount, whatever request it
     * answers. Text and paint results are decoded from files into new opaque stickers. Snap
     * results replace the snap text. Frame results load into the frame view, with "NO" clearing
     * it. Sticker results are loaded through Glide. At the end the photo's touch listener is reset
     * from lock_Status, because opening the brush tool removes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        setProgress(false);
        ChangeConstants.adcount++;
        if (requestCode == Constant.REQ_CODE_TEXT) {
            // Cancelled results and results missing the expected extra are ignored.
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("text_path")) {
                final String text_path = intent.getStringExtra("text_path");
                if (text_path != null && text_path.length() != 0) {
                    try {
                        // decodeFile returns null for an unreadable file, in which case no sticker
                        // is added.
                        Bitmap bitmap = BitmapFactory.decodeFile(text_path);
                        if (bitmap != null) {
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                            initBitmapofStiker(bitmap);
                            // Runs after the new sticker is selected, so the opacity listener
                            // makes that sticker fully opaque.
                            seek_img1.setProgress(255);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == Constant.REQ_CODE_PAINT) {
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("paint_path")) {
                final String text_path = intent.getStringExtra("paint_path");
                if (text_path != null && text_path.length() != 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(text_path);
                        if (bitmap != null) {
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                            Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                            initBitmapofStiker(bitmap);
                            seek_img1.setProgress(255);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == Constant.REQ_CODE_SNAP_TEXT) {
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("snap_path")) {
                final String snap_path = intent.getStringExtra("snap_path");
                if (snap_path != null && snap_path.length() != 0) {
                    try {
                        if (snap_path != null && snap_path.length() != 0) {
                            // The view is made visible first if hidden, and then its text is
                            // replaced with the returned value.
                            Toast.makeText(getActivity(), "Long Press To Delete Snap Text", Toast.LENGTH_SHORT).show();
                            if (dragSnapView.getVisibility() == View.INVISIBLE) {
                                dragSnapView.setVisibility(View.VISIBLE);
                            }
                            dragSnapView.settextandaddview(snap_path);
                        } else {
                            dragSnapView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == Constant.REQ_CODE_FRAME) {
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("emoji_path")) {
                final String sticker_path = intent.getStringExtra("emoji_path");
                if (sticker_path != null && sticker_path.length() != 0) {
                    Debug.e(TAG, "Result Sticker_path::" + sticker_path);
                    // "NO" clears the frame. Any other string is treated as a Glide load source,
                    // and the frame appears once the bitmap arrives.
                    if (sticker_path.equals("NO")) {
                        frame.setImageResource(0);
                    } else {
                        // Glide is bound to the application context, so this load follows the
                        // application's lifecycle rather than this activity's.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(sticker_path)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        frame.setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }

                                });
                    }
                }
            }
        } else if (requestCode == Constant.REQ_CODE_STIKER) {
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("emoji_path")) {
                final String sticker_path = intent.getStringExtra("emoji_path");
                if (sticker_path != null && sticker_path.length() != 0) {
                    Debug.e(TAG, "Result Emojis_path::" + sticker_path);
                    // The sticker is created only when Glide delivers the bitmap, so it appears
                    // some time after this method returns.
                    loadBitmapofStickerPhoto(sticker_path);
                }
            }
        }

        // Brush mode removes the photo's listener, so it is restored here from lock_Status after
        // any picker returns.
        if (lock_Status) {
            img_main_background.setOnTouchListener(null);
        } else {
            img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }
    }

    /**
     * Receives events from the MultiTouchListener on the photo. Pressing down on the photo marks
     * the screen as edited and deselects the current sticker, which hides the opacity bar. Up and
     * pointer-down events do nothing.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            }
        }
    };


    /**
     * Both sides are scaled and truncated toward zero, with filtering on. For example, 1001x751 at
     * factor 0.5 becomes 500x375.
     */
    public Bitmap ScaleBitmap(Bitmap srcBmp, float factor) {
        //Desired final image will be width x height.
        int height = (int) (srcBmp.getHeight() * factor);
        int width = (int) (srcBmp.getWidth() * factor);

        return Bitmap.createScaledBitmap(srcBmp, width, height, true);
    }

    /**
     * The target width is the display width minus img_main_background's left and right margins,
     * divided by the bitmap width. A photo narrower than the target gives a factor above 1 and is
     * scaled up. The cast requires the view's layout params to be RelativeLayout.LayoutParams.
     */
    private float getBitmapScalingFactor(Bitmap bitmap) {
        int targetWidth = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_main_background.getLayoutParams();
        targetWidth = targetWidth - (params.leftMargin + params.rightMargin);
        return (float) targetWidth / bitmap.getWidth();
    }

    /**
     * Loads any source string Glide accepts and hands the bitmap to SetBitmap on the main thread.
     * Only onResourceReady has a body, so a failed load leaves the screen without a photo.
     */
    private void displayImage(String imgUrl) {

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        SetBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
    }

    /**
     * Same Glide load pattern as displayImage, but the bitmap becomes a new opaque sticker instead
     * of the photo.
     */
    public void loadBitmapofStickerPhoto(String path) {
        Debug.e(TAG, "emojis_path::" + path);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        initBitmapofStiker(resource);
                        seek_img1.setProgress(255);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
    }

    /**
     * Stores the bitmap as both original_img and filtered_img and shows it. In EDIT mode it
     * attaches a touch listener and fills the background with a blurred copy (radius 22). It then
     * sets the unlock icon and calls performClick on the lock. Starting from lock_Status true,
     * that click sets the flag false and attaches a fresh listener, leaving the photo movable. In
     * brush-only mode the photo stays fixed and the lock is hidden.
     */
    private void updateUiheight(Bitmap resource) {
        if (resource != null) {
            isEditChange = true;
            this.original_img = resource;
            this.filtered_img = resource;
            img_main_background.setImageBitmap(resource);
            if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                Glide.with(getApplicationContext())
                        .load(resource)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(22)))
                        .into(img_blur_bg);
                img_lock.setImageResource(R.drawable.btn_unlock);

                // performClick runs the shared click listener, so the lock branch sets the flag,
                // icon and listener together and keeps them consistent.
                img_lock.performClick();
            } else {
                img_main_background.setOnTouchListener(null);
                img_lock.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Draws the bitmap at the given alpha into a new ARGB_8888 bitmap of the same size; 0 gives
     * fully transparent and 255 leaves the pixels unchanged. The source bitmap is not modified.
     */
    public Bitmap makeTransparent(Bitmap bit, int alpha) {

        Bitmap myBitmap = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bit, 0, 0, paint);

        return myBitmap;
    }

    /**
     * Divides the progress by 255 to get the sticker's view alpha: 255 is opaque and 128 is about
     * 0.5. It also keeps the sticker in edit mode. With no stickers, the bar hides itself instead.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!mViews.isEmpty()) {
            mCurrentView.setInEdit(true);
            mCurrentView.setAlpha(progress / 255.0f);
        } else {
            ll_opacity_sticker.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Closes and drops whichever dialog materialDialog holds. Both dialogs call this first, so the
     * field holds only the latest one.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Renders the given layout to a bitmap on a worker thread and writes it with
     * Utils.savePictureCash, naming it "MASK_" plus the current time in milliseconds, so each save
     * gets its own name. A progress dialog is shown while it works. On success it clears
     * isEditChange and opens the share screen; on failure it shows a toast and the screen stays
     * open.
     */
    public class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;


        public SaveFilesTask(boolean isShare, boolean isFinish) {

            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... contents) {

            String path = null;

            try {
                RelativeLayout content = contents[0];
                // Captures the whole layout, including photo, frame, stickers and snap text, as it
                // is currently drawn. A null capture leaves path null, which onPostExecute reports
                // as a failure.
                Bitmap img = Utils.getCacheBitMap(content);
                if (img != null)
                    path = Utils.savePictureCash(getActivity(), img,
                            "MASK_" + System.currentTimeMillis());
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }


        @Override
        protected void onPostExecute(String save_path) {
            super.onPostExecute(save_path);
            try {
                Utils.progressDialogDismiss();

                // Stored in the field because openShareActivity reads the path from there rather
                // than taking a parameter.
                EditActivity.this.save_path = save_path;
                // On a null or empty path the failure is shown and the screen stays open.
                if (save_path != null && save_path.length() != 0) {
                    isEditChange = false;
                    if (isFinish) {
                        openShareActivity();
                    }else
                        openShareActivity();
                } else {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Passes the saved file path as image_uri to SharePhoto and finishes this screen, so going
     * back from the share screen does not return here. save_path must be set before this is
     * called.
     */
    public void openShareActivity() {
        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fades the view to alpha 0 over 100 ms and sets GONE only when the fade ends. Its alpha stays
     * 0 afterwards, so showing it again needs showView to restore 1.
     */
    public void hideView(final View v) {
        v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades alpha to 1 over 100 ms but sets VISIBLE only at the end, so a GONE view is not drawn
     * during the fade and appears when it finishes.
     */
    public void showView(final View v) {
        v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One FilterModel per filter. Index 0 stands for the unfiltered photo, and the isSelected
     * flags mark the current choice.
     */
    ArrayList<FilterModel> filters_res = new ArrayList<>();
    AdpGPU adapter2 = new AdpGPU(getActivity());

    /**
     * Rebuilds the list with 21 entries, named filter_0 to filter_20, none selected.
     * ApplayFilterFilesTask treats index 0 as the original and index n as the drawable
     * lookup(n-1).
     */
    public void addFilters() {
        filters_res.clear();
        for (int i = 0; i < 21; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    /**
     * Builds the filter list on a worker thread, then on the main thread binds the recycler and
     * marks entry 0 selected, matching the unfiltered photo on screen. filters_loaded ensures this
     * runs once, so recycleGPUList adds its touch listener only once.
     */
    public void GPUFilters() {

        new AsyncTask<Void, Void, Void>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    addFilters();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                recycleGPUList();

                // The size check guards against an empty list if addFilters threw.
                if (filters_res.size() > 0)
                    filters_res.get(0).isSelected = true;
                adapter2.addAll(filters_res);


            }

        }.execute();

    }


    /**
     * Sets a horizontal layout manager, which replaces the one set on the line before, attaches
     * adapter2 and intercepts touches. A single tap on an item clears every selection flag,
     * selects the tapped entry, refreshes the adapter and starts ApplayFilterFilesTask for that
     * position. Returning false lets scrolling and the items' own touch handling continue.
     */
    private void recycleGPUList() {
        RecyclerView recyclerView = findViewById(R.id.effects_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter2);
        adapter2.addAll(filters_res);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // The gesture detector returns true only when onSingleTapUp handles a completed
                // tap, so drags and flings across the strip do not pick a filter.
                if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int position = recyclerView.getChildAdapterPosition(child);


                    for (int i = 0; i < filters_res.size(); i++) {
                        filters_res.get(i).isSelected = false;
                    }
                    // Only one entry is selected at a time, because all flags are cleared just
                    // before.
                    filters_res.get(position).isSelected = true;

                    adapter2.addAll(filters_res);
                    isEditChange = true;
                    new ApplayFilterFilesTask(position).execute();

                }
                return false;
            }

        });
    }

    /**
     * Applies the chosen lookup to original_img each time, so filters replace one another instead
     * of stacking. Position 0 restores the original. Position n decodes the drawable named
     * "lookup" + (n-1), so position 3 uses lookup2, sets it as the lookup table and renders
     * through GPUImage on a worker thread. If an exception occurs, filtered_img keeps its previous
     * value and that is shown.
     */
    public class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        int position = 0;

        public ApplayFilterFilesTask(int position) {

            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress indicator covers the render and is removed in onPostExecute.
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... contents) {

            try {

                if (position == 0) {
                    filtered_img = original_img;
                } else {
                    // getIdentifier resolves the drawable by name at run time, so the lookup
                    // images must be named lookup0, lookup1 and so on to match list positions.
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (position - 1), "drawable", getPackageName())));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            return filtered_img;
        }


        @Override
        protected void onPostExecute(Bitmap filtred) {
            super.onPostExecute(filtred);
            setProgress(false);

            // Only a non-null result replaces the photo on screen.
            if (filtred != null)
                img_main_background.setImageBitmap(filtred);
        }
    }

    /**
     * Callbacks from the snap view. removeSnapText opens the delete confirmation. GetTextView
     * reopens SnapDialogActivity with the current text, and its reply arrives through
     * REQ_CODE_SNAP_TEXT like the toolbar button's.
     */
    DragSnapView.DrawgviewEditInterface drawgviewEditInterface = new DragSnapView.DrawgviewEditInterface() {

        @Override
        public void removeSnapText() {
            // Show Dialog When Remove Snap Text
            showRemoveSnapDialog(getActivity());

        }

        @Override
        public void GetTextView(TextView textView) {
            try {
                Intent intent = new Intent(getActivity(), SnapDialogActivity.class);
                intent.putExtra("edit_text", dragSnapView.getSnapText());

                startActivityForResult(intent, Constant.REQ_CODE_SNAP_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The dialog is not cancelable, so the user must pick a button. Delete removes every child of
     * the snap view and hides it; Cancel only closes the dialog. The next snap result adds text
     * back through settextandaddview and makes the view visible again.
     */
    public void showRemoveSnapDialog(Activity activity) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(activity));
            builder.setMessage("Are you sure you want to delete Snap Text?");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_del, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        // removeAllViews clears the text, and the view is hidden just below.
                        dragSnapView.removeAllViews();
                        dragSnapView.invalidate();
                        if (dragSnapView.getVisibility() == View.VISIBLE) {
                            dragSnapView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
