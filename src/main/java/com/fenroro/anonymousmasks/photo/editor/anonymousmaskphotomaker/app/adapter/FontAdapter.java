/*
 * Backs a font picker built on BaseAdapter. Each row shows "Abc" in a font loaded from a file
 * path. An entry whose font is "more" instead shows a two-line "Download More" label. The selected
 * row gets the accent background and the others get the primary one. Rows are recycled through a
 * ViewHolder stored as the view's tag, so getView inflates only when no old view is offered.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.FontModel;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
  private String TAG = getClass().getSimpleName();
  private ArrayList<FontModel> data = new ArrayList<>();
  private LayoutInflater infalter;
  private Activity mContext;

  public class ViewHolder {
    LinearLayout ll_bg;
    TextView txt_font_style;

    public ViewHolder() {
    }
  }


  public FontAdapter(Activity activity) {
    mContext = activity;
    // The inflater is fetched once here and reused for every new row.
    infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount() {
    return data.size();
  }

  public FontModel getItem(int position) {
    return data.get(position);
  }

  /**
   * The id is simply the position, so ids shift when the list changes.
   */
  public long getItemId(int position) {
    return position;
  }

  /**
   * Replaces the contents with a copy of the given list. If copying throws, for example on a null
   * argument after clear, the error is logged, the list stays empty, and the refresh still runs.
   */
  public void addAll(ArrayList<FontModel> arrayList) {
    try {
      data.clear();
      data.addAll(arrayList);
    } catch (Exception e) {
      Debug.PrintException(e);
    }
    notifyDataSetChanged();
  }

  public View getView(int position, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    // A null view means no recycled row is available. Otherwise the holder saved in the tag is
    // reused instead of calling findViewById again.
    if (view == null) {
      view = infalter.inflate(R.layout.row_item_text, null);
      viewHolder = new ViewHolder();
      viewHolder.txt_font_style = view.findViewById(R.id.txt_font_style);
      viewHolder.ll_bg = view.findViewById(R.id.ll_bg);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }

    try {
      // Set first on every bind, so a recycled "more" row shows "Abc" again when reused for a real
      // font.
      viewHolder.txt_font_style.setText("Abc");
      if (data.get(position).font.equals("more")) {
        // The other branch sets the line count and text size back to the row's own.
        viewHolder.txt_font_style.setLines(2);
        viewHolder.txt_font_style.setText("Download \n More");
        viewHolder.txt_font_style.setTextSize(18);
      } else {
        viewHolder.txt_font_style.setLines(1);
        viewHolder.txt_font_style.setTextSize(22);
        // Reads the font file on each bind. If createFromFile throws, the catch below logs it and
        // the row keeps its earlier typeface.
        viewHolder.txt_font_style.setTypeface(Typeface.createFromFile(data.get(position).font));
      }

      // The background reflects isSelected on every bind, so recycled rows never keep a stale
      // highlight.
      if (data.get(position).isSelected) {
        viewHolder.ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
      } else {
        viewHolder.ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
      }
    } catch (Exception e) {
      Debug.PrintException(e);
    }
    return view;
  }
}
