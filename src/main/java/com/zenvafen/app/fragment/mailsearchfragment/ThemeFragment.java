/*
 * Displays one group of mail search results in a list, or a placeholder image when the search
 * found nothing. The views are looked up in onCreateView. setData and setIvNoData then toggle
 * their visibility so that only one is shown at a time. Selecting a row starts MailDetailsActivity
 * with that message's ids.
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

public class ThemeFragment extends Fragment implements MailListAdapter.MailListItemClickInterface{


    private ListView listView;
    private MailListAdapter mailListAdapter;
    private ImageView ivNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        ivNoData = view.findViewById(R.id.ivNoData);
        listView = view.findViewById(R.id.search_theme_list);
        listView.setFocusable(false);
        return view;
    }

    /**
     * Calling this before onCreateView would find the view fields still unset. Every call discards
     * the previous adapter and wraps the new list in a fresh one.
     */
    public void setData(List<MailListInfo> mailListInfos) {
        ivNoData.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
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
        // The position and selection flags are ignored. Only the message id and mailbox id from
        // the tapped item travel to the details screen.
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        intent.putExtra("mailBoxId", mailListInfo.getMailboxId());
        startActivity(intent);
    }

    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
