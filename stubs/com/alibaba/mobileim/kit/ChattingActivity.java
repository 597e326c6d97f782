// Stand-in for the IM SDK: its chatting screen, plain: the messages, a text box and a send button.
package com.alibaba.mobileim.kit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

import java.util.ArrayList;
import java.util.List;

public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_USER = "yw_user", EXTRA_APPKEY = "yw_appkey", EXTRA_TARGET = "yw_target",
            EXTRA_TRIBE = "yw_tribe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            ChattingFragment f = new ChattingFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), f).commitNow();
        }
    }

    public static class ChattingFragment extends Fragment implements IYWConversationListener {
        private YWIMKit kit;
        private YWConversation conversation;
        private TextView title;
        private ArrayAdapter<String> adapter;
        private final List<YWMessage> shown = new ArrayList<YWMessage>();

        public YWConversation getConversation() {
            return conversation;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            kit = YWAPI.getIMKitInstance(args.getString(EXTRA_USER), args.getString(EXTRA_APPKEY));
            IYWConversationService service = kit.getConversationService();
            conversation = args.containsKey(EXTRA_TRIBE)
                    ? service.getConversationCreater().createTribeConversation(args.getLong(EXTRA_TRIBE))
                    : service.getConversationCreater().createP2PConversation(args.getString(EXTRA_TARGET));
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(getActivity());
            root.addView(title);
            ListView list = new ListView(getActivity());
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
            list.setAdapter(adapter);
            root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
            LinearLayout bar = new LinearLayout(getActivity());
            final EditText input = new EditText(getActivity());
            bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
            Button send = new Button(getActivity());
            send.setText("发送");
            bar.addView(send);
            root.addView(bar);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conversation != null && input.getText().length() > 0) {
                        conversation.getMessageSender().sendMessage(
                                YWMessageChannel.createTextMessage(input.getText().toString()), 120, null);
                        input.setText("");
                    }
                }
            });
            // A tap on a message is a tap on its sender's head.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IYWContactHeadClickListener l = kit.getContactService().getContactHeadClickListener();
                    if (l != null) {
                        l.onUserHeadClick(ChattingFragment.this, conversation, shown.get(position).getAuthorUserId(),
                                kit.getIMCore().getAppKey(), false);
                    }
                }
            });
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (conversation != null) {
                kit.getConversationService().addConversationListener(this);
                kit.getConversationService().setOpenConversation(conversation);
            }
            onItemUpdated();
        }

        @Override
        public void onPause() {
            super.onPause();
            kit.getConversationService().removeConversationListener(this);
            kit.getConversationService().setOpenConversation(null);
        }

        @Override
        public void onItemUpdated() {
            if (conversation == null) {
                title.setText("无法打开会话");
                return;
            }
            title.setText(titleOf(kit, conversation));
            shown.clear();
            shown.addAll(conversation.getMessageLoader().getLoadedList());
            adapter.clear();
            for (YWMessage m : shown) {
                IYWContact author = kit.getContactService().getContactProfileInfo(m.getAuthorUserId(), kit.getIMCore().getAppKey());
                adapter.add((author == null ? m.getAuthorUserId() : author.getShowName()) + "：" + m.getMessageBody().getSummary());
            }
        }
    }

    /** The other party's name or the tribe's name. */
    static String titleOf(YWIMKit kit, YWConversation c) {
        if (c.getConversationBody() instanceof YWTribeConversationBody) {
            return ((YWTribeConversationBody) c.getConversationBody()).getTribe().getTribeName();
        }
        IYWContact contact = ((YWP2PConversationBody) c.getConversationBody()).getContact();
        return contact == null ? c.getConversationId() : contact.getShowName();
    }
}
