// Stand-in for the IM SDK: one conversation of the account, its messages and unread count.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class YWConversation {
    protected final IYWConversationService service;
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    final List<YWMessage> messages = new ArrayList<YWMessage>();
    int unreadCount;

    protected YWConversation(IYWConversationService service, String conversationId, YWConversationType type, YWConversationBody body) {
        this.service = service;
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    /** The IM id of the other party (P2P) or null (tribe). */
    protected abstract String getPeerId();

    /** The tribe's id, 0 for a P2P conversation. */
    protected abstract long getTribeIdOrZero();

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public synchronized YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public MessageSender getMessageSender() {
        return new MessageSender();
    }

    public MessageLoader getMessageLoader() {
        return new MessageLoader();
    }

    /** Marks the conversation read (the stand-in keeps one count per conversation). */
    public void setMsgReadedStatusToServer(YWMessage message, IWxCallback callback) {
        synchronized (this) {
            unreadCount = 0;
        }
        service.notifyChanged();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public class MessageSender {
        /** Sends through the IM cloud; the stored message comes back to the list by the cloud's push. Logged out, it fails. */
        public void sendMessage(final YWMessage message, long timeoutSeconds, final IWxCallback callback) {
            IMWorker.work(new Runnable() {
                @Override
                public void run() {
                    if (!service.online) {
                        if (callback != null) {
                            IMWorker.main(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(-1, "not logged in");
                                }
                            });
                        }
                        return;
                    }
                    server.ImCloud.send(service.userId, getPeerId(), getTribeIdOrZero(), message.subType,
                            message.getContent(), message.getMessageBody().getSummary());
                    if (callback != null) {
                        IMWorker.main(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(message);
                            }
                        });
                    }
                }
            });
        }
    }

    public class MessageLoader {
        public List<YWMessage> getLoadedList() {
            synchronized (YWConversation.this) {
                return new ArrayList<YWMessage>(messages);
            }
        }

        /** Deletes the message from this device's list. */
        public void deleteMessage(YWMessage message) {
            synchronized (YWConversation.this) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getMsgId() == message.getMsgId()) {
                        messages.remove(i);
                    }
                }
            }
            service.notifyChanged();
        }
    }
}
