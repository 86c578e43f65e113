/*
 * Lists tags for picking, in two modes: a normal mode that shows a check on every tag whose
 * isSelect flag is set, and an edit mode that hides the checks and shows delete and arrow icons
 * instead. refreshData switches the mode and redraws every row. A tap on a tag's delete icon is
 * handed to the registered DelTagInterface with that tag. Selection state lives in each TagInfo,
 * not in the adapter.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.TagInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

public class TagSelectAdapter extends BaseAdapter {

    private Context context;

    private List<TagInfo> tagInfos;
    /**
     * Chosen at construction and changed only through refreshData.
     */
    private boolean isEdit;

    public TagSelectAdapter(Context context, List<TagInfo> tagInfos, boolean isEdit) {
        this.context = context;
        this.tagInfos = tagInfos;
        this.isEdit = isEdit;
    }

    public void refreshData(boolean isEdit) {
        this.isEdit = isEdit;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_tagselect, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Skips an empty or null color because Color.parseColor cannot parse it.
        if(!TextUtils.isEmpty(tagInfos.get(position).getColor())){
            viewHolder.iconLayout.setColor(Color.parseColor(tagInfos.get(position).getColor()));
        }
        viewHolder.tvMenuTitle.setText(tagInfos.get(position).getName());

        // In edit mode the check is hidden whatever the tag's isSelect flag says, so the delete
        // and arrow icons take its place.
        if (isEdit) {
            viewHolder.ivDelTag.setVisibility(View.VISIBLE);
            viewHolder.ivToRight.setVisibility(View.VISIBLE);
            viewHolder.ivCheck.setVisibility(View.GONE);
        } else {
            viewHolder.ivDelTag.setVisibility(View.GONE);
            viewHolder.ivToRight.setVisibility(View.GONE);
            // Reads the selection from the TagInfo itself, so toggling isSelect on the model and
            // then redrawing is enough to move the check.
            if(tagInfos.get(position).isSelect()){
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
        }

        // Set on every bind so a recycled row does not keep the previous row's captured position;
        // the callback is called without a null check, so setDelTagInterface must be called before
        // edit mode is shown.
        viewHolder.ivDelTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delTagInterface.DelTag(tagInfos.get(position));
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivDelTag;
        CircleRelativeLayout iconLayout;
        TextView tvMenuTitle;
        ImageView ivCheck;
        ImageView ivToRight;

        public ViewHolder(View view) {
            ivDelTag = view.findViewById(R.id.ivDelTag);
            iconLayout = view.findViewById(R.id.iconLayout);
            tvMenuTitle = view.findViewById(R.id.tvMenuTitle);
            ivCheck = view.findViewById(R.id.ivCheck);
            ivToRight = view.findViewById(R.id.ivToRight);
        }
    }

    /**
     * Receives delete taps; it stays null until setDelTagInterface is called.
     */
    private DelTagInterface delTagInterface;

    public DelTagInterface getDelTagInterface() {
        return delTagInterface;
    }

    public void setDelTagInterface(DelTagInterface delTagInterface) {
        this.delTagInterface = delTagInterface;
    }

    public interface DelTagInterface {
        void DelTag(TagInfo tagInfo);
    }
}
