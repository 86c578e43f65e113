/*
 * Shows the attachments picked while writing a mail. Image files appear as thumbnails loaded with
 * Glide; other files appear as the tail of their uri. Each row has an uploading overlay, shown
 * until its upload is finished, and a delete icon. Each row's state comes from a
 * MailEditActivity.MessageFileInfo, and FileUtil.getPath turns its uri into the path that decides
 * between thumbnail and text. The delete icon only reports the position to the
 * MailEditAttachmentDelInterface set on the adapter; removing the entry and refreshing are left to
 * that listener.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvafen.app.R;
import com.zenvafen.app.mailbox.MailEditActivity;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.util.List;

public class MailEditAttachmentListAdapter extends BaseAdapter {

    private Context context;
    private List<MailEditActivity.MessageFileInfo> selectImgList;
    private MailEditAttachmentDelInterface mailEditAttachmentDelInterface;

    public MailEditAttachmentListAdapter(Context context, List<MailEditActivity.MessageFileInfo> selectImgList) {
        this.context = context;
        this.selectImgList = selectImgList;
    }

    @Override
    public int getCount() {
        return selectImgList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectImgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mailedit_attachment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The overlay is shown or hidden on every bind, so once isUploadFinish turns true the row
        // drops it at its next refresh.
        if (selectImgList.get(position).isUploadFinish()) {
            holder.uploadingLayout.setVisibility(View.GONE);
        } else {
            holder.uploadingLayout.setVisibility(View.VISIBLE);
        }

        // The file behind the uri (a camera picture comes as a file:// uri) is checked and shown.
        String path = FileUtil.getPath(context, selectImgList.get(position).getUri());
        // A null path, from a uri FileUtil cannot resolve, falls through to the text branch. Each
        // branch sets the visibility of both views because a recycled row may have shown the other
        // kind.
        if (path != null && FileUtil.isImage(path)) {
            holder.ivAttachmentImg.setVisibility(View.VISIBLE);
            holder.tvFilePath.setVisibility(View.GONE);
            File file = new File(path);
            Glide.with(context).load(file).into(holder.ivAttachmentImg);
        } else {
            holder.ivAttachmentImg.setVisibility(View.GONE);
            holder.tvFilePath.setVisibility(View.VISIBLE);
            holder.tvFilePath.setText("..." + selectImgList.get(position).getUri().toString().substring(selectImgList.get(position).getUri().toString().length() - 10, selectImgList.get(position).getUri().toString().length()));
        }

        // Set per bind, so the reported position matches this row rather than the one a recycled
        // view held before.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailEditAttachmentDelInterface.MailEditAttachmentDelClick(position);
            }
        });

        return convertView;
    }

    public MailEditAttachmentDelInterface getMailEditAttachmentDelInterface() {
        return mailEditAttachmentDelInterface;
    }

    public void setMailEditAttachmentDelInterface(MailEditAttachmentDelInterface mailEditAttachmentDelInterface) {
        this.mailEditAttachmentDelInterface = mailEditAttachmentDelInterface;
    }

    class ViewHolder {
        TextView tvFilePath;
        ImageView ivDel, ivAttachmentImg;
        RelativeLayout uploadingLayout;

        public ViewHolder(View view) {
            tvFilePath = view.findViewById(R.id.tvFilePath);
            ivDel = view.findViewById(R.id.ivDel);
            ivAttachmentImg = view.findViewById(R.id.ivAttachmentImg);
            uploadingLayout = view.findViewById(R.id.uploadingLayout);
        }
    }

    public interface MailEditAttachmentDelInterface {
        void MailEditAttachmentDelClick(int position);
    }
}
