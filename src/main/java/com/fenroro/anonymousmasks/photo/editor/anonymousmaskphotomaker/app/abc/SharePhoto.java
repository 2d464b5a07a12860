/*
 * Shows a finished image passed in the "image_uri" extra and offers edit, share and save actions,
 * with a banner ad above them. onCreate calls LoadBannerAD(0), which either hides the ad area when
 * offline or picks a banner network from ChangeConstants.B_type. Every path ends in LoadContent,
 * which reads the extra and wires the buttons, and the loadflag guard lets it do so only once. The
 * banner views made here are paused, resumed and destroyed along with the activity.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.io.IOException;

public class SharePhoto extends LocalActivity {
    /**
     * Hold whichever banner view was created last; both stay null until a load starts, which is
     * why the lifecycle methods check them before use.
     */
    AdManagerAdView adManagerView;
    AdView admobBAdView;

    /**
     * ll_ad is the outer ad area, hidden when there is no banner or it fails; frmAdView is the
     * holder each new banner view is added into.
     */
    FrameLayout frmAdView, ll_ad;
    ImageView img_share;

    private String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        mcontext = getActivity();
        // Type 0 shows the content at once instead of waiting for the banner's result.
        LoadBannerAD(0);
        loadAd(SharePhoto.this);
    }

    ImageView imgHome;

    // One-shot guard, as in PaintBrush: a banner that loads again or fails later fires its
    // callbacks again, but the content is built once.
    int loadflag = 1;

    private void LoadContent() {
        if (loadflag == 0) {
            return;
        }
        loadflag = 0;
        // Closes the progress dialog that the type 1 path of LoadBannerAD opens while it waits for
        // the banner.
        Utils.progressDialogDismiss();

        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);


        // finish() only marks the activity to close, so without the extra the lines below still
        // run, with image_path left null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }

        imgHome = findViewById(R.id.imgHome);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        img_share = findViewById(R.id.img_share);
        Glide.with(getActivity()).load(image_path).into(img_share);

        LinearLayout ll_edit = findViewById(R.id.ll_magic_brush);
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "MORE" editor type is stored before EditActivity opens on the same image;
                // this screen then finishes, so Back from the editor does not return here.
                Utils.setPref(getActivity(), "EDITOR_TYPE", "MORE");
                Intent editPhoto = new Intent(getApplicationContext(), EditActivity.class);
                editPhoto.putExtra("image_uri", image_path);
                startActivity(editPhoto);
                finish();
            }
        });

        LinearLayout ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeConstants.ShareImage(getActivity(), image_path);

            }
        });

        LinearLayout ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide decodes the path into a Bitmap off the UI thread, and onResourceReady
                // writes it to the "MaskStudio" album under a name ending in the current
                // millisecond count, so saves made in different milliseconds get different names.
                Glide.with(getApplicationContext()).asBitmap().load(image_path).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Utils.progressDialogDismiss();
                        try {
                            Utils.saveImage(getActivity(), resource, "MaskStudio","MaskStudio_" + System.currentTimeMillis());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                            // Returning here skips the success toast, so only one message is
                            // shown.
                            return;
                        }
                        Toast.makeText(getActivity(), "Saved in Phone Gallery.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });

    }


    /**
     * Every call bumps the shared ChangeConstants.adcount. When offline, the ad area is hidden and
     * the content is shown directly. Type 1 shows a progress dialog and leaves LoadContent to the
     * banner callbacks, while type 0 shows the content at once.
     */
    private void LoadBannerAD(int adtype) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {

            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }

        } else {
            // This local shadows the ll_ad field, which is still unset on this path.
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);

            LoadContent();
        }
    }


    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // For type 0 content is wired here first; the type 4 and unknown-type branches below call
        // LoadContent again, which loadflag makes a no-op.
        if (adtype == 0) {
            LoadContent();
        }

        // B_type 1 is AdMob, 2 is Ad Manager and 3 alternates between them; 4, or any other value,
        // hides the ad area.
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();

        } else if (ChangeConstants.B_type == 3) {
            // The counter is a static value shared with other screens. From 0 it becomes 1, which
            // is odd, so Ad Manager loads; on the next call it becomes 2, which is even, so AdMob
            // loads.
            ChangeConstants.adcountADSBanner++;
            if (ChangeConstants.adcountADSBanner % 2 == 0) {
                LoadAdmobBanner(adtype);
            } else {
                LoadADXBanner(adtype);
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(adtype);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }


    /**
     * Builds an Ad Manager banner, puts it in frmAdView in place of any earlier one, and loads it.
     * For type 1, either callback shows the content. For type 0 the content is already shown, so a
     * failure only hides the ad area.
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
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adRequest);
    }

    /**
     * The AdMob counterpart of LoadADXBanner, with the same callback rules for types 0 and 1.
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

    @Override
    public void onPause() {
        // Banners are paused before super.onPause and resumed after super.onResume, following the
        // activity's own order.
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
        // The try block means an exception from an ad view's destroy cannot stop super.onDestroy
        // from running.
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



}
