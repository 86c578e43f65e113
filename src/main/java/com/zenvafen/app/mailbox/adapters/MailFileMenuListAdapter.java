/*
 * Builds a menu list from two parallel resource arrays, fileImg for icons and fileName for string
 * titles, and highlights at most one row. The highlight depends on selectType and isSelectIndex.
 * The constructor sets them, and refreshData replaces them and rebinds the visible rows.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

public class MailFileMenuListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Indexed by the same positions as fileName, so it needs at least as many entries as fileName,
     * which sets the row count.
     */
    private int[] fileImg;
    private int[] fileName;
    private String selectType;
    private int isSelectIndex;

    public MailFileMenuListAdapter(Context context, int[] fileImg, int[] fileName, String selectType, int isSelectIndex) {
        this.context = context;
        this.fileImg = fileImg;
        this.fileName = fileName;
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
    }

    public void refreshData(String selectType, int isSelectIndex) {
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title's string resource id, boxed as an Integer.
        return fileName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_mailfile, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the "mailFolder" type highlights a row. With selectType "mailFolder" and
        // isSelectIndex 2, row 2 gets gray_back_e and every other row gets white. Any other type
        // leaves all rows white, as does an index that matches no row, e.g. -1. Every branch sets
        // a background, so a recycled row loses an old highlight.
        if (selectType.equals("mailFolder")) {
            if (isSelectIndex == position) {
                holder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            } else {
                holder.bgLayout.setBackgroundResource(R.color.white);
            }
        } else {
            holder.bgLayout.setBackgroundResource(R.color.white);
        }

        holder.ivImg.setBackgroundResource(fileImg[position]);
        holder.tvMenuTitle.setText(fileName[position]);

        return convertView;
    }

    class ViewHolder {
        RelativeLayout bgLayout;
        ImageView ivImg;
        TextView tvMenuTitle;

        public ViewHolder(View view) {
            bgLayout = view.findViewById(R.id.bgLayout);
            ivImg = view.findViewById(R.id.ivImg);
            tvMenuTitle = view.findViewById(R.id.tvMenuTitle);
        }
    }
}
