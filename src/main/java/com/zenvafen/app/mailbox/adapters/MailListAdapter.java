/*
 * Binds the mailbox list. Each row shows the sender, a circle with the sender name's last two
 * characters, send time, subject, content, an unread mark, a favorite star and the mail's labels
 * in a nested horizontal list. showSelected switches every row between the sender circle and a
 * selection icon. Rows report clicks and long clicks with their item to a
 * MailListItemClickInterface, which must be set before a row is tapped. Selection lives in each
 * MailListInfo's isSelected flag; the adapter only reads it, so the listener's owner updates the
 * flag and refreshes.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.Regex;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.HorizontalListView;

import java.text.ParseException;
import java.util.List;

public class MailListAdapter extends BaseAdapter {

    /**
     * Selection mode is passed to the click listener, and the checked icon needs it together with
     * the item's flag.
     */
    private boolean showSelected = false;
    private Context context;
    private MailListItemClickInterface mailListItemClickInterface;
    private List<MailListInfo> mailListInfos;

    public MailListAdapter(Context context, List<MailListInfo> mailListInfos) {
        this.context = context;
        this.mailListInfos = mailListInfos;
    }

    /**
     * Rebinds all visible rows at once, so every row swaps between sender circle and selection
     * icon together.
     */
    public void showSelected(boolean isSelected) {
        this.showSelected = isSelected;
        notifyDataSetChanged();
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    @Override
    public int getCount() {
        return mailListInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mailListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row with no message gets a fresh view, so that it shows no text or listeners of
        // another mail.
        if (convertView == null || mailListInfos.get(position).getMessage() == null) {
            convertView = View.inflate(context, R.layout.item_mail_info, null);
            holder = new ViewHolder(convertView);
            // The circle's color is set only at inflation because the view and its holder keep it
            // across recycling.
            holder.iconLayout.setColor(context.getResources().getColor(R.color.app_main_color));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (showSelected) {
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
            holder.iconLayout.setVisibility(View.VISIBLE);
        }

        // Rows with no message show the fresh view's texts and get no click listeners.
        if (mailListInfos.get(position).getMessage() == null) {
            return convertView;
        }

        //发件人名称
        if (!TextUtils.isEmpty(mailListInfos.get(position).getMessage().getFromUserName())) {
            holder.tvMailSendUser.setText(mailListInfos.get(position).getMessage().getFromUserName());
            if (mailListInfos.get(position).getMessage().getFromUserName().length() > 2) {
                int startIndex = mailListInfos.get(position).getMessage().getFromUserName().length() - 2;
                holder.tvMailUserTitle.setText(mailListInfos.get(position).getMessage().getFromUserName().substring(startIndex));
            } else {
                holder.tvMailUserTitle.setText(mailListInfos.get(position).getMessage().getFromUserName());
            }
        }

        //未读标签
        if ("0".equals(mailListInfos.get(position).getFlagReaded())) {
            holder.readedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.readedLayout.setVisibility(View.GONE);
        }

        //是否是特别关注的邮件
        if ("1".equals(mailListInfos.get(position).getFlagFavorite())) {
            holder.ivFavorite.setVisibility(View.VISIBLE);
        } else {
            holder.ivFavorite.setVisibility(View.GONE);
        }

        //发件时间
        if (!TextUtils.isEmpty(mailListInfos.get(position).getMessage().getSendTime())) {
            try {
                holder.tvMailSendTime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(mailListInfos.get(position).getMessage().getSendTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //邮件标题
        if (!TextUtils.isEmpty(mailListInfos.get(position).getMessage().getSubject())) {
            holder.tvSubject.setText(mailListInfos.get(position).getMessage().getSubject());
        } else {
            holder.tvSubject.setText("");
        }

        //邮件内容
        if (!TextUtils.isEmpty(mailListInfos.get(position).getMessage().getContent())) {
            // The content passes through Regex.delHTMLTag before display. INVISIBLE rather than
            // GONE keeps the content line's space, so a row keeps its height when the mail has no
            // content.
            String s = Regex.delHTMLTag(mailListInfos.get(position).getMessage().getContent());
            holder.tvContent.setText(s);
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.INVISIBLE);
        }

        //邮件标签
        if (mailListInfos.get(position).getTags() != null && mailListInfos.get(position).getTags().size() > 0) {
            holder.lvLabel.setVisibility(View.VISIBLE);
            MailItemLabelListAdapter adapter = new MailItemLabelListAdapter(context, mailListInfos.get(position).getTags());
            holder.lvLabel.setAdapter(adapter);
        } else {
            holder.lvLabel.setVisibility(View.GONE);
        }

        // v1 is hidden only on the last row: with five mails it is gone at position 4 and visible
        // at positions 0 to 3.
        if (position == mailListInfos.size() - 1) {
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }

        // The checked icon needs both the item's flag and selection mode. Leaving selection mode
        // therefore shows every row unchecked, while the flags stay as they are.
        if (mailListInfos.get(position).isSelected() && showSelected) {
            holder.ivSelect.setBackgroundResource(R.mipmap.ic_checked_blue);
        } else {
            holder.ivSelect.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        }

        // Both listeners are replaced on each bind, so they report this row's position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailListItemClickInterface.MailListItemClick(position, mailListInfos.get(position), showSelected, mailListInfos.get(position).isSelected());
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mailListItemClickInterface.MailListItemLongClick(position, mailListInfos.get(position));
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        return convertView;
    }

    public MailListItemClickInterface getMailListItemClickInterface() {
        return mailListItemClickInterface;
    }

    public void setMailListItemClickInterface(MailListItemClickInterface mailListItemClickInterface) {
        this.mailListItemClickInterface = mailListItemClickInterface;
    }

    class ViewHolder {
        RelativeLayout selectLayout;
        ImageView ivSelect, ivFavorite;
        CircleRelativeLayout iconLayout, readedLayout;
        TextView tvMailUserTitle, tvMailSendUser, tvMailSendTime, tvSubject, tvContent;
        HorizontalListView lvLabel;
        View v1;

        public ViewHolder(View view) {
            selectLayout = view.findViewById(R.id.selectLayout);
            ivSelect = view.findViewById(R.id.ivSelect);
            iconLayout = view.findViewById(R.id.iconLayout);
            readedLayout = view.findViewById(R.id.readedLayout);
            ivFavorite = view.findViewById(R.id.ivFavorite);
            tvMailUserTitle = view.findViewById(R.id.tvMailUserTitle);
            tvMailSendUser = view.findViewById(R.id.tvMailSendUser);
            tvMailSendTime = view.findViewById(R.id.tvMailSendTime);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvContent = view.findViewById(R.id.tvContent);
            lvLabel = view.findViewById(R.id.lvLabel);
            v1 = view.findViewById(R.id.v1);
        }
    }

    public interface MailListItemClickInterface {
        void MailListItemClick(int position, MailListInfo mailListInfo, boolean showSelected, boolean isSelected);

        void MailListItemLongClick(int position, MailListInfo mailListInfo);
    }
}
