/*
 * Shows a row of app icons, each loaded from its entry's icon URL, and reports a tap on an icon to
 * the CommonAppOnClickV2 callback by position. The three-argument constructor can turn on a 12 dp
 * elevation shadow, which is applied only on Lollipop and later; the two-argument one leaves it
 * off. dp2px converts that size to pixels using the screen density.
 */
package com.zenvafen.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.R;
import com.zenvafen.app.data.CommonAppV2Info;
import com.zenvafen.app.utils.GlideRoundTransform;

import java.util.List;
import java.util.Objects;

public class FollowV2CommonAppAdapter extends RecyclerView.Adapter<FollowV2CommonAppAdapter.FollowV2CommonAppHolder> {
    private Context context;
    private List<CommonAppV2Info> commonAppV2Infos;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean isShowshadow;

    public FollowV2CommonAppAdapter(Context context, List<CommonAppV2Info> commonAppV2Infos) {
        this.context = context;
        this.commonAppV2Infos = commonAppV2Infos;
    }

    public FollowV2CommonAppAdapter(Context context, List<CommonAppV2Info> commonAppV2Infos, boolean isShowshadow) {
        this.context = context;
        this.commonAppV2Infos = commonAppV2Infos;
        this.isShowshadow = isShowshadow;
    }

    public CommonAppOnClickV2 getCommonAppOnClickV2() {
        return commonAppOnClickV2;
    }

    public void setCommonAppOnClickV2(CommonAppOnClickV2 commonAppOnClickV2) {
        this.commonAppOnClickV2 = commonAppOnClickV2;
    }

    /**
     * Tap callback; it must be set before an icon is tapped, because the listener calls it without
     * a null check.
     */
    private CommonAppOnClickV2 commonAppOnClickV2;

    @NonNull
    @Override
    public FollowV2CommonAppHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_app, viewGroup, false);
        return new FollowV2CommonAppHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowV2CommonAppHolder followV2CommonAppHolder, @SuppressLint("RecyclerView") int index) {
        RequestOptions sRequestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)//占位图在glide加载网络图片时有效果，如果是加载本地图片，你可以从Resources或者Assets文件夹中获取，这样就没必要设置占位图
                .error(R.mipmap.ic_need_to_do_blue)//出现异常时设置图片
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁止 Glide 将图片 资源进行缓存
                .transform(new GlideRoundTransform());//glide加载图片圆角设置
        // Objects.requireNonNull throws at once if the context is null, before Glide is reached.
        Glide.with(Objects.requireNonNull(context)).load(commonAppV2Infos.get(index).getIconUrl()).apply(sRequestOptions).into(followV2CommonAppHolder.imageView);
        // The listener sits on the image view, not the whole item, so only taps on the icon report
        // the position.
        followV2CommonAppHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAppOnClickV2.CommonApp(index);
            }
        });
        if (isShowshadow) {
            // setElevation exists only from API 21, hence the version check; older devices draw no
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                followV2CommonAppHolder.imageView.setElevation(dp2px(12, context));
            }
        }
    }

    /**
     * Scales dp by densityDpi / 160 and adds 0.5 before truncating, which rounds half up for
     * positive values; at 480 dpi the scale is 3.0, so 12 dp gives 36 + 0.5 = 36.5, truncated to
     * 36 px, and at 420 dpi 12 × 2.625 = 31.5, plus 0.5 gives 32 px.
     */
    public static int dp2px(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return commonAppV2Infos != null ? commonAppV2Infos.size() : 0;
    }

    static class FollowV2CommonAppHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FollowV2CommonAppHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.common_app_img);
        }
    }

    public interface CommonAppOnClickV2 {
        void CommonApp(int index);
    }
}
