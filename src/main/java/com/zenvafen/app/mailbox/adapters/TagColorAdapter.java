/*
 * Lays out a fixed palette of 24 color swatches and marks one of them as chosen. Until
 * setSelectPos is called, the mark goes to the swatch whose hex string equals the color passed to
 * the constructor. After setSelectPos is called, the chosen position decides instead. getView
 * parses each swatch's string with Color.parseColor on every bind and shows or hides the selection
 * ring.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvafen.app.R;
import com.zenvafen.app.view.CircleRelativeLayout;

public class TagColorAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 means no explicit choice has been made, which makes getView fall back to matching the
     * constructor's color.
     */
    private int selectPos = -1;

    /**
     * Each entry is parsed with Color.parseColor, so it must stay in "#rrggbb" form; the trailing
     * comma adds no element, leaving 24 entries.
     */
    private String[] colors = {"#ffa39e", "#cf1322", "#ffbb96", "#d4380d", "#ffd591",
            "#d46b08", "#ffe58f", "#d48806", "#fffb8f", "#d4b106", "#eaff8f",
            "#7cb305", "#b7eb8f", "#389e0d", "#87e8de", "#08979c", "#91d5ff",
            "#096dd9", "#adc6ff", "#1d39c4", "#d3adf7", "#531dab", "#ffadd2", "#c41d7f",};

    /**
     * Matched with equals against the palette strings, so the match is exact and case-sensitive:
     * "#FFA39E" does not mark "#ffa39e". It must not be null while selectPos is -1, and a color
     * absent from the palette leaves every swatch unmarked.
     */
    private String color;

    public TagColorAdapter(Context context, String color) {
        this.context = context;
        this.color = color;
    }

    /**
     * Passing -1 returns the adapter to matching the initial color; any value outside 0..23 hides
     * every mark.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tag_color, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every bind repaints the swatch, so a recycled view never keeps the previous position's
        // color.
        viewHolder.iconLayout.setColor(Color.parseColor(colors[position]));

        // Without an explicit selection, mark the entry matching the initial color
        if (selectPos == -1) {
            if (color.equals(colors[position])) {
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectLayout.setVisibility(View.GONE);
            }
        } else {
            // For example, after setSelectPos(5) only swatch 5 shows the ring, even if the
            // constructor's color matches another swatch.
            if (selectPos == position) {
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        CircleRelativeLayout iconLayout;
        CircleRelativeLayout selectLayout;

        public ViewHolder(View view) {
            iconLayout = view.findViewById(R.id.iconLayout);
            selectLayout = view.findViewById(R.id.selectLayout);
        }
    }

}
