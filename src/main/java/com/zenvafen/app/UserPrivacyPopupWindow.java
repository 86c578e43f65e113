/*
 * Shows a privacy consent panel as a full-width popup and reports which of its three texts was
 * tapped. The constructor inflates layout_user_privacy and wires tv_privacy, tv_disagree and
 * tv_agree to onClick. Agree or disagree dismisses the popup and then calls the matching callback,
 * while the privacy text calls its callback and leaves the popup open.
 * setUserPrivacyClickInterface must be called before any tap, since onClick calls the listener
 * with no null check.
 */
package com.zenvafen.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class UserPrivacyPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    private Context context;
    private TextView tv_privacy,tv_disagree,tv_agree;
    public UserPrivacyPopupWindow(Context context){
        this.context=context;
        LayoutInflater mInflater=(LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView=mInflater.inflate(R.layout.layout_user_privacy,null);
        initView();
        // Outside touches are not handled and the window is not focusable, so within this class
        // only agree or disagree closes the panel.
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.setContentView(mView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(null);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.AnimationPop);
    }

    private void initView() {
        tv_privacy=mView.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_disagree=mView.findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(this);
        tv_agree=mView.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
    }

    public void setUserPrivacyClickInterface(UserPrivacyClickInterface userPrivacyClickInterface){
        this.userPrivacyClickInterface=userPrivacyClickInterface;
    }
    private UserPrivacyClickInterface userPrivacyClickInterface;
    public interface UserPrivacyClickInterface{
        void privacyClick();
        void agreeClick();
        void disagreeClick();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_privacy:
                userPrivacyClickInterface.privacyClick();
                break;
            case R.id.tv_agree:
                // The panel is dismissed before the callback runs, so the callback always sees it
                // already closed.
                dismiss();
                userPrivacyClickInterface.agreeClick();

                break;
            case R.id.tv_disagree:
                dismiss();
                userPrivacyClickInterface.disagreeClick();
                break;
        }
    }
}
