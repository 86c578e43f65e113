/*
 * Renders the user's tags as menu rows, each with a colored dot and a name, and highlights the
 * selected tag when the current selection type is "Tag". The caller moves the selection with
 * refreshData, which redraws every row. Only the first row shows the section title. The tag list
 * is held by reference and read on each bind.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.TagInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class TagListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference and read directly by getCount, so it must not be null.
     */
    private List<TagInfo> tagInfos;
    private String selectType;
    /**
     * Only takes effect while selectType is "Tag"; selectType itself must not be null because
     * equals is called on it.
     */
    private int isSelectIndex;

    public TagListAdapter(Context context, List<TagInfo> tagInfos, String selectType, int isSelectIndex) {
        this.context = context;
        this.tagInfos = tagInfos;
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
        return tagInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return tagInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_label, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only row 0 shows the section title; the else branch clears a title left on a recycled
        // row.
        if (position == 0) {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
        }
        // For example, with selectType "Tag" and isSelectIndex 0, the first tag turns gray; with
        // "Folder", which MineFileListAdapter uses, every tag row stays white.
        if (selectType.equals("Tag")) {
            if (isSelectIndex == position) {
                viewHolder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            } else {
                viewHolder.bgLayout.setBackgroundResource(R.color.white);
            }
        } else {
            viewHolder.bgLayout.setBackgroundResource(R.color.white);
        }
        // An empty or null color is skipped because Color.parseColor cannot parse it; a non-empty
        // color must be a string Color.parseColor accepts, such as "#rrggbb".
        if(!TextUtils.isEmpty(tagInfos.get(position).getColor())){
            viewHolder.iconLayout.setColor(Color.parseColor(tagInfos.get(position).getColor()));
        }
        viewHolder.tvMenuTitle.setText(tagInfos.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        RelativeLayout bgLayout;
        CircleRelativeLayout iconLayout;
        TextView tvMenuTitle;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            bgLayout = view.findViewById(R.id.bgLayout);
            iconLayout = view.findViewById(R.id.iconLayout);
            tvMenuTitle = view.findViewById(R.id.tvMenuTitle);
        }
    }
}
