/*
 * Shows a list of image strings as thumbnails with share, download and delete controls and sends
 * each tap to one callback with the row position and an action code. Before loading, every "_o" in
 * the string is changed to "_t", and the launcher icon is shown until Glide finishes. Each bind
 * hides the delete control, so a user tap can send codes 1 (image), 2 (share) and 3 (download) but
 * not 4. The caller's list is used by reference.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.List;

public class Adapter_State_Image extends RecyclerView.Adapter<Adapter_State_Image.VideoViewHolder> {

    Context context;
    public List<String> videoList;
    VideoSelectListener videoSelectListener;

    /**
     * type is 1 for the image, 2 for share, 3 for download and 4 for delete. pos is read at tap
     * time.
     */
    public interface VideoSelectListener {
        void onVideoSelectListener(int pos, int type);
    }

    public Adapter_State_Image(List<String> videoList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.videoList = videoList;
        this.videoSelectListener = videoSelectListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imges, viewGroup, false));
    }



    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int position) {
        // Hidden on every bind so recycled rows stay consistent; the delete listener below is
        // still attached.
        videoViewHolder.ll_delete.setVisibility(View.GONE);
        // String.replace swaps every occurrence, not just the first. For example, "a/pic_o.jpg"
        // loads "a/pic_t.jpg", and "x_o/y_o.jpg" becomes "x_t/y_t.jpg". The stored list entry
        // itself is left unchanged.
        Glide.with(this.context).load(this.videoList.get(videoViewHolder.getAdapterPosition()).replace("_o", "_t")).centerCrop().placeholder(R.mipmap.ic_launcher).into(videoViewHolder.img);
        // Listeners are replaced on each bind. Each one reports the adapter position at the moment
        // of the tap.
        videoViewHolder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 1);
                }
            }
        });
        videoViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 2);
                }
            }
        });
        videoViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 3);
                }
            }
        });
        videoViewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 4);
                }
            }
        });
    }

    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Caches the item_imges views so each bind only sets visibility, image and listeners.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_delete;
        public LinearLayout ll_download;
        public LinearLayout ll_main;
        public LinearLayout ll_share;

        public VideoViewHolder(Context context, View view) {
            super(view);
            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);
        }
    }
}
