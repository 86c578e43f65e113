/*
 * Renders the user's folders as menu rows, with an edit mode that reveals delete and arrow icons
 * and a gray highlight on the selected folder. The caller switches edit mode with
 * refreshData(boolean) and moves the selection with refreshData(String, int); both redraw every
 * row. A tap on a row's delete icon is handed to the registered DelFolderInterface along with that
 * row's FolderInfo. The folder list, selection type, selection index and edit flag are shared
 * state that getView reads on each bind.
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
import com.zenvafen.app.data.FolderInfo;

import java.util.List;

public class MineFileListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference and read directly by getCount, so it must not be null; changes the caller
     * makes to it appear only after a redraw.
     */
    private List<FolderInfo> folderInfos;
    /**
     * Compared with "Folder" through equals, so it must not be null whenever rows are drawn.
     */
    private String selectType;
    /**
     * Only takes effect while selectType is "Folder".
     */
    private int isSelectIndex;
    /**
     * Defaults to false, so rows start without delete and arrow icons until refreshData(true) is
     * called.
     */
    private boolean isEdit;

    public MineFileListAdapter(Context context, List<FolderInfo> folderInfos, String selectType, int isSelectIndex) {
        this.context = context;
        this.folderInfos = folderInfos;
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
    }

    public void refreshData(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void refreshData(String selectType, int isSelectIndex) {
        this.selectType = selectType;
        this.isSelectIndex = isSelectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return folderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mail_mailfile, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the section title, so it appears once at the top of the list;
        // the else branch is needed because a recycled first row would otherwise keep the title
        // visible at another position.
        if (position == 0) {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
        }

        if (isEdit) {
            viewHolder.ivDelFolder.setVisibility(View.VISIBLE);
            viewHolder.ivToRight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDelFolder.setVisibility(View.GONE);
            viewHolder.ivToRight.setVisibility(View.GONE);
        }

        // The listener is set on every bind because a recycled row would otherwise keep the
        // listener, and the captured position, of the row it last showed. It calls the callback
        // without a null check, so setDelFolderInterface must be called before the delete icons
        // become tappable.
        viewHolder.ivDelFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFolderInterface.DelFolder(folderInfos.get(position));
            }
        });

        // For example, with selectType "Folder" and isSelectIndex 2, row 2 turns gray and every
        // other row turns white; with any other type, such as the "Tag" that TagListAdapter checks
        // for, all rows stay white.
        if (selectType.equals("Folder")) {
            if (isSelectIndex == position) {
                viewHolder.bgLayout.setBackgroundResource(R.color.gray_back_e);
            } else {
                viewHolder.bgLayout.setBackgroundResource(R.color.white);
            }
        } else {
            viewHolder.bgLayout.setBackgroundResource(R.color.white);
        }
        viewHolder.tvMenuTitle.setText(folderInfos.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        RelativeLayout bgLayout;
        ImageView ivImg;
        TextView tvMenuTitle;
        ImageView ivToRight;
        ImageView ivDelFolder;

        public ViewHolder(View view) {
            ivDelFolder = view.findViewById(R.id.ivDelFolder);
            ivToRight = view.findViewById(R.id.ivToRight);
            tvTitle = view.findViewById(R.id.tvTitle);
            bgLayout = view.findViewById(R.id.bgLayout);
            ivImg = view.findViewById(R.id.ivImg);
            tvMenuTitle = view.findViewById(R.id.tvMenuTitle);
        }
    }

    /**
     * Receives delete taps; it stays null until setDelFolderInterface is called.
     */
    private DelFolderInterface delFolderInterface;

    public DelFolderInterface getDelFolderInterface() {
        return delFolderInterface;
    }

    public void setDelFolderInterface(DelFolderInterface delFolderInterface) {
        this.delFolderInterface = delFolderInterface;
    }

    /**
     * Implemented by the screen that owns the list; it receives the FolderInfo of the row whose
     * delete icon was tapped.
     */
    public interface DelFolderInterface {
        void DelFolder(FolderInfo folderInfo);
    }
}
