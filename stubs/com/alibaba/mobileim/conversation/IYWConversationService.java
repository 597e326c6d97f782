// Stand-in for the IM SDK: the conversations of one account, filled from the IM cloud's messages
// and kept up to date by its push while the account is logged in.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ImCloud;

public class IYWConversationService implements ImCloud.Listener {
    final String userId;
    private final String appKey;
    private final IYWContactService contactService;
    private final Map<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();
    private final List<IYWConversationListener> listeners = new ArrayList<IYWConversationListener>();
    /** The conversation the chatting screen shows: its new messages are read at once. */
    private String openConversationId;
    /** Logged in: messages go out and come in. */
    volatile boolean online;

    public IYWConversationService(String userId, String appKey, IYWContactService contactService) {
        this.userId = userId.toLowerCase();
        this.appKey = appKey;
        this.contactService = contactService;
    }

    /** Logged in: loads the stored messages and listens for new ones. */
    public void start() {
        synchronized (this) {
            conversations.clear();
        }
        for (Map<String, Object> row : ImCloud.messagesOf(userId)) {
            add(row, false);
        }
        ImCloud.addListener(this);
        online = true;
    }

    public void stop() {
        online = false;
        ImCloud.removeListener(this);
    }

    @Override
    public void onMessage(Map<String, Object> row) {
        if (add(row, true)) {
            notifyChanged();
        }
    }

    /** Puts a cloud message into its conversation; false when it is not the account's. */
    private synchronized boolean add(Map<String, Object> row, boolean isNew) {
        String from = String.valueOf(row.get("from")), to = String.valueOf(row.get("to"));
        long tribeId = Long.parseLong(String.valueOf(row.get("tribeid")));
        YWConversation c;
        if (tribeId != 0) {
            c = !ImCloud.tribesOf(userId).contains(ImCloud.tribe(tribeId)) ? null : createTribe(tribeId);
        } else if (userId.equals(from) || userId.equals(to)) {
            c = createP2P(userId.equals(from) ? to : from);
        } else {
            c = null;
        }
        if (c == null) {
            return false;
        }
        YWMessage m = YWMessage.fromCloud(row, c.getConversationId());
        synchronized (c) {
            c.messages.add(m);
            if (isNew && !userId.equals(from) && !c.getConversationId().equals(openConversationId)) {
                c.unreadCount++;
            }
        }
        return true;
    }

    private synchronized YWConversation createP2P(String peerId) {
        YWConversation c = conversations.get("p2p" + peerId.toLowerCase());
        if (c == null) {
            IYWContact contact = contactService.getContactProfileInfo(peerId, appKey);
            c = new P2PConversation(this, peerId, new YWP2PConversationBody(contact));
            conversations.put(c.getConversationId(), c);
        }
        return c;
    }

    private synchronized YWConversation createTribe(long tribeId) {
        YWConversation c = conversations.get("tribe" + tribeId);
        Map<String, Object> row = ImCloud.tribe(tribeId);
        if (c == null && row != null) {
            YWTribe tribe = new YWTribe(tribeId);
            tribe.update(String.valueOf(row.get("name")), String.valueOf(row.get("notice")), ImCloud.msgRecType(tribeId, userId));
            c = new TribeConversation(this, tribeId, new YWTribeConversationBody(tribe));
            conversations.put(c.getConversationId(), c);
        }
        return c;
    }

    /** Conversations with messages, latest first. */
    public synchronized List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<YWConversation>();
        for (YWConversation c : conversations.values()) {
            if (c.getLastestMessage() != null) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                return Long.compare(b.getLastestMessage().getTime(), a.getLastestMessage().getTime());
            }
        });
        return list;
    }

    public synchronized YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    public synchronized YWConversation getTribeConversation(long tribeId) {
        return conversations.get("tribe" + tribeId);
    }

    public synchronized int getAllUnreadCount() {
        int n = 0;
        for (YWConversation c : conversations.values()) {
            n += c.getUnreadCount();
        }
        return n;
    }

    public ConversationCreater getConversationCreater() {
        return new ConversationCreater();
    }

    public class ConversationCreater {
        public YWConversation createP2PConversation(String userId) {
            return createP2P(userId);
        }

        public YWConversation createTribeConversation(long tribeId) {
            return createTribe(tribeId);
        }
    }

    /** The chatting screen shows this conversation (null: none); showing it reads it. */
    public void setOpenConversation(YWConversation conversation) {
        synchronized (this) {
            openConversationId = conversation == null ? null : conversation.getConversationId();
        }
        if (conversation != null) {
            conversation.setMsgReadedStatusToServer(null, null);
        }
    }

    public synchronized void addConversationListener(IYWConversationListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeConversationListener(IYWConversationListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners on the main looper. */
    void notifyChanged() {
        final List<IYWConversationListener> copy;
        synchronized (this) {
            copy = new ArrayList<IYWConversationListener>(listeners);
        }
        IMWorker.main(new Runnable() {
            @Override
            public void run() {
                for (IYWConversationListener l : copy) {
                    l.onItemUpdated();
                }
            }
        });
    }
}
