/*
 * Backs a list or grid widget of color swatches. addAll replaces the ColorModel entries, and
 * getView paints each entry's color as a background and shows a check image only for entries
 * flagged as selected. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.ColorModel;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    /**
     * Starts empty, so getCount returns 0 until addAll is called.
     */
    private ArrayList<ColorModel> data=new ArrayList<>();
    private LayoutInflater infalter;

    public class ViewHolder {
        ImageView iv_color, iv_selected;
    }

    public int getCount() {
        return this.data.size();
    }

    public long getItemId(int i) {
        // The row id is simply its position.
        return (long) i;
    }


    public ColorAdapter(Activity context) {
        this.mContext = context;
        // The inflater is fetched once from the activity and reused for every new row in getView.
        this.infalter = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ColorModel getItem(int i) {
        return this.data.get(i);
    }

    public void addAll(ArrayList<ColorModel> arrayList) {
        // If copying fails, for example a null argument that makes addAll throw after clear, the
        // error is logged. The list is then left empty, and the widget is still notified.
        try {
            this.data.clear();
            this.data.addAll(arrayList);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view, and the holder is kept in the
        // tag so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = this.infalter.inflate(R.layout.row_item_color, null);
            holder = new ViewHolder();
            holder.iv_color = (ImageView) convertView.findViewById(R.id.iv_color);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // parseColor takes strings such as "#RRGGBB" or "#AARRGGBB". An unparsable value
            // throws, is logged, and leaves the recycled view's old background and check mark
            // unchanged.
            holder.iv_color.setBackgroundColor(Color.parseColor(this.data.get(position).color));
            // Visibility is set in both branches so a reused row does not keep a stale check mark.
            if (this.data.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return convertView;
    }
}
