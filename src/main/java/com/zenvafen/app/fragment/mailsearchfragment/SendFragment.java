/*
 * Presents one tab of mail search results, swapping between a list and a placeholder image.
 * onCreateView stores both views. setData then fills and shows the list, and setIvNoData hides it
 * and shows the placeholder. Row taps reach MailListItemClick, which opens MailDetailsActivity for
 * the chosen mail.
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

public class SendFragment extends Fragment implements MailListAdapter.MailListItemClickInterface {

    private ListView listView;
    private MailListAdapter mailListAdapter;
    private ImageView ivNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        ivNoData = view.findViewById(R.id.ivNoData);
        listView = view.findViewById(R.id.search_send_list);
        listView.setFocusable(false);
        return view;
    }

    /**
     * Must follow onCreateView, since it uses the stored views. Passing a new list replaces the
     * whole adapter and registers this fragment again as its click listener.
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
        // The receiving activity gets the ids under these exact keys, messageId and mailBoxId,
        // with mailBoxId spelled with a capital B.
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        intent.putExtra("mailBoxId", mailListInfo.getMailboxId());
        startActivity(intent);
    }

    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
