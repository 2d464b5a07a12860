/*
 * Shows filter previews as drawable resources looked up by name, and marks the selected one. For
 * each FilterModel, its Filter string is resolved to a drawable id at bind time and loaded with
 * Glide over a frame placeholder. isSelected shows or hides the check overlay. addAll is the only
 * way to change the contents.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.FilterModel;

import java.util.ArrayList;

public class AdpGPU extends RecyclerView.Adapter<AdpGPU.MyView> {
  private ArrayList<FilterModel> list = new ArrayList<>();
  private Context mContext;

  public AdpGPU(Context context) {
    mContext = context;
  }

  public MyView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new MyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_effect, viewGroup, false));
  }

  public void onBindViewHolder(final MyView myView, final int position) {
    try {
      // getIdentifier searches drawables by name in this package. A Filter of "f1" gives the id of
      // R.drawable.f1 if that exists, or 0 otherwise.
      Glide.with(mContext).load(mContext.getResources().getIdentifier(list.get(position).Filter, "drawable", mContext.getPackageName())).placeholder(R.drawable.bg_frame_broder).into(myView.iv_main_gallery);
      // Both branches set visibility, so a recycled holder never keeps the mark from its previous
      // row.
      if (list.get(position).isSelected) {
        myView.iv_selected.setVisibility(View.VISIBLE);
      } else {
        myView.iv_selected.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Debug.PrintException(e);
    }
  }

  public int getItemCount() {
    return list.size();
  }

  /**
   * Copies the given items into the internal list and refreshes every row.
   */
  public void addAll(ArrayList<FilterModel> arrayList) {
    list.clear();
    list.addAll(arrayList);
    notifyDataSetChanged();
  }

  public class MyView extends RecyclerView.ViewHolder {
    public ImageView iv_main_gallery;
    public ImageView iv_selected;

    public MyView(View view) {
      super(view);
      iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
      iv_selected = view.findViewById(R.id.iv_selected);
    }
  }
}
