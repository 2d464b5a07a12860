/*
 * Shows a RecyclerView of thumbnail images read from the app's asset "shape" folder. addAll swaps
 * in a new list of file names, and each bind loads one name through Glide into the row's image
 * view.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class AdpShape extends RecyclerView.Adapter<AdpShape.MyView> {
    /**
     * Holds file names relative to the shape asset folder. It is empty until addAll runs, so
     * getItemCount returns 0 before then.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
        }
    }

    public AdpShape(Context context) {
        this.mContext = context;
    }

    public MyView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_echo, viewGroup, false));
    }

    public void onBindViewHolder(MyView myView, int position) {
        Glide.with(this.mContext).load(Uri.parse("file:///android_asset/shape/") + this.list.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.mipmap.ic_launcher).into(myView.img);
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void addAll(ArrayList<String> arrayList) {
        // Clearing first makes this call a full replacement rather than an append, and
        // notifyDataSetChanged then redraws every row.
        this.list.clear();
        this.list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
