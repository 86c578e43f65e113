package com.zenvafen.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvafen.app.R;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A tab's page: a status bar strip over the page's own layout. The main screen sets titleRes and
 * calls onActivityStart when it starts.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;
    protected View mStatusBarView;
    public String titleRes;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_base, container, false);
        mStatusBarView = root.findViewById(R.id.status_bar_view);
        // Inflated against root for its layout params. It is then added with height 0 and weight
        // 1, so the page fills what the status bar leaves.
        mView = inflater.inflate(getLayoutId(), root, false);
        root.addView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Bound before initView so subclasses can use the bound views there and in initData.
        ButterKnife.bind(this, mView);
        initView();
        initData();
        initListener();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Does nothing by default; pages override it to act when the main screen starts.
     */
    public void onActivityStart() {
    }

    /**
     * Hands permission answers to EasyPermissions, which tells a page that implements its
     * PermissionCallbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
