/*
 * Shows the user's saved images in a two-column grid, but first handles a banner ad that decides
 * when the grid is built. onCreate picks a banner mode from shared counters in ChangeConstants. In
 * the waiting mode a progress dialog stays up until the banner loads or fails; otherwise the
 * content is built at once. Building the content wires the views and starts a background scan of
 * the app's internal files directory, which fills fileList and refreshes the grid. Adapter taps
 * open a pager, share or delete a file, and a deletion or a flagged return from the pager rescans
 * the directory.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter.Adapter_Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps both banner views as fields so the lifecycle methods below can pause, resume and destroy
 * whichever one was created.
 */
public class MyWorks extends LocalActivity  implements Adapter_Image.VideoSelectListener {

    RecyclerView recyclerView_video;
    LinearLayout ll_create;
    AdManagerAdView adManagerView;
    AdView admobBAdView;
    FrameLayout ll_ad,frmAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_album);
        mcontext = getActivity();
        // Once adcount reaches App_counter, the banner runs in mode 0 and the content is built at
        // once. Otherwise the mode comes from B_loader, and any nonzero value shows a progress
        // dialog and delays the content until a banner callback.
        if (ChangeConstants.adcount >=ChangeConstants.App_counter) {
            if (Utils.isInternetConnected(getActivity())) {
                loadAd(this);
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
     * Called from several ad paths; it dismisses the dialog that mode 1 shows and hides txt_ad
     * before the views are built.
     */
    private void LoadContent(){
        if (loadflag == 0) {
            return;
        }
        loadflag = 0;
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }
    private void Init() {
        TAG = "MyWorks";
        //----------------------Top Back Layout----------------------//
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView_video = findViewById(R.id.recyclerView_video);
        ll_create = findViewById(R.id.ll_create);
        recyclerView_video.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter receives fileList while it is still empty; setData later reorders this same
        // list and notifies the adapter.
        adapterListOfVideo = new Adapter_Image(fileList, getActivity(), this);
        recyclerView_video.setAdapter(adapterListOfVideo);
        // The scan must start after the views and adapter exist, because setData touches
        // ll_create, recyclerView_video and the adapter.
        GetingFile();
    }

    ArrayList<String> fileList = new ArrayList<>();
    Adapter_Image adapterListOfVideo;


    private void GetingFile() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing on the main thread before each scan stops repeated scans, after a
                // delete or a return, from adding duplicates.
                fileList.clear();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // A File with an empty child name resolves to the internal files directory
                    // itself, so the whole tree is walked.
                    final File dir =new File(getFilesDir(),"") ;
                    getfile(dir);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Debug.e(TAG, "fileList@@@@" + fileList);
                setData();
            }
        }.execute();
    }

    public void setData() {
        // An empty scan shows the create prompt and hides the grid; the adapter is not notified on
        // this branch.
        if (fileList.size() == 0) {
            ll_create.setVisibility(View.VISIBLE);
            recyclerView_video.setVisibility(View.GONE);
        } else {
            // The scan returns files in directory order; names carry the save time (TFC_<millis>),
            // so sorting and then reversing puts the newest first. fileList stays in that order
            // after this call; positions passed to onVideoSelectListener and the list sent to
            // IdeaWall use that same order.
            Collections.sort(fileList);
            Collections.reverse(fileList);
            ll_create.setVisibility(View.GONE);
            recyclerView_video.setVisibility(View.VISIBLE);
            adapterListOfVideo.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoSelectListener(final int pos, final int type) {
        // The lookup runs before the type check, so pos must be in range even for types with no
        // action; types other than 1, 2 and 4 do nothing.
        String absolutePath = fileList.get(pos);
        if (type == 1) {
            Intent intent = new Intent(getActivity(), IdeaWall.class);
            intent.putExtra("imagepager", fileList);
            intent.putExtra("currentPos", pos);
            intent.putExtra("tabtype", 2);
            startActivityForResult(intent, 111);
        }else if (type == 2) {
            ShareImage(absolutePath);
        }else if (type == 4) {
            DeleteImage(absolutePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rescans only when Home.Flag_Mywork is 1, whatever the requestCode or resultCode, so
        // request 111 is not checked here.
        if (Home.Flag_Mywork == 1) {
            GetingFile();
        }
    }

    /**
     * Walks the tree depth first and appends to the shared fileList rather than a new list, then
     * returns that same list. A name qualifies only if it ends in ".png" and contains "TFC"
     * (case-sensitive), so files/a/TFC_1.png is added and files/TFC_2.jpg is skipped. A null
     * listFiles result is skipped.
     */
    public ArrayList<String> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null&&listFile.length>0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else if (listFile[i].getName().endsWith(".png") && listFile[i].getName().contains("TFC")) {
                    fileList.add(listFile[i].getAbsolutePath());
                }
            }
        }
        return fileList;
    }

    public void DeleteImage(String URL) {

        File file = new File(URL);
        // If the delete fails, no rescan runs and the grid keeps the entry.
        if (file.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GetingFile();
        } else {
            Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareImage(String paths) {
        ChangeConstants.ShareImage(mcontext, paths);

    }

    private void LoadBannerAD(int adtype) {
        // Counts every call; onCreate compares this shared count with App_counter.
        ChangeConstants.adcount++;
        if(Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        }else {
            // Offline, the ad area is hidden and the content is built directly, with no dialog.
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView=findViewById(R.id.frmAdView);
        // With adtype 0 LoadContent has already run here, so the B_type 4 and default branches
        // call it a second time, which loadflag makes a no-op.
        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }else if (ChangeConstants.B_type == 3) {
            ChangeConstants.adcountADSBanner++;
            // The shared counter is incremented before the parity test: 0 becomes 1, which is odd,
            // so ADX is used; the next call makes 2 and uses the AdView. The two kinds alternate
            // across successive calls.
            if(ChangeConstants.adcountADSBanner%2==0){
                LoadAdmobBanner(adtype);
            }else {
                LoadADXBanner(adtype);
            }
        }else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(adtype);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadADXBanner(final int adtype) {
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        // Clearing the frame first leaves only the new banner in it.
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure the ad area is hidden in both modes; in mode 1 the content is still
                // built, so the screen is not left behind the dialog.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // In mode 0 the content was already built, so this callback does nothing.
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        adManagerView.loadAd(new AdManagerAdRequest.Builder().build());
    }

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
                // Same failure handling as the ADX banner: hide the ad area, and in mode 1 build
                // the content anyway.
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
        // Each view stays null if it was never created, for example offline or with B_type 4, so
        // only created banners are paused.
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
        // Destruction is wrapped so that an exception is logged and super.onDestroy still runs.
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
