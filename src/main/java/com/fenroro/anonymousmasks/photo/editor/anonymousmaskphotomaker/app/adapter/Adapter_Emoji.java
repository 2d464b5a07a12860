/*
 * Shows a list of image strings (paths or URLs) as thumbnails in a RecyclerView and reports taps
 * through a callback. The caller supplies the list and a listener. onCreateViewHolder inflates
 * frames_item. onBindViewHolder loads the string at the holder's position into its ImageView with
 * Glide and sets a click that forwards that position with type 1. The list is kept by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;

public class Adapter_Emoji extends RecyclerView.Adapter<Adapter_Emoji.StickerViewHolder> {

    Context context;
    /**
     * Holds the caller's list object itself, not a copy, and getItemCount reads its size directly.
     */
    public ArrayList<String> videoList;
    StickerSelectListener stickerSelectListener;

    public interface StickerSelectListener {
        void onStickerSelectListener(int position, int type);
    }

    /**
     * A null listener is allowed; taps are then ignored by the check in the click handler.
     */
    public Adapter_Emoji(ArrayList<String> videoList, Context context, StickerSelectListener stickerSelectListener) {
        this.context = context;
        this.videoList = videoList;
        this.stickerSelectListener = stickerSelectListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_item, viewGroup, false));
    }



    @Override
    public void onBindViewHolder(final StickerViewHolder stickerViewHolder, int position) {
        // The position is read from the holder at bind time instead of using the position parameter.
        Glide.with(context).load(videoList.get(stickerViewHolder.getAdapterPosition())).centerInside().into(stickerViewHolder.img);

        // The listener is replaced on every bind, so a recycled holder never fires for an older
        // row. The position is read when the tap happens, and that value can be
        // RecyclerView.NO_POSITION while an update is pending.
        stickerViewHolder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (stickerSelectListener != null) {
                    stickerSelectListener.onStickerSelectListener(stickerViewHolder.getAdapterPosition(), 1);
                }
            }
        });
    }

    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks up R.id.img once per holder so binding does not search the view tree again.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public StickerViewHolder(Context context, View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
        }
    }
}
