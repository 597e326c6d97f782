// Stand-in for the IM SDK: a tribe conversation.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

public class TribeConversation extends YWConversation {
    private final long tribeId;

    public TribeConversation(IYWConversationService service, long tribeId, YWTribeConversationBody body) {
        super(service, "tribe" + tribeId, YWConversationType.Tribe, body);
        this.tribeId = tribeId;
    }

    public long getTribeId() {
        return tribeId;
    }

    @Override
    protected String getPeerId() {
        return null;
    }

    @Override
    protected long getTribeIdOrZero() {
        return tribeId;
    }
}
