/*
 * Full-screen dialog that lists the contacts chosen so far and lets the user remove some of them.
 * The constructor copies the given contacts into a list of its own. Each delete tap removes that
 * row from the shown list and adds the contact to delLinkManInfos. OK passes the removed contacts
 * to DelConfirmInterface and closes the dialog; back closes it without reporting anything. The
 * caller applies the removals when OK is tapped.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.adapters.DelSelectedLinkManAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelSelectedLinkManDialog extends Dialog implements DelSelectedLinkManAdapter.DelSelectedLinkManInterface {

    private Context context;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.lvSelected)
    ListView lvSelected;

    /**
     * A copy of the caller's list, so removals here leave the caller's list unchanged until it
     * gets the confirm callback.
     */
    private List<LinkManInfo> checkedLinkManInfos=new ArrayList<>();
    /**
     * Collects the removed contacts in the order they were deleted.
     */
    private List<LinkManInfo> delLinkManInfos=new ArrayList<>();
    private DelSelectedLinkManAdapter delSelectedLinkManAdapter;

    @OnClick({R.id.ivBack,R.id.tvOk})
    void click(View v){
        // Both bound views come here, and the branch is chosen by view id.
        switch (v.getId()){
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.tvOk:
                // The listener must be set before OK is tapped. If nothing was deleted it gets an
                // empty list.
                delConfirmInterface.DelConfirmClick(delLinkManInfos);
                dismiss();
                break;
        }
    }

    public DelSelectedLinkManDialog(@NonNull Context context,List<LinkManInfo> checkedLinkManInfos) {
        // The TransparentDialog style gives the dialog its look. The full-screen size is set in
        // onCreate.
        super(context, R.style.TransparentDialog);
        this.context=context;
        this.checkedLinkManInfos.addAll(checkedLinkManInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_selectedlinkman);
        // Called after setContentView, so the dialog window takes up the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Must come after setContentView, because the views are looked up in the layout set there.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        tvTitle.setText("已选联系人");
        // The OK button is shown, so the user can confirm the deletions.
        tvOk.setVisibility(View.VISIBLE);
        initCheckkedList();
    }

    private void initCheckkedList() {
        // The adapter is given this dialog's own list, so removing items from it and then calling
        // notifyDataSetChanged updates the rows.
        delSelectedLinkManAdapter=new DelSelectedLinkManAdapter(context,checkedLinkManInfos);
        delSelectedLinkManAdapter.setDelSelectedLinkManInterface(this);
        lvSelected.setAdapter(delSelectedLinkManAdapter);
    }

    @Override
    public void DelSelectedLinkManClick(int i, LinkManInfo linkManInfo) {
        // Removes the row by position before the list is refreshed. For example, deleting position
        // 1 from [X, Y, Z] shows [X, Z] and makes delLinkManInfos [Y].
        checkedLinkManInfos.remove(i);
        delSelectedLinkManAdapter.notifyDataSetChanged();

        delLinkManInfos.add(linkManInfo);
    }

    /**
     * Receives the removed contacts when OK is tapped.
     */
    private DelConfirmInterface delConfirmInterface;

    public DelConfirmInterface getDelConfirmInterface() {
        return delConfirmInterface;
    }

    public void setDelConfirmInterface(DelConfirmInterface delConfirmInterface) {
        this.delConfirmInterface = delConfirmInterface;
    }

    public interface DelConfirmInterface{
        void DelConfirmClick(List<LinkManInfo> linkManInfos);
    }

}
