/*
 * Runs a finger-painting screen with a drawing surface, a background image layer and tool buttons
 * for brush color, background color, background picture, stroke width, undo and redo. A banner ad
 * gates the setup: onCreate picks either background loading or loading behind a progress dialog,
 * and every path ends in LoadContent, which wires the views through Init at most once. Each tool
 * tap and each banner load raise the shared ChangeConstants.adcount, which onCreate checks against
 * App_counter. Saving renders the layout holding the drawing and background to a PNG in internal
 * storage and returns its absolute path to the caller as the "paint_path" extra. Background
 * pictures come back from EmojisData through onActivityResult and are loaded with Glide.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Constant;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.fingerpaint.DrawView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

public class PaintBrush extends LocalActivity {

    String TAG = "PaintBrush";
    LinearLayout ll_background, ll_bg_color, btn_textColor, btn_redo_paint, btn_undo_paint;
    DrawView drawView;
    FrameLayout textviewLayout, ll_ad, frmAdView;
    ImageView backImageview, img_save;
    /**
     * Assigned only in the save branch of the click listener, just before getTextBitmap writes to
     * it.
     */
    File paintFile;
    SeekBar paintSizeSeekBar;
    LinearLayout ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_activity);
        mcontext = getActivity();

        ll_menu = findViewById(R.id.ll_menu);
        // The menu stays hidden until Init has bound the views and listeners, so no tool can be
        // tapped before drawView and the buttons exist.
        ll_menu.setVisibility(View.INVISIBLE);

        // If the shared tap counter has reached App_counter, loadAd(this) is called and the banner
        // uses mode 0, which shows content at once. Otherwise the banner uses B_loader, and any
        // non-zero value shows a progress dialog and holds content until the ad loads or fails.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * Starts at 1, and LoadContent sets it to 0. Later calls from the immediate mode-0 path, the
     * B_type checks or the ad callbacks then do nothing.
     */
    int loadflag = 1;

    /**
     * Can be reached from several ad paths. It dismisses the loader dialog, hides the txt_ad
     * placeholder and runs Init, all only on the first call.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * Binds every view that the listeners use and routes the tool buttons through the single
     * mOnClickListener. It must run before any tap or seek event can reach drawView.
     */
    private void Init() {
        ll_menu.setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_save = findViewById(R.id.img_save);
        textviewLayout = findViewById(R.id.textviewLayout);
        drawView = findViewById(R.id.drawView);
        backImageview = findViewById(R.id.backImageview);
        ll_bg_color = findViewById(R.id.ll_bg_color);
        btn_textColor = findViewById(R.id.btn_textColor);
        btn_undo_paint = findViewById(R.id.btn_undo_paint);
        ll_background = findViewById(R.id.ll_background);
        btn_redo_paint = findViewById(R.id.btn_redo_paint);

        img_save.setOnClickListener(mOnClickListener);
        ll_bg_color.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_undo_paint.setOnClickListener(mOnClickListener);
        ll_background.setOnClickListener(mOnClickListener);
        btn_redo_paint.setOnClickListener(mOnClickListener);

        paintSizeSeekBar = findViewById(R.id.paintSizeSeekBar);
        paintSizeSeekBar.setOnSeekBarChangeListener(monpaintSizeSeekBarChangeListener);
    }

    SeekBar.OnSeekBarChangeListener monpaintSizeSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The width is progress plus 5, so progress 0 gives a stroke of 5 and progress 20
                // gives 25. Failures are logged instead of thrown.
                drawView.setstrokeWidth(5 + progress);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap in the tool bar counts toward the threshold that onCreate compares against
            // App_counter.
            ChangeConstants.adcount++;
            // Clears the highlight on four buttons before the tapped one gets the accent color
            // below. The redo button is neither cleared nor highlighted.
            btn_textColor.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_background.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ll_bg_color.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btn_undo_paint.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (v == img_save) {
                try {
                    // The file name is fixed, so each save overwrites the previous Paint_1.png in
                    // the app's files directory.
                    paintFile = new File(getFilesDir(), "Paint_1.png");
                    Intent dataIntent = new Intent();
                    // getTextBitmap writes the PNG and returns its absolute path, which the caller
                    // receives with RESULT_OK before the screen closes.
                    dataIntent.putExtra("paint_path", getTextBitmap());
                    setResult(RESULT_OK, dataIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == btn_textColor) {
                btn_textColor.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Flag 1 makes PickColor set the brush color. ll_bg_color passes 2, and any value
                // other than 1 fills the background instead.
                PickColor(1);
            } else if (v == btn_undo_paint) {
                btn_undo_paint.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                drawView.onClickUndo();
            } else if (v == ll_bg_color) {
                ll_bg_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                PickColor(2);
            } else if (v == ll_background) {
                ll_background.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Stores "background" under the EMOJI_TYPE preference before opening EmojisData.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "background");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                // The same request code is matched in onActivityResult to apply the chosen background.
                startActivityForResult(intent, Constant.REQ_CODE_STIKER);
            } else if (v == btn_redo_paint) {
                drawView.onClickRedo();
            }
        }
    };

    /**
     * Null bitmaps are ignored. A background layer that is GONE is made visible so the new image
     * shows.
     */
    private void updateBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                backImageview.setImageBitmap(bitmap);
                if (backImageview.getVisibility() == View.GONE) {
                    backImageview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the OK button applies a color. The change listener just logs the hex value, and the
     * select and cancel listeners do nothing. The dialog shows a circle wheel with a lightness
     * slider and no alpha slider.
     */
    private void PickColor(final int flag) {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Pick color")
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(10)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // Handle on color change
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The chosen color is applied only when the dialog passes a non-null
                        // allColors array.
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                            if (flag == 1) {
                                drawView.setColorChanged(selectedColor);
                            } else {
                                // The background color is applied as an image built by
                                // Utils.createImage and shown in backImageview, not as a view
                                // background.
                                updateBackgroundImage(Utils.createImage(selectedColor));
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(false)
                .showColorPreview(true)
                .showAlphaSlider(false)
                .showLightnessSlider(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for the sticker request code that carries a non-empty
        // "emoji_path" extra. The value "NO" clears the background image. Any other value is
        // loaded as a Bitmap by Glide in the background and applied in onResourceReady.
        if (requestCode == Constant.REQ_CODE_STIKER) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("emoji_path")) {
                        String imgpath = data.getStringExtra("emoji_path");
                        if (imgpath != null && imgpath.length() != 0) {
                            if (imgpath.equals("NO")) {
                                // Removes the image but leaves backImageview's visibility
                                // unchanged.
                                backImageview.setImageResource(0);
                            } else {
                                Glide.with(getActivity()).asBitmap().load(imgpath).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        updateBackgroundImage(bitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays textviewLayout out at its measured size from the origin, takes its drawing cache and
     * compresses it as PNG into paintFile. paintFile must already be set. An IOException is logged
     * and the path is still returned. Utils.refreshdeleteGallery is then called with the file.
     */
    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        Bitmap b = textviewLayout.getDrawingCache(true);
        try {
            FileOutputStream f = new FileOutputStream(paintFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
            f.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        Utils.refreshdeleteGallery(getActivity(), paintFile);
        Debug.e(TAG, "text_path:" + paintFile.getAbsolutePath());
        return paintFile.getAbsolutePath();
    }

    private Bitmap getTextDrawingBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        return textviewLayout.getDrawingCache(true);
    }

    /**
     * Fades the view to alpha 0 over 100 ms and sets it to GONE only when the animation ends.
     */
    public void hideView(final View v) {
        v.animate().alpha(0.0f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Animates alpha to 1 over 100 ms and sets the view to VISIBLE only at the end of the
     * animation.
     */
    public void showView(final View v) {
        v.animate().alpha(1.0f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.VISIBLE);
                    }
                });
    }

    //----------- ALL AD COMMON FUNCTION ------------
    private void LoadBannerAD(int adtype) {
        // Loading a banner also raises the shared counter, so each opening of this screen counts
        // too.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);//background load
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);//loader ad
            }
        } else {
            // Offline, the ad area is hidden and content loads directly, with no dialog shown.
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * B_type picks the network: 4 and any unlisted value mean no banner, 3 alternates by the
     * parity of adcountADSBanner, 2 uses Ad Manager and 1 uses AdMob. With B_type 3, a counter
     * going from 0 to 1 is odd and gives Ad Manager, and the next visit gives AdMob.
     */
    private void LoadGoogleBanner(final int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (adtype == 0) {
            // In background mode, content appears before any ad request, so the later LoadContent
            // calls are ignored through loadflag.
            LoadContent();
        }
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            ChangeConstants.adcountADSBanner++;
            if ((ChangeConstants.adcountADSBanner % 2) == 0) {
                LoadAdmobBanner(adtype);//AdMOB
            } else {
                LoadADXBanner(adtype);//Google Ad Manager
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(adtype);//Google Ad Manager
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);//AdMOB
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    AdManagerAdView adManagerView;

    /**
     * Replaces any earlier banner in frmAdView with a new Ad Manager view. A failure hides ll_ad
     * in either mode. In loader mode (1), content is released by either callback, so a failed ad
     * does not block the screen.
     */
    private void LoadADXBanner(final int adtype) {
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adManagerAdRequest);
    }

    AdView admobBAdView;

    /**
     * Does the same as LoadADXBanner for an AdMob AdView. A failure hides ll_ad, and in loader
     * mode either callback releases the content.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    //----------- ALL ONPAUSE RESUME DESTROY ------------
    @Override
    public void onPause() {
        // Both banner fields stay null when no banner was created (offline, B_type 4 or an
        // unlisted type), hence the null checks. Pausing happens before super.onPause and resuming
        // after super.onResume.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        if (adManagerView != null) {
            adManagerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from destroying the banners is logged, so super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
            if (adManagerView != null) {
                adManagerView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
    //----------- ALL ONPAUSE RESUME DESTROY ------------
}
