/*
 * Supplies a fixed four-row list of mail filter choices and puts a check mark on the row chosen
 * when the adapter was built. Each row takes its icon and its title from the same index of two
 * parallel resource arrays. Rows are recycled through a holder kept in the view tag, so getView
 * only looks up child views when it inflates a new row.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;

public class MailTopScreenAdapter extends BaseAdapter {

    private Context context;
    /**
     * titleImg and titleName are parallel arrays, where index i of each describes the same row, so
     * they must keep the same length and order; getCount reads only titleName's length.
     */
    private int[] titleImg = {R.mipmap.ic_mail_box_gray, R.mipmap.ic_mail_unread_gray, R.mipmap.ic_mail_star_gray, R.mipmap.ic_mail_attachment_gray};
    private int[] titleName = {R.string.text_all, R.string.text_unread, R.string.text_follow, R.string.text_attachment};
    /**
     * Position of the checked row, set only in the constructor, so moving the check means building
     * a new adapter; any value outside 0..3 leaves every check hidden.
     */
    private int isSelect;

    public MailTopScreenAdapter(Context context, int isSelect) {
        this.context = context;
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return titleName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string resource id boxed as an Integer, not the resolved text.
        return titleName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and its holder is cached in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_screen, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ivImg.setBackgroundResource(titleImg[position]);
        viewHolder.tvScreenTitle.setText(titleName[position]);
        // INVISIBLE rather than GONE keeps the check's space in the layout, so the row does not
        // shift when the selection differs; both branches are needed because a recycled row may
        // still show the check from another position.
        if (isSelect == position) {
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCheck.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivImg;
        TextView tvScreenTitle;
        ImageView ivCheck;

        public ViewHolder(View view) {
            ivImg = view.findViewById(R.id.ivImg);
            tvScreenTitle = view.findViewById(R.id.tvScreenTitle);
            ivCheck = view.findViewById(R.id.ivCheck);
        }
    }
}
