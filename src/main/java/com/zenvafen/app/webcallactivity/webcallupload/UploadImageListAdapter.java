/*
 * Lists picked images with their upload state and forwards row delete and retry taps to an
 * ImageHandleInterface. The adapter keeps the caller's list by reference, so rows follow the
 * caller's edits once notifyDataSetChanged runs. getView reuses rows through a ViewHolder kept in
 * the view tag, loads the thumbnail with Glide from the file resolved from the item's Uri, then
 * shows one of three status layouts. setImageHandleInterface must be called before any row button
 * is tapped, because the click listeners call the handler directly.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvafen.app.R;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.view.RoundedImageView;

import java.io.File;
import java.util.List;

public class UploadImageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference rather than copied, so its size is the row count and the caller's edits
     * appear on the next notifyDataSetChanged.
     */
    private List<UploadImageInfo> selectImgList;
    /**
     * Must be set before rows are tapped, because both row listeners call it directly.
     */
    private ImageHandleInterface imageHandleInterface;


    public UploadImageListAdapter(Context context,List<UploadImageInfo> selectImgList) {
        this.context=context;
        this.selectImgList=selectImgList;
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
        // The position doubles as the id, so an item's id shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new row is inflated and searched for its children; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_webcall_image, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The item's Uri is turned into a File through FileUtil, and Glide loads it into the
        // rounded thumbnail.
        File file = FileUtil.getFileByUri(selectImgList.get(position).getUri());
        Glide.with(context).load(file).into(mHolder.ivImage);
        // Status 1 shows the success text and the delete icon only. Status 0 shows the uploading
        // overlay and hides delete and retry. Status 2 shows the failure text with both delete and
        // retry. Any other value changes nothing, so a recycled row keeps whatever its last bind
        // set.
        if(selectImgList.get(position).getUploadStatus()==1){
            mHolder.tvUpload.setText(R.string.upload_success);
            mHolder.uploadingLayout.setVisibility(View.GONE);
            mHolder.ivDel.setVisibility(View.VISIBLE);
            mHolder.btnUpload.setVisibility(View.GONE);
        }else if(selectImgList.get(position).getUploadStatus()==0){
            mHolder.tvUpload.setText(R.string.text_uploading);
            mHolder.uploadingLayout.setVisibility(View.VISIBLE);
            mHolder.ivDel.setVisibility(View.GONE);
            mHolder.btnUpload.setVisibility(View.GONE);
        }else if(selectImgList.get(position).getUploadStatus()==2){
            mHolder.tvUpload.setText(R.string.upload_fail);
            mHolder.uploadingLayout.setVisibility(View.GONE);
            mHolder.ivDel.setVisibility(View.VISIBLE);
            mHolder.btnUpload.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind so that a recycled row reports the position it shows now
        // rather than the one it held before.
        mHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed so the handler can drop the matching uploaded record as well as
                // the row.
                imageHandleInterface.ImageDelClick(position,selectImgList.get(position).getId());
            }
        });
        mHolder.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hands back the item's Uri so that the same file can be uploaded again.
                imageHandleInterface.ImageUploadClick(position,selectImgList.get(position).getUri());
            }
        });

        return convertView;
    }


    public ImageHandleInterface getImageHandleInterface() {
        return imageHandleInterface;
    }

    public void setImageHandleInterface(ImageHandleInterface imageHandleInterface) {
        this.imageHandleInterface = imageHandleInterface;
    }

    /**
     * Caches the row's child views so that binding a recycled row needs no lookups.
     */
    class ViewHolder {
        RoundedImageView ivImage;
        ImageView ivDel;
        TextView tvUpload;
        Button btnUpload;
        RelativeLayout uploadingLayout;

        public ViewHolder(View view) {
            ivImage = view.findViewById(R.id.ivImage);
            ivDel = view.findViewById(R.id.ivDel);
            tvUpload = view.findViewById(R.id.tvUpload);
            btnUpload=view.findViewById(R.id.btnUpload);
            uploadingLayout=view.findViewById(R.id.uploadingLayout);
        }
    }

    /**
     * Implemented by the host screen. Delete receives the row's position and uploaded id, and
     * retry receives the position and the image Uri.
     */
    public interface ImageHandleInterface{
        void ImageDelClick(int position,String id);
        void ImageUploadClick(int position, Uri uri);
    }
}
