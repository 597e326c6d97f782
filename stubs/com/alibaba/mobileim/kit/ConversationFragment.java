// Stand-in for the IM SDK: its conversation list, plain: one row a conversation, a tap opens it.
package com.alibaba.mobileim.kit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment implements IYWConversationListener {
    private YWIMKit kit;
    private ArrayAdapter<String> adapter;
    private final List<YWConversation> shown = new ArrayList<YWConversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kit = YWAPI.getIMKitInstance(getArguments().getString(ChattingActivity.EXTRA_USER),
                getArguments().getString(ChattingActivity.EXTRA_APPKEY));
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YWConversation c = shown.get(position);
                startActivity(c instanceof TribeConversation
                        ? kit.getTribeChattingActivityIntent(((TribeConversation) c).getTribeId())
                        : kit.getChattingActivityIntent(((YWP2PConversationBody) c.getConversationBody()).getContact().getUserId(),
                        kit.getIMCore().getAppKey()));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        kit.getConversationService().addConversationListener(this);
        onItemUpdated();
    }

    @Override
    public void onPause() {
        super.onPause();
        kit.getConversationService().removeConversationListener(this);
    }

    @Override
    public void onItemUpdated() {
        shown.clear();
        shown.addAll(kit.getConversationService().getConversationList());
        adapter.clear();
        for (YWConversation c : shown) {
            adapter.add(ChattingActivity.titleOf(kit, c) + "：" + c.getLastestMessage().getMessageBody().getSummary()
                    + (c.getUnreadCount() > 0 ? " (" + c.getUnreadCount() + ")" : ""));
        }
    }
}
