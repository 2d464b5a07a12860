/*
 * Supplies a RecyclerView with frame images taken from a list of strings, each loaded by Glide
 * into a square cell. addAll replaces the whole list and triggers a full rebind. onBindViewHolder
 * then sizes each ImageView from the display width and loads the string at that position, showing
 * the border drawable until the image arrives.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class ADPFrames extends RecyclerView.Adapter<ADPFrames.MyView> {

    /**
     * Glide requests for every row are started with this context rather than the holder's view.
     */
    private Context mContext;
    /**
     * Owned by the adapter and changed only through addAll, so getItemCount and binding always
     * read the same list.
     */
    private List<String> list = new ArrayList<>();

    public ADPFrames(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_item, parent, false);
        return new MyView(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final MyView holder, final int position) {
        // Two columns: each cell is half the screen width minus spacing
        final int h = (holder.img.getResources().getDisplayMetrics().widthPixels) / 2 - 7;
        Debug.e(Utils.TAG, "h:::" + h);
        // Min and max are all set to h to keep the cell h by h; for widthPixels 1080, h = 1080 / 2
        // - 7 = 533.
        holder.img.setMinimumWidth(h);
        holder.img.setMinimumHeight(h);
        holder.img.setMaxHeight(h);
        holder.img.setMaxWidth(h);
        Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.bg_frame_broder).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces rather than appends; a null argument throws from addAll after the list is already
     * cleared.
     */
    public void addAll(ArrayList<String> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;
        public LinearLayout ll_main;

        public MyView(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }
}
