/*
 * Renders NeedToDoInfo groups in one of two states chosen by each item's isFold flag. Folded shows
 * a compact header with a rounded Glide image and the name, and hides the child list. Expanded
 * shows the normal header and fills the child list with a NeedToDoChildAdapter. The adapter never
 * changes isFold itself: the tvSpread and tvFold clicks only report the position and the inverted
 * flag to FoldInterface. A new state therefore appears only after the data is updated and the list
 * is refreshed.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.Utility;
import com.zenvafen.app.view.CircleImageView;
import com.zenvafen.app.view.NoScrollListView;

import java.util.List;

public class NeedToDoAdapter extends BaseAdapter {

    private Context context;
    private List<NeedToDoInfo> needToDoInfos;
    /**
     * Must be set through setFoldInterface before a fold or spread control is tapped; both click
     * handlers call it without a null check.
     */
    private FoldInterface foldInterface;

    public NeedToDoAdapter(Context context, List<NeedToDoInfo> needToDoInfos) {
        this.context = context;
        this.needToDoInfos = needToDoInfos;
    }

    @Override
    public int getCount() {
        return needToDoInfos != null ? needToDoInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return needToDoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_needtodo, null);
            /** ViewHolder模式：对findViewById进行封装*/
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Folded rows hide the child list and normal header and show the compact header; the else
        // branch reverses all three, so a recycled row never keeps the other state's visibility.
        if (needToDoInfos.get(position).isFold()) {
            holder.lvChild.setVisibility(View.GONE);
            holder.normalHeadLayout.setVisibility(View.GONE);
            holder.spreadHeadLayout.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_need_to_do_blue)
                    .error(R.mipmap.ic_need_to_do_blue)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform());
            Glide.with(context).load(needToDoInfos.get(position).getImgUrl())
                    .apply(options)
                    .into(holder.ivImg);

            holder.tvFoldTitle.setText(needToDoInfos.get(position).getName());

            holder.tvSpread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the requested state: for example, a folded item (isFold true) sends
                    // false, asking for it to be expanded.
                    foldInterface.foldClick(position, !needToDoInfos.get(position).isFold());
                }
            });
        } else {
            holder.lvChild.setVisibility(View.VISIBLE);
            holder.normalHeadLayout.setVisibility(View.VISIBLE);
            holder.spreadHeadLayout.setVisibility(View.GONE);
            holder.headTitle.setText(needToDoInfos.get(position).getName());

            holder.tvFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    foldInterface.foldClick(position, !needToDoInfos.get(position).isFold());
                }
            });

            // The child adapter receives the whole group, not just its data list, and is recreated
            // on every bind.
            NeedToDoChildAdapter adapter = new NeedToDoChildAdapter(context, needToDoInfos.get(position));
            holder.lvChild.setAdapter(adapter);
            // Called after setAdapter so the non-scrolling child list is tall enough to show every
            // child row.
            Utility.setListViewHeightBasedOnChildren(holder.lvChild);
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout normalHeadLayout;
        TextView headTitle;
        TextView tvFold;
        CircleImageView ivImg;
        RelativeLayout spreadHeadLayout;
        TextView tvFoldTitle;
        TextView tvSpread;
        NoScrollListView lvChild;

        public ViewHolder(View rootView) {
            normalHeadLayout = rootView.findViewById(R.id.normalHeadLayout);
            headTitle = rootView.findViewById(R.id.headTitle);
            tvFold = rootView.findViewById(R.id.tvFold);
            ivImg = rootView.findViewById(R.id.ivImg);
            spreadHeadLayout = rootView.findViewById(R.id.spreadHeadLayout);
            tvFoldTitle = rootView.findViewById(R.id.tvFoldTitle);
            tvSpread = rootView.findViewById(R.id.tvSpread);
            lvChild = rootView.findViewById(R.id.lvChild);
        }
    }


    /**
     * Callback for fold toggles: position is the tapped row and isFold is the state being
     * requested, not the current one.
     */
    public interface FoldInterface {
        void foldClick(int position, boolean isFold);
    }

    public NeedToDoAdapter.FoldInterface getFoldInterface() {
        return foldInterface;
    }

    public void setFoldInterface(NeedToDoAdapter.FoldInterface foldInterface) {
        this.foldInterface = foldInterface;
    }
}
