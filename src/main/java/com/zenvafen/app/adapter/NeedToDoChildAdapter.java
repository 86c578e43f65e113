/*
 * Fills the child list of one NeedToDoInfo group, inflating item_needtodo_child rows and caching
 * their views in a ViewHolder11 tag. Every row loads the group's own imgUrl into its rounded image
 * view through Glide, and getCount always reports two rows whatever the group holds. getItem reads
 * from the group's data list by position.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.utils.GlideRoundTransform;

public class NeedToDoChildAdapter extends BaseAdapter {

    private Context context;

    /**
     * The whole group is kept, so rows can use group-level fields such as the image URL.
     */
    private NeedToDoInfo data;

    public NeedToDoChildAdapter(Context context, NeedToDoInfo data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the group's data list directly, so the position must be within that list.
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder11 {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder11(View rootView) {
            ivImg = rootView.findViewById(R.id.ivImg);
            tvTitle = rootView.findViewById(R.id.tvTitle);
            tvTime = rootView.findViewById(R.id.tvTime);
            tvContent = rootView.findViewById(R.id.tvContent);
        }
    }

    final int VIEW_TYPE = 3;
    final int TYPE_11 = 11;
    final int TYPE_21 = 21;
    final int TYPE_31 = 31;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder11 holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_needtodo_child, null);
                holder = new ViewHolder11(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder11) convertView.getTag();
            }

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_need_to_do_blue)
                    .error(R.mipmap.ic_need_to_do_blue)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform());
            // Uses the group's image URL rather than anything per position, so both rows show the
            // same image; disk caching is disabled, as in the other adapters.
            Glide.with(context).load(data.getImgUrl())
                    .apply(options)
                    .into(holder.ivImg);

        return convertView;
    }

    @Override
    public int getCount() {
        // A constant count, so the list always asks getView for positions 0 and 1.
        return 2;
    }
}
