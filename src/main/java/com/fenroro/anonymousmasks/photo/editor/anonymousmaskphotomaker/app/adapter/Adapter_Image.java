/*
 * Lists images as center-cropped thumbnails, each with share, download and delete controls. Every
 * tap becomes one callback that carries the row's current adapter position and an action code. The
 * codes are 1 for the image, 2 for share, 3 for download and 4 for delete. Each bind hides the
 * download control, so a user tap can only send codes 1, 2 or 4 from this adapter. The list is
 * held by reference, and its size drives getItemCount.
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

public class Adapter_Image extends RecyclerView.Adapter<Adapter_Image.VideoViewHolder> {

    Context context;
    public List<String> videoList;
    VideoSelectListener videoSelectListener;

    /**
     * pos is the holder's adapter position at tap time, and type names the control that was
     * tapped: 1 image, 2 share, 3 download, 4 delete.
     */
    public interface VideoSelectListener {
        void onVideoSelectListener(int pos, int type);
    }

    public Adapter_Image(List<String> videoList, Context context, VideoSelectListener videoSelectListener) {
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
        // Set on every bind, so a recycled holder never shows the download control.
        // Adapter_State_Image uses the same item_imges layout but hides delete instead.
        videoViewHolder.ll_download.setVisibility(View.GONE);
        // centerCrop fills the ImageView and trims whatever overflows, unlike the centerInside
        // used in Adapter_Emoji.
        Glide.with(context).load(videoList.get(videoViewHolder.getAdapterPosition())).centerCrop().into(videoViewHolder.img);
        // All four listeners are reattached on each bind and replace those from an earlier row.
        // Because each reads getAdapterPosition when tapped, the index stays current after
        // insertions or removals above it.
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
     * Finds the four views of item_imges once per holder. The adapter then reuses these references
     * on every bind.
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
