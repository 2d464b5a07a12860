/*
 * Shows a swipeable pager of images passed in by Intent and lets the user save, share or delete
 * the one on screen. onCreate first starts a banner ad; LoadContent then builds the pager and
 * buttons once, either right away or only after the ad's load or fail callback. Which images are
 * shown comes from the "imagepager" list, and tabtype decides the actions: with 1 the entries are
 * URLs that save and share fetch through DownloadImage before storeImage runs, and with 2 they are
 * local files that can be shared directly or deleted. Page changes keep Imagepath and
 * positionPager on the visible item for the click handlers.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Home;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.LocalActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class IdeaWall extends LocalActivity implements View.OnClickListener {
    /**
     * tabtype is 1 for URL images and 2 for local files, positionPager and Imagepath follow the
     * visible page, DownloandType tells storeImage whether the finished download is for sharing
     * (1) or saving (2), and Currentpos is the start index from the Intent.
     */
    int tabtype, positionPager, DownloandType, Currentpos;
    ArrayList<String> imglist;
    ImgPagerAdp mImgPagerAdp;
    String Imagepath;
    LinearLayout ll_delete, ll_share, ll_save;
    /**
     * Holds the open delete confirmation so dismissAlertDialog can close it before a new one is
     * built.
     */
    private AlertDialog materialDialog;

    AdManagerAdView adManagerView;
    FrameLayout ll_ad, frmAdView;
    AdView admobBAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        mcontext = getActivity();
        // Once the shared adcount reaches App_counter, loadAd runs (when online) and the banner
        // uses type 0, so content loads without waiting; otherwise B_loader is passed as the type,
        // and any nonzero value makes the screen wait for the banner.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            if (Utils.isInternetConnected(getActivity())) {
                loadAd(IdeaWall.this);
            }
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    // One-shot guard, as in PaintBrush: a banner that loads again or fails later fires its
    // callbacks again, but the content is built once.
    int loadflag = 1;

    /**
     * Reached from several ad paths, sometimes twice in one run (type 0 calls it before the banner
     * branch, which may call it again), so the loadflag check makes later calls no-ops. It also
     * dismisses any progress dialog shown by LoadBannerAD and hides the ad placeholder text.
     */
    private void LoadContent() {
        if (loadflag == 0) {
            return;
        }
        loadflag = 0;
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        Home.Flag_Mywork = 0;
        // A missing extras Bundle finishes the activity; tabtype defaults to 1 (URL mode) and the
        // start index to 0 when those extras are absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
        }
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);
        // Imagepath and positionPager must match the start page here, because onPageSelected only
        // updates them after a swipe.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        mImgPagerAdp = new ImgPagerAdp(this);
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(mImgPagerAdp);
        pager.setCurrentItem(Currentpos);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change also counts toward the shared adcount used for the ad decision
                // in onCreate.
                ChangeConstants.adcount++;
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);

        // Local files (tabtype 2) can be deleted but not saved again; URL images can be saved but
        // not deleted.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the bitmap to Utils.savePictureCash under a name like IMG_ followed by the current
     * time in milliseconds. For a share (DownloandType 1) the returned path goes to ShareImage;
     * for a save (2) only a toast is shown.
     */
    private void storeImage(Bitmap image) {

        String bactgroundimgpath = Utils.savePictureCash(getActivity(), image, "IMG_" + System.currentTimeMillis());
        if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ChangeConstants.ShareImage(mcontext, bactgroundimgpath);
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Each button press counts toward the shared adcount.
        ChangeConstants.adcount++;
        int id = v.getId();
        if (id == R.id.ll_delete) {
            // The current index is captured when the dialog opens, so the delete acts on the page
            // shown at that moment.
            ShoeDeleteDialog(positionPager);
        } else if (id == R.id.ll_save) {
            DownloandType = 2;
            DownlaondImage();
        } else if (id == R.id.ll_share) {
            // URL images must be fetched before sharing, while local files are shared by their
            // path as is.
            if (tabtype == 1) {
                DownloandType = 1;
                DownlaondImage();
            } else {
                ChangeConstants.ShareImage(mcontext, Imagepath);
            }
        }
    }

    /**
     * Needs a connection because Imagepath is opened as a URL; offline, only a toast is shown and
     * no task starts.
     */
    private void DownlaondImage() {
        if (Utils.isInternetConnected(getActivity())) {
            DownloadImage mDownloadImage = new DownloadImage();
            mDownloadImage.execute(Imagepath);
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Flag_Mywork flag is set before the delete, even if the delete fails. If File.delete
     * returns false, nothing else changes and no message is shown.
     */
    private void Deleting(int pos) {
        Home.Flag_Mywork = 1;
        File fdelete = new File(imglist.get(pos));
        if (fdelete.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(pos);
            // getItemPosition returns POSITION_NONE, so this rebuilds every page from the
            // shortened list instead of keeping stale views.
            mImgPagerAdp.notifyDataSetChanged();
            // Removing the last image leaves nothing to show, so the screen closes.
            if (imglist.size() == 0) {
                finish();
            } else {
                // The pager keeps its index, so the page shown there is now another image.
                positionPager = ((ViewPager) findViewById(R.id.pager)).getCurrentItem();
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    /**
     * Dismisses and then cancels the previous dialog and clears the reference, so only one delete
     * prompt exists at a time; errors are logged and ignored.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void ShoeDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Delete");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        Deleting(pos);
                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // The buttons are fetched only after show(), because AlertDialog creates them when the
            // dialog is shown.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds one page per entry in imglist, reading the outer list on every call, so the list and
     * the adapter must change together followed by notifyDataSetChanged.
     */
    public class ImgPagerAdp extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root, and this cast and the one in destroyItem
            // require that root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            // Glide loads both URL strings and file paths into the page.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Fetches the URL in Imagepath in the background between a progress dialog that is shown in
     * onPreExecute and dismissed in onPostExecute, then hands the bitmap to storeImage on the UI
     * thread.
     */
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        /**
         * Returns null if opening or reading the URL throws, and also when BitmapFactory cannot
         * decode the stream.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // A failed download has no image to save or share.
            if (bmp != null) {
                storeImage(bmp);
            } else {
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
            }
            Utils.progressDialogDismiss();
        }
    }


    /**
     * Type 0 shows the content at once, and any other type shows a progress dialog and waits for
     * the ad callback. Offline, the ad area is hidden and content loads immediately, so the screen
     * never waits on an ad that cannot arrive.
     */
    private void LoadBannerAD(int type) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (type == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(final int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        if (adtype == 0) {
            LoadContent();
        }
        // B_type selects the network: 1 AdMob, 2 Ad Manager (ADX), 3 alternating, and 4 or any
        // other value shows no banner and loads content directly.
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            // alternate between AdMob and ADX banners
            ChangeConstants.adcountADSBanner++;
            // The counter is incremented before the check. Starting from 0 it becomes 1 (odd,
            // ADX); on the next call 2 (even, AdMob), and so on.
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
     * Any earlier banner in frmAdView is replaced. For adtype 1 the content loads on either
     * callback, so a failed ad does not block the screen; for adtype 0 the content has already
     * loaded and the callbacks only hide the ad area on failure.
     */
    private void LoadADXBanner(final int adtype) {
        adManagerView = new AdManagerAdView(IdeaWall.this);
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
     * Same flow as LoadADXBanner but with an AdMob AdView and a plain AdRequest.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(IdeaWall.this);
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
        // Either banner reference may still be null when no banner was created (offline, or B_type
        // 4 and others), hence the checks here and in onResume and onDestroy.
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
        // Banner cleanup errors are logged so that super.onDestroy still runs.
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
