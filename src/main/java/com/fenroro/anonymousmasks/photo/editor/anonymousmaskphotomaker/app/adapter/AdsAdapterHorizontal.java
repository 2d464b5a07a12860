/*
 * Shows an endlessly repeating list of promoted apps, each row holding a name and an icon fetched
 * by Glide. addAll replaces the AddData list, and getItemCount then reports Integer.MAX_VALUE so
 * onBindViewHolder maps every position back into the list with a modulo. Each holder keeps its own
 * icon request in banner so that a rebind can cancel it. Row taps go through the holder's click
 * listener to the optional MyClickListener, which receives the unwrapped adapter position.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects.AddData;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;

public class AdsAdapterHorizontal extends RecyclerView.Adapter<AdsAdapterHorizontal.CustomViewHolder> {

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    private String TAG = getClass().getSimpleName();
    private MyClickListener myClickListener;
    private Context context;

    /**
     * Package-private, so other classes in this package can read it directly.
     */
    ArrayList<AddData> data = new ArrayList<>();

    public AdsAdapterHorizontal(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params in item_ads are not applied.
        View itemLayoutView = LayoutInflater.
                from(parent.getContext())
                .inflate(R.layout.item_ads, null);
        return new CustomViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        // Wrap around so the list scrolls endlessly
        int index = position % data.size();
        // With 5 entries, position 12 binds index 12 % 5 = 2.
        holder.txt_moreapps.setText(data.get(index).appName);
        // Hidden first so a recycled row never shows the previous app's icon while the new one
        // loads.
        holder.img_moreapps.setVisibility(View.GONE);
        // The row's earlier banner request is cancelled, so it cannot arrive after this one.
        Glide.with(context).clear(holder.banner);

        // An entry whose appUrl equals this app's own package name keeps its icon hidden and
        // starts no load.
        if (data.get(index).appUrl.equals("com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker")) {
            holder.img_moreapps.setVisibility(View.GONE);
        } else {
            try {
                // The target is stored on the holder so the clear call on the next bind can cancel
                // it; CustomTarget's no-argument form loads at the original size.
                holder.banner = Glide.with(context).asBitmap().load(data.get(index).app_icon).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The icon becomes visible only once its bitmap has arrived.
                        holder.img_moreapps.setImageBitmap(resource);
                        holder.img_moreapps.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * If data is null, addAll throws after clear, the error is logged, and notifyDataSetChanged
     * still runs, leaving zero rows.
     */
    public void addAll(ArrayList<AddData> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            Debug.printStackTrace(context, TAG,e);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returning 0 when empty keeps onBindViewHolder from ever computing a modulo by zero.
        return data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView img_moreapps;
        TextView txt_moreapps;
        /**
         * Remains null until the holder binds an entry that starts an icon load.
         */
        CustomTarget<Bitmap> banner;

        public CustomViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img_moreapps = itemLayoutView.findViewById(R.id.img_moreapps);
            txt_moreapps = itemLayoutView.findViewById(R.id.txt_moreapps);

            // One listener per holder is set once here and reused across rebinds.
            itemView.setOnClickListener(clickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the raw position, possibly far beyond data.size(), so callers must apply
                // the same modulo; it can also be RecyclerView.NO_POSITION.
                int pos = getAdapterPosition();
                if (myClickListener != null) {
                    myClickListener.onItemClick(pos, v);
                }
            }
        };

    }
}
