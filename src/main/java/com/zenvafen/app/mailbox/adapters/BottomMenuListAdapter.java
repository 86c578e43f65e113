/*
 * Fills a list with one row per BottomMenuPopupWindow.BottomMenuInfo item, in list order, showing
 * the icon and title that the item supplies. The adapter keeps no state beyond the list it was
 * given.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.mailbox.BottomMenuPopupWindow;

import java.util.List;

public class BottomMenuListAdapter extends BaseAdapter {

    private Context context;
    private List<BottomMenuPopupWindow.BottomMenuInfo> bottomMenuInfos;

    /**
     * Ten icon resources; titleName below also holds ten entries, all string resources.
     */
    private int[] imgRes = {R.mipmap.ic_mail_label_gray, R.mipmap.ic_mail_star_gray, R.mipmap.ic_mail_moveto_gray,
            R.mipmap.ic_mail_unread_gray, R.mipmap.ic_mail_spam_gray, R.mipmap.ic_mail_reply_gray,
            R.mipmap.ic_mail_reply_all, R.mipmap.ic_mail_relay_gray, R.mipmap.ic_mail_trash_gray, R.mipmap.ic_mail_trash_gray};
    private int[] titleName = {R.string.text_add_label, R.string.text_add_follow, R.string.text_moveto, R.string.text_add_unread,
            R.string.text_this_is_spam, R.string.text_reply, R.string.text_reply_all,
            R.string.text_relay, R.string.text_del, R.string.text_delete};

    public BottomMenuListAdapter(Context context, List<BottomMenuPopupWindow.BottomMenuInfo> bottomMenuInfos) {
        this.context = context;
        this.bottomMenuInfos = bottomMenuInfos;
    }

    @Override
    public int getCount() {
        // The count and items come straight from the given list, so rows follow its changes once
        // notifyDataSetChanged is called.
        return bottomMenuInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bottomMenuInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when the list view offers no recycled view. A recycled view
        // carries its ViewHolder as its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_maildetails_bottommenu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both image and title are set on every bind, so a recycled row never keeps the previous
        // item's content.
        holder.ivImg.setImageResource(bottomMenuInfos.get(position).getImgRes());
        holder.tvTitle.setText(bottomMenuInfos.get(position).getTitleName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivImg;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            ivImg = view.findViewById(R.id.ivImg);
        }
    }
}
