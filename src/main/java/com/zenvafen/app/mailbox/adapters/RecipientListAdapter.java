/*
 * Shows the chosen recipients as name chips and tracks which chip is currently highlighted. The
 * list starts empty and is replaced through setItems. The click handler in getView and
 * setCheckIndex both write checkIndex, which getView reads to choose each chip's background. A tap
 * on the chip that is already highlighted is passed to the registered DelRecipientInterface with
 * its position and LinkManInfo.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;

import java.util.ArrayList;
import java.util.List;

public class RecipientListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * getList returns this same object, so edits the caller makes through it change what the
     * adapter shows, but only after the next redraw.
     */
    private List<LinkManInfo> selectedPersonInfos;
    /**
     * -1 means no chip is highlighted, because positions start at 0.
     */
    private int checkIndex = -1;

    public RecipientListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        selectedPersonInfos = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the highlight changes only on the next redraw, for
     * example the one triggered by setItems.
     */
    public void setCheckIndex(int position) {
        checkIndex = position;
    }

    public List<LinkManInfo> getList() {
        return selectedPersonInfos;
    }

    /**
     * Stores the given list itself rather than a copy; passing null is accepted, and getCount then
     * returns 0.
     */
    public void setItems(List<LinkManInfo> linkManInfos) {
        selectedPersonInfos = linkManInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget asks for no rows.
        return selectedPersonInfos == null ? 0 : selectedPersonInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedPersonInfos == null ? null
                : selectedPersonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_recipient, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only when the list is null, and in that case getCount is 0, so
        // getView is never reached.
        final LinkManInfo linkManInfo = (LinkManInfo) getItem(position);

        viewHolder.linkmanName.setText(linkManInfo.getName());
        // The chip at checkIndex gets the filled background and every other chip gets the light
        // one; both branches are needed because recycled chips keep their previous background.
        if (checkIndex == position) {
            viewHolder.linkmanName.setBackgroundResource(R.drawable.bg_round_allbluecircle);
        } else {
            viewHolder.linkmanName.setBackgroundResource(R.drawable.bg_round_easyblue);
        }
        // First tap selects the recipient, a second tap on the selected one requests removal
        viewHolder.linkmanName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: with checkIndex at -1, a tap on chip 1 sets checkIndex to 1 and redraws;
                // a second tap on chip 1 calls the callback with (1, its info). checkIndex stays
                // at 1 afterwards, so if the caller removes that recipient, the highlight moves to
                // the next chip unless setCheckIndex resets it.
                if (checkIndex != position) {
                    checkIndex = position;
                    notifyDataSetChanged();
                } else {
                    delRecipientInterface.DelRecipientClick(position, linkManInfo);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView linkmanName;

        public ViewHolder(View view) {
            linkmanName = view.findViewById(R.id.tvLinkmanName);
        }
    }

    /**
     * Receives taps on the highlighted chip; the click handler calls it without a null check, so
     * it must be set before a chip can be tapped twice.
     */
    private DelRecipientInterface delRecipientInterface;

    public DelRecipientInterface getDelRecipientInterface() {
        return delRecipientInterface;
    }

    public void setDelRecipientInterface(DelRecipientInterface delRecipientInterface) {
        this.delRecipientInterface = delRecipientInterface;
    }

    public interface DelRecipientInterface {
        void DelRecipientClick(int position, LinkManInfo linkManInfo);
    }
}
