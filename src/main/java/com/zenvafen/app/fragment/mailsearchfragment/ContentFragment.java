/*
 * Shows one list of mail search results, or a placeholder image when there are none. onCreateView
 * finds the placeholder and list views, and the caller then uses setData or setIvNoData, each of
 * which makes one of the two views visible and hides the other. Tapping a row opens
 * MailDetailsActivity for that mail.
 */
package com.zenvafen.app.fragment.mailsearchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.mailbox.adapters.MailListAdapter;

import java.util.List;

public class ContentFragment extends Fragment implements MailListAdapter.MailListItemClickInterface {


    private ImageView ivNoData;
    private ListView listView;
    private MailListAdapter mailListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        // Both views are kept in fields for setData and setIvNoData, so those two methods may only
        // run after this one has.
        ivNoData = view.findViewById(R.id.ivNoData);
        listView = view.findViewById(R.id.search_content_list);
        listView.setFocusable(false);
        return view;
    }

    public void setData(List<MailListInfo> mailListInfos) {
        ivNoData.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Each call builds a fresh adapter over the given list instead of updating the old one,
        // and registers this fragment so row taps come back to MailListItemClick.
        mailListAdapter = new MailListAdapter(getActivity(),mailListInfos);
        mailListAdapter.setMailListItemClickInterface(this);
        listView.setAdapter(mailListAdapter);
    }

    public void setIvNoData() {
        ivNoData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void MailListItemClick(int position, MailListInfo mailListInfo, boolean showSelected, boolean isSelected) {
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        intent.putExtra("mailBoxId", mailListInfo.getMailboxId());
        startActivity(intent);
    }

    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
