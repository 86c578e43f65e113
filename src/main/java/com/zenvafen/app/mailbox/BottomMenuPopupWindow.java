/*
 * A bottom sheet of actions for one mail message, shown as a full-width popup. The constructor
 * inflates the layout, wires the views in initView and fills the horizontal menu in initData from
 * the message's favorite and read flags. It then sets the popup's content, size, focus, background
 * and animation. Each choice dismisses the popup first and then reports to the
 * BottomMenuClickInterface. That interface must be set before the user taps anything, because the
 * calls to it are made without a null check.
 */
package com.zenvafen.app.mailbox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.mailbox.adapters.BottomMenuListAdapter;
import com.zenvafen.app.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mView;
    private LinearLayout phoneLayout, stickLayout;
    private HorizontalListView lvMenu;
    private TextView tvCancel;
    private MessageInfo messageInfo;

    public BottomMenuPopupWindow(Context context, MessageInfo messageInfo) {
        this.context = context;
        this.messageInfo = messageInfo;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.layout_mail_menu_bottompop, null);
        initView();
        initData();
        this.setOutsideTouchable(true);
        this.mView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Releasing a tap above the top of pop_layout closes the popup: with the panel's
                // top at 600 px, a release at y 300 dismisses it and a release at y 700 does not.
                // The listener returns true for every event it receives.
                int height = mView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(mView);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPop);

    }

    private void initView() {
        phoneLayout = mView.findViewById(R.id.phoneLayout);
        phoneLayout.setOnClickListener(this);
        stickLayout = mView.findViewById(R.id.stickLayout);
        stickLayout.setOnClickListener(this);
        lvMenu = mView.findViewById(R.id.lvMenu);
        tvCancel = mView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);

    }

    private void initData() {
        // The list always has ten entries, because each flag test adds exactly one, so a position
        // means the same action for every message. 0 is label, 1 the follow toggle, 2 move, 3 the
        // read toggle, then 4 to 9 are spam, reply, reply all, relay and the two delete entries.
        // Inserting an entry shifts every later position that BottomMenuListClick receives.
        List<BottomMenuInfo> bottomMenuInfos = new ArrayList<>();
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_label_gray, R.string.text_add_label));
        // A flag that is non-empty and not "0" counts as set: "1" offers cancel-follow, while
        // null, empty or "0" offers add-follow.
        if (!TextUtils.isEmpty(messageInfo.getFlagFavorite()) && !messageInfo.getFlagFavorite().equals("0"))
            bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_star_blue, R.string.text_cancel_follow));
        else
            bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_star_gray, R.string.text_add_follow));

        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_moveto_gray, R.string.text_moveto));

        // The read flag gets the same test: text_add_unread is shown when the flag is set,
        // text_add_read otherwise.
        if (!TextUtils.isEmpty(messageInfo.getFlagReaded()) && !messageInfo.getFlagReaded().equals("0"))
            bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_read_blue, R.string.text_add_unread));
        else
            bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_unread_gray, R.string.text_add_read));

        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_spam_gray, R.string.text_this_is_spam));
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_reply_gray, R.string.text_reply));
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_reply_all, R.string.text_reply_all));
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_relay_gray, R.string.text_relay));
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_trash_gray, R.string.text_del));
        bottomMenuInfos.add(new BottomMenuInfo(R.mipmap.ic_mail_trash_gray, R.string.text_delete));
        BottomMenuListAdapter bottomMenuListAdapter = new BottomMenuListAdapter(context, bottomMenuInfos);
        lvMenu.setAdapter(bottomMenuListAdapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position is passed on unchanged; its meaning comes only from the
                // order built above.
                dismiss();
                bottomMenuClickInterface.BottomMenuListClick(position);

            }
        });
    }

    private BottomMenuClickInterface bottomMenuClickInterface;

    public BottomMenuClickInterface getBottomMenuClickInterface() {
        return bottomMenuClickInterface;
    }

    public void setBottomMenuClickInterface(BottomMenuClickInterface bottomMenuClickInterface) {
        this.bottomMenuClickInterface = bottomMenuClickInterface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneLayout:
                dismiss();
                bottomMenuClickInterface.BottomMenuPhoneClick();
                break;
            case R.id.stickLayout:
                dismiss();
                bottomMenuClickInterface.BottomMenuStickClick();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * Callback for the two fixed rows and for the menu list, which reports only the tapped
     * position.
     */
    public interface BottomMenuClickInterface {
        void BottomMenuPhoneClick();

        void BottomMenuStickClick();

        void BottomMenuListClick(int position);
    }

    /**
     * One menu entry: a drawable resource id and a string resource id for its title.
     */
    public class BottomMenuInfo {
        private int imgRes;
        private int titleName;

        public BottomMenuInfo(int imgRes, int titleName) {
            this.imgRes = imgRes;
            this.titleName = titleName;
        }

        public int getImgRes() {
            return imgRes;
        }

        public void setImgRes(int imgRes) {
            this.imgRes = imgRes;
        }

        public int getTitleName() {
            return titleName;
        }

        public void setTitleName(int titleName) {
            this.titleName = titleName;
        }
    }
}
