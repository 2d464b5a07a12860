/*
 * Fills rows with masks taken from asset files. Each list entry is a file name inside the app's
 * drip asset folder. Glide loads it as a Bitmap and sets it as the mask of the row's
 * MaskableFrameLayout. The contents change only through addAll, which replaces the list and
 * redraws every row.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import java.util.ArrayList;
import java.util.List;

public class AdpDrip extends RecyclerView.Adapter<AdpDrip.MyView> {
  private List<String> list = new ArrayList<>();
  private Context mContext;

  /**
   * An inner (non-static) holder that caches the ImageView and the mask layout of item_drip.
   */
  public class MyView extends RecyclerView.ViewHolder {
    public ImageView img;
    public MaskableFrameLayout masklayout;

    public MyView(View view) {
      super(view);
      img = (ImageView) view.findViewById(R.id.img);
      masklayout = (MaskableFrameLayout) view.findViewById(R.id.masklayout);
    }
  }

  public AdpDrip(Context context) {
    mContext = context;
  }

  public MyView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drip, viewGroup, false);
    return new MyView(inflate);
  }


  public void onBindViewHolder(final MyView holder, int position) {
    Glide.with(mContext).asBitmap().load(Uri.parse("file:///android_asset/drip/") + list.get(position)).into(new CustomTarget<Bitmap>() {
      public void onLoadCleared(Drawable drawable) {
      }

      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        holder.masklayout.setMask(new BitmapDrawable(bitmap));
      }
    });
  }

  public int getItemCount() {
    return list.size();
  }

  /**
   * Copies the entries into the adapter's own list. Later edits to the caller's list do not show
   * until addAll runs again. notifyDataSetChanged then rebinds all rows.
   */
  public void addAll(ArrayList<String> arrayList) {
    list.clear();
    list.addAll(arrayList);
    notifyDataSetChanged();
  }
}
