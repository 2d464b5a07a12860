/*
 * Shows brush images in a RecyclerView from a list of URI strings and reports taps through an
 * optional listener. Each bind clears the old image, then Glide loads Uri.parse of the row's
 * string over a frame placeholder. Both the row and its image forward clicks to the holder, which
 * passes the clicked view and the current adapter position on. The listener can be set or changed
 * at any time with setClickListener.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {
    private EffectItemClickListener clickListener;
    private List<String> filters_res;
    private Context mContext;

    /**
     * Implements the click handler itself. The root view and the image share it, so a tap on
     * either one reaches the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            this.iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
            view.setTag(view);
            view.setOnClickListener(this);
            this.iv_main_gallery.setOnClickListener(this);
        }

        /**
         * The listener field is read at tap time, so one set after binding still receives clicks.
         * The position may be RecyclerView.NO_POSITION while an update is pending.
         */
        public void onClick(View view) {
            if (NewBrushAdapter.this.clickListener != null) {
                NewBrushAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * view is whichever view was tapped, the row root or its image, and position is the adapter
     * position when the tap happened.
     */
    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public NewBrushAdapter(Activity activity, ArrayList<String> arrayList) {
        // filters_res keeps the caller's list by reference.
        this.mContext = activity;
        this.filters_res = arrayList;
    }

    public void setClickListener(EffectItemClickListener effectItemClickListener) {
        this.clickListener = effectItemClickListener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_brush, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        String path = this.filters_res.get(position);
        System.out.println("emoji_path......................" + path);
        try {
            // Clearing both the resource and the bitmap stops a recycled holder from showing its
            // previous brush before the placeholder and the new load take over.
            myViewHolder.iv_main_gallery.setImageResource(0);
            myViewHolder.iv_main_gallery.setImageBitmap(null);
            Glide.with(this.mContext).load(Uri.parse(path)).placeholder(R.drawable.bg_frame_broder).into(myViewHolder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Reads the size of the caller's list directly, so after changing that list the caller must
     * notify the adapter.
     */
    public int getItemCount() {
        return this.filters_res.size();
    }
}
