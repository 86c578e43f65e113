/*
 * Lists mail attachments by file name. Each row has an optional delete icon whose click reports
 * the row position to a MailEditRelayDelInterface. setShowDelFile toggles that icon for all rows.
 * The change takes effect at the next bind, e.g. after notifyDataSetChanged, because the setter
 * does not rebind.
 */
package com.zenvafen.app.mailbox.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;

import java.util.List;

public class MailDetailsFilesListAdapter extends BaseAdapter {

    /**
     * Read at bind time; it starts as false, which hides the delete icons.
     */
    private boolean showDelFile = false;
    private Context context;
    private List<MailListInfo.Files> files;
    private MailEditRelayDelInterface mailEditRelayDelInterface;

    public MailDetailsFilesListAdapter(Context context, List<MailListInfo.Files> files) {
        this.context = context;
        this.files = files;
    }

    public void setShowDelFile(boolean showDelFile) {
        this.showDelFile = showDelFile;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_maildetails_file, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (showDelFile) {
            holder.ivDel.setVisibility(View.VISIBLE);
        } else {
            holder.ivDel.setVisibility(View.GONE);
        }

        // Names longer than ten characters are cut to their last ten behind "...", so the end of
        // the name and its extension stay visible. For example, "quarterly_report.pdf" (20
        // characters) is taken from index 10 and shows "...report.pdf".
        if (!TextUtils.isEmpty(files.get(position).getName())) {
            if (files.get(position).getName().length() > 10) {
                holder.tvFileName.setText("..." + files.get(position).getName().substring(files.get(position).getName().length() - 10, files.get(position).getName().length()));
            } else {
                holder.tvFileName.setText(files.get(position).getName());
            }
        }

        // The listener is replaced on each bind, so it reports this row's position and not that of
        // the row the recycled view showed before.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailEditRelayDelInterface.MailEditRelayDelClick(position);
            }
        });

        return convertView;
    }

    public MailEditRelayDelInterface getMailEditRelayDelInterface() {
        return mailEditRelayDelInterface;
    }

    public void setMailEditRelayDelInterface(MailEditRelayDelInterface mailEditRelayDelInterface) {
        this.mailEditRelayDelInterface = mailEditRelayDelInterface;
    }

    class ViewHolder {
        TextView tvFileName;
        ImageView ivDel;

        public ViewHolder(View view) {
            tvFileName = view.findViewById(R.id.tvFileName);
            ivDel = view.findViewById(R.id.ivDel);
        }
    }

    public interface MailEditRelayDelInterface {
        void MailEditRelayDelClick(int position);
    }
}
