// Stand-in for the IM SDK: its chatting screen, plain: the title (the app's UI advice may give its own),
// the messages (custom views and taps handed to the app's bound advice), a text box, a send button and
// the reply bar.
package com.alibaba.mobileim.kit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_USER = "yw_user", EXTRA_APPKEY = "yw_appkey", EXTRA_TARGET = "yw_target",
            EXTRA_TRIBE = "yw_tribe";
    /** The kit's own reply bar items: album, camera, short video. */
    static final int[] DEFAULT_ITEMS = {6001, 6002, 6003};
    static final String[] DEFAULT_LABELS = {"相册", "拍照", "小视频"};
    private static final int MY_BUBBLE = 0xFF3A7BD5;
    private static final Pattern NUMBER = Pattern.compile("\\d{5,}");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            ChattingFragment f = new ChattingFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), f, "chatting").commitNow();
        }
    }

    /** Results of screens the page's advice started from this activity go to that advice. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChattingFragment f = (ChattingFragment) getSupportFragmentManager().findFragmentByTag("chatting");
        if (f != null && f.conversation != null) {
            f.operation.onActivityResult(requestCode, resultCode, data, f.conversation.getMessageLoader().getLoadedList());
        }
    }

    public static class ChattingFragment extends Fragment implements IYWConversationListener {
        private YWIMKit kit;
        private YWConversation conversation;
        private IMChattingPageOperateion operation;
        private TextView title;
        private BaseAdapter adapter;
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
            Pointcut pointcut = new Pointcut(this, conversation);
            operation = pointcut.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(getActivity());
            View customTitle = conversation == null ? null : pointcut.<IMChattingPageUI>getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT)
                    .getCustomTitleView(this, getActivity(), inflater, conversation);
            root.addView(customTitle != null ? customTitle : title);
            ListView list = new ListView(getActivity());
            adapter = new MessageAdapter();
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
                    String text = input.getText().toString();
                    if (conversation != null && text.length() > 0 && !operation.onSendButtonClick(ChattingFragment.this, conversation, text)) {
                        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, null);
                        input.setText("");
                    }
                }
            });
            // A tap on a message's row (its sender's name) is a tap on its sender's head.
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
            if (conversation != null) {
                root.addView(replyBar());
                YWMessage first = operation.ywMessageToSendWhenOpenChatting(this, conversation, conversation.getLastestMessage() == null);
                if (first != null) {
                    conversation.getMessageSender().sendMessage(first, 120, null);
                }
            }
            return root;
        }

        /** The kit's items as the advice changes them; a hidden one is left out, one without a listener does nothing here. */
        private View replyBar() {
            List<ReplyBarItem> items = new ArrayList<ReplyBarItem>();
            for (int i = 0; i < DEFAULT_ITEMS.length; i++) {
                ReplyBarItem item = new ReplyBarItem();
                item.setItemId(DEFAULT_ITEMS[i]);
                item.setItemLabel(DEFAULT_LABELS[i]);
                items.add(item);
            }
            items = operation.getCustomReplyBarItemList(this, conversation, items);
            LinearLayout bar = new LinearLayout(getActivity());
            for (int i = 0; items != null && i < items.size(); i++) {
                if (!items.get(i).isNeedHide()) {
                    TextView item = new TextView(getActivity());
                    item.setText(items.get(i).getItemLabel());
                    item.setPadding(12, 12, 12, 12);
                    item.setOnClickListener(items.get(i).getOnClicklistener());
                    bar.addView(item);
                }
            }
            return bar;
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
            adapter.notifyDataSetChanged();
        }

        /** One row a message: the sender's name, then the advice's custom view in a bubble, or the kit's text. */
        private class MessageAdapter extends BaseAdapter {
            private int customType(int position) {
                int type = operation.getCustomViewType(shown.get(position));
                return type >= 0 && type < operation.getCustomViewTypeCount() ? type : -1;
            }

            @Override
            public int getViewTypeCount() {
                return 1 + Math.max(0, operation.getCustomViewTypeCount());
            }

            @Override
            public int getItemViewType(int position) {
                return customType(position) + 1;
            }

            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return shown.get(position).getMsgId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final YWMessage m = shown.get(position);
                LinearLayout row = (LinearLayout) convertView;
                View old = null;
                if (row == null) {
                    row = new LinearLayout(getActivity());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.addView(new TextView(getActivity()));
                } else {
                    // a custom view sits in the kit's bubble (a FrameLayout): it is handed back for reuse
                    old = row.getChildAt(1) instanceof FrameLayout ? ((FrameLayout) row.getChildAt(1)).getChildAt(0) : null;
                    row.removeViewAt(1);
                }
                IYWContact author = kit.getContactService().getContactProfileInfo(m.getAuthorUserId(), kit.getIMCore().getAppKey());
                ((TextView) row.getChildAt(0)).setText(author == null ? m.getAuthorUserId() : author.getShowName());
                int type = customType(position);
                View custom = type < 0 ? null
                        : operation.getCustomView(ChattingFragment.this, m, old, type, new YWContactHeadLoadHelper());
                View content = textView(m);
                if (custom != null) {
                    if (custom.getParent() != null) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    content = new FrameLayout(getActivity());
                    ((FrameLayout) content).addView(custom);
                }
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operation.onMessageClick(ChattingFragment.this, m);
                    }
                });
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return operation.onMessageLongClick(ChattingFragment.this, m);
                    }
                });
                // my own messages sit in a coloured bubble, as the app's colours for them expect
                if (m.getAuthorUserId().equalsIgnoreCase(kit.getIMCore().getLoginUserId())) {
                    content.setBackgroundColor(MY_BUBBLE);
                    if (custom == null) {
                        ((TextView) content).setTextColor(Color.WHITE);
                    }
                }
                row.addView(content);
                return row;
            }
        }

        /** The kit's view of a message: its summary; in a text, runs of digits are numbers to tap. */
        private TextView textView(YWMessage m) {
            TextView text = new TextView(getActivity());
            SpannableString s = new SpannableString(m.getMessageBody().getSummary());
            if (m.getSubType() == 0) {
                Matcher number = NUMBER.matcher(s);
                while (number.find()) {
                    final String found = number.group();
                    s.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            operation.onNumberClick(getActivity(), found, widget);
                        }
                    }, number.start(), number.end(), 0);
                }
                text.setMovementMethod(LinkMovementMethod.getInstance());
            }
            text.setText(s);
            return text;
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
