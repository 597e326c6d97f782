// Stand-in for the IM SDK: queries of the messages it keeps on the device.
package com.alibaba.mobileim.lib.model.datamodel;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

public class YWDataBaseUtils {
    /**
     * The account's messages matching the selection. The stand-in keeps only the messages not deleted
     * on this device, so it answers "deleted = ?" with "0" (all it keeps) or "1" (none).
     */
    public static List<YWMessage> queryMsg(YWIMCore core, String selection, String[] args, String orderBy) {
        if (!"deleted = ?".equals(selection)) {
            throw new IllegalArgumentException("unsupported selection: " + selection);
        }
        List<YWMessage> list = new ArrayList<YWMessage>();
        if ("0".equals(args[0])) {
            for (YWConversation c : core.getConversationService().getConversationList()) {
                list.addAll(c.getMessageLoader().getLoadedList());
            }
        }
        return list;
    }
}
