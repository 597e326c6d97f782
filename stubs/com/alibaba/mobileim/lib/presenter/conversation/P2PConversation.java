// Stand-in for the IM SDK: a one-to-one conversation.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

public class P2PConversation extends YWConversation {
    private final String peerId;

    public P2PConversation(IYWConversationService service, String peerId, YWP2PConversationBody body) {
        super(service, "p2p" + peerId.toLowerCase(), YWConversationType.P2P, body);
        this.peerId = peerId.toLowerCase();
    }

    @Override
    protected String getPeerId() {
        return peerId;
    }

    @Override
    protected long getTribeIdOrZero() {
        return 0;
    }
}
