/*
 * Shows a photo behind a shape frame overlay, lets the user switch frames from a strip of asset
 * images, and saves the combined view as an image before opening SharePhoto. onCreate may request
 * an interstitial, then starts the banner. Every banner path ends in LoadContent, which runs Init
 * only once. Init binds the views and loads the photo. It loads the default frame f1.png and sizes
 * layout_main_frame to that frame's aspect ratio. One second later it fills the frame strip from
 * assets/shape. Tapping a thumbnail swaps the frame bitmap. Saving renders layout_main_frame on a
 * background thread, writes it to a file, and hands the path to SharePhoto.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.AdpShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameEffect extends LocalActivity {

    ImageView img_frm, img_main_background;
    RelativeLayout layout_main_frame;
    ImageView img_back, img_save;

    String file_path;

    //---------------frame
    List<String> imgListshape;

    AdpShape adpShape;
    RecyclerView shape_crop_list_recyclerView;
    RecyclerView.LayoutManager rvm_shape;
    View ChildViewshape;
    int rvimPositionshape;
    String singleimgpathshape;
    LinearLayoutManager HorizontalLayoutshape;
    ArrayList<String> mIMAGEListshape = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_effect);
        mcontext = FrameEffect.this;

        // adcount is a static counter shared across screens and raised by clicks and banner loads
        // here. Once it reaches App_counter, loadAd resets it to 1 and LoadBannerAD then raises it
        // to 2. The banner is then loaded in mode 0 so the content is not held back by a second
        // dialog.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            if (Utils.isInternetConnected(FrameEffect.this)) {
                loadAd(FrameEffect.this);
            }
            LoadBannerAD(0);
        } else {
            // B_loader chooses the banner mode: 0 builds the content at once, and any other value
            // shows a progress dialog and waits for the banner result before building it.
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    // One-shot guard, as in PaintBrush: a banner that loads again or fails later fires its
    // callbacks again, but the content is built once.
    int loadflag = 1;

    /**
     * Every banner path must end here, or the views are never bound; loadflag lets only the first
     * call through.
     */
    private void LoadContent() {
        if (loadflag == 0) {
            return;
        }
        loadflag = 0;
        // Closes the progress dialog that LoadBannerAD opens in waiting mode, so the screen
        // becomes usable once the content is built.
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        img_frm = findViewById(R.id.img_frm);
        img_main_background = findViewById(R.id.img_main_background);
        layout_main_frame = findViewById(R.id.layout_main_frame);

        //menu
        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);


        // With no extras, or with the "BITMAP" marker, the photo comes from the static
        // Home.MyBitmap. Any other value is loaded by Glide as a path or URI, so the background
        // can arrive after Init returns.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            SetBitmap(Home.MyBitmap);
        } else {
            file_path = bundle.getString("image_uri");
            if (file_path.equals("BITMAP")) {
                SetBitmap(Home.MyBitmap);
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        SetBitmap(bitmap);
                    }
                });
            }
        }

        // The first frame on screen is always f1.png. Its size, not the size of any frame picked
        // later, decides the dimensions of layout_main_frame.
        Glide.with(getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/shape/f1.png"))
                .into(new CustomTarget<Bitmap>() {
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        img_frm.setImageBitmap(bitmap);
                        // A cached frame arrives inside Init, before img_frm is measured.
                        img_frm.post(() -> getBitmapSize(img_frm));
                    }
                });

        // The strip is built one second later on the main thread. LoadShape handles IOException
        // itself, and any other exception is printed here so it does not end the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Debug.e(TAG, "@@@handler IN");
                try {
                    LoadShape();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Each call attaches a new MultiTouchListener to the photo view, with myTouchListener as its
     * callback, so the gestures act on the photo beneath the frame.
     */
    private void SetBitmap(Bitmap mBitmap) {
        img_main_background.setImageBitmap(mBitmap);
        img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
    }

    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    break;

                case MotionEvent.ACTION_UP:

                    break;

                default:
                    break;
            }
        }
    };

    //---------------------------------------//
    //-----------shape list----------//
    private List<String> getImageshape(Context context) throws
            IOException {
        // Returns bare file names under assets/shape in the order AssetManager gives them. The
        // list comes from Arrays.asList and is fixed-size, which is why LoadShape copies it into
        // mIMAGEListshape.
        return Arrays.asList(context.getAssets().list("shape"));
    }

    /**
     * mIMAGEListshape is the list that both the adapter and the tap handler index into. Its order
     * is therefore the order of the strip. If listing fails, it stays empty and the strip is still
     * set up with no items.
     */
    private void LoadShape() {
        try {
            imgListshape = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListshape);
            for (int i = 0; i < imgListshape.size(); i++) {
                String img = imgListshape.get(i);
                Debug.e(TAG, "img-->" + img);
                mIMAGEListshape.add(img);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycleshapeList();
    }

    /**
     * The vertical layout manager is replaced by the horizontal one before the adapter is
     * attached, so the strip scrolls sideways.
     */
    private void recycleshapeList() {
        shape_crop_list_recyclerView = findViewById(R.id.shape_crop_list_recyclerView);
        rvm_shape = new LinearLayoutManager(getApplicationContext());
        shape_crop_list_recyclerView.setLayoutManager(rvm_shape);
        adpShape = new AdpShape(getActivity());
        HorizontalLayoutshape = new LinearLayoutManager(
                getActivity(),
                RecyclerView.HORIZONTAL, false);
        shape_crop_list_recyclerView.setLayoutManager(HorizontalLayoutshape);

        shape_crop_list_recyclerView.setAdapter(adpShape);
        adpShape.addAll(mIMAGEListshape);

        shape_crop_list_recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector reports true only for a single tap ending with the finger lifted.
            // Scrolling or flinging the strip therefore never changes the frame.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false below means the RecyclerView never takes over the gesture, so
                // its normal scrolling keeps working while taps are watched here.
                ChildViewshape = rv.findChildViewUnder(e.getX(), e.getY());

                if (ChildViewshape != null && gestureDetector.onTouchEvent(e)) {

                    rvimPositionshape = rv.getChildAdapterPosition(ChildViewshape);
                    Debug.e(TAG, "rvimPositionshape-------->" + rvimPositionshape);
                    Debug.e(TAG, "rvimPositionshape -------->" + mIMAGEListshape.get(rvimPositionshape));
                    singleimgpathshape = "file:///android_asset/shape/" + mIMAGEListshape.get(rvimPositionshape);
                    Debug.e(TAG, "singleimgpathshape-------->" + singleimgpathshape);

                    try {
                        // Exceptions are logged rather than thrown so that a bad tap does not
                        // break touch dispatch for the strip.
                        setFrameImg(mIMAGEListshape.get(rvimPositionshape));
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Only replaces the bitmap in img_frm and does not call getBitmapSize again. A newly chosen
     * frame is therefore drawn inside the box sized for f1.png.
     */
    private void setFrameImg(String asset) {
        Glide.with(getActivity()).asBitmap().load(Uri.parse("file:///android_asset/shape/" + asset))
                .into(new CustomTarget<Bitmap>() {
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        img_frm.setImageBitmap(bitmap);
                    }
                });
    }


    /**
     * Fits the drawable's aspect ratio into the measured bounds of img, so it must run after
     * layout; that is why the caller posts it. Example: a 1080x1920 view (ratio 1.78) with a
     * 1000x1000 frame (ratio 1.0) takes the else branch and gives 1080x1080. A 1000x2000 frame
     * (ratio 2.0) gives height 1920 and width 1920*1000/2000 = 960. Integer division truncates the
     * computed side.
     */
    public void getBitmapSize(ImageView img) {
        int screen_height = img.getMeasuredHeight();
        int screen_width = img.getMeasuredWidth();

        //Get the Drawable from ImageView
        Drawable mDrawableImage = img.getDrawable();
        int orignal_img_height = mDrawableImage.getIntrinsicHeight();
        int orignal_img_width = mDrawableImage.getIntrinsicWidth();

        float orignalImageRatio = ((float) orignal_img_height / orignal_img_width);
        float measuredImageRatio = ((float) screen_height / screen_width);

        int New_Width;
        int New_Height;

        if (measuredImageRatio <= orignalImageRatio) {
            New_Height = screen_height;
            New_Width = ((New_Height * orignal_img_width) / orignal_img_height);
        } else {
            New_Width = screen_width;
            New_Height = ((New_Width * orignal_img_height) / orignal_img_width);
        }

        Debug.e(TAG, "New Width => " + New_Width + " Height => " + New_Height);


        resizeAllImageView(New_Width, New_Height);
    }

    public void resizeAllImageView(int layoutwidth, int layoutheight) {
        // FrameLayout.LayoutParams requires the parent of layout_main_frame to be a FrameLayout.
        // The box is centred on both axes inside that parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutwidth, layoutheight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layout_main_frame.setLayoutParams(params);
    }


    //-----------BTN CLK-----------------//
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click here counts toward the interstitial threshold checked in onCreate.
            ChangeConstants.adcount++;
            if (view == img_save) {
                // The whole view holding the photo and the frame is passed, so the saved image
                // matches what is shown inside that box.
                new SaveFilesTask(true, true).execute(layout_main_frame);
            } else if (view == img_back) {
                onBackPressed();
            }
        }
    };

    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShared, boolean isFinished) {
            isShare = isShared;
            isFinish = isFinished;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... content) {
            String mPath = null;
            try {
                // Runs off the main thread. A null bitmap or any exception leaves mPath null, and
                // onPostExecute treats that as failure. The file name is "TFC_" followed by the
                // current time in milliseconds.
                Bitmap cacheBitMap = Utils.getCacheBitMap(content[0]);
                if (cacheBitMap != null) {
                    String fileName = "TFC_" + System.currentTimeMillis();
                    mPath = Utils.savePictureCash(getActivity(), cacheBitMap, fileName);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return mPath;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            Utils.progressDialogDismiss();
            // When saving failed, the failure is shown and this screen stays open with the work.
            if (value == null) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved path goes to SharePhoto under the same "image_uri" key this screen reads.
            // Calling finish removes the editor from the back stack.
            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", value);
            startActivity(intent);
            finish();
        }
    }

    //-------------------------------------------------------------//

    //-------------------------------------------------//
    //----------------banner ad----------------//
    //-------------------------------------------------//
    AdView admobBAdView;
    /**
     * The banner views are kept in fields so that onPause, onResume and onDestroy can pass the
     * lifecycle on to them.
     */
    FrameLayout ll_ad;
    FrameLayout frmAdView;
    AdManagerAdView adManagerView;

    //--------------banner---------------------
    private void LoadBannerAD(int aIsShowLoading) {
        // When offline, the ad slot is hidden and the content is built straight away, so the
        // screen never waits for a banner it cannot get.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(FrameEffect.this)) {
            if (aIsShowLoading == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout layout_ad = findViewById(R.id.ll_ad);
            layout_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int aLoadtype) {
        // ll_ad is the whole slot that gets hidden when there is no banner; frmAdView is the
        // container that receives the ad view.
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // In mode 0 the content is built before the banner is even requested. The banner callbacks
        // then skip LoadContent for this mode.
        if (aLoadtype == 0) {
            LoadContent();
        }
        // B_type: 4 means no banner, 3 alternates between networks on each call (even goes to
        // AdMob, odd to Ad Manager), 2 means Ad Manager only, and 1 means AdMob only. Any other
        // value also hides the slot. With type 0, cases 4 and other call LoadContent a second
        // time, which loadflag makes a no-op.
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            // The counter is raised before its parity is tested. For example, a value of 4 becomes
            // 5, which is odd, so Ad Manager is used; the next call makes it 6, and AdMob is used.
            ChangeConstants.adcountADSBanner++;
            if (ChangeConstants.adcountADSBanner % 2 == 0) {
                LoadAdmobBanner(aLoadtype);
            } else {
                LoadADXBanner(aLoadtype);
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(aLoadtype);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(aLoadtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Replaces any earlier ad view in frmAdView. On failure the slot is hidden in both modes, but
     * LoadContent is called only in mode 1, because mode 0 has already called it.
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
        adManagerView.loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Mirrors LoadADXBanner, using an AdMob AdView, a plain AdRequest and B_admob_id.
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
        admobBAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        // Ad views are paused before super.onPause and resumed after super.onResume. Either field
        // may still be null if that network was never used.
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
        // An exception from destroy is logged, so super.onDestroy still runs.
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

    //-----------------------------------------------//
}
