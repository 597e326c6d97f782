// Stand-in for the IM SDK's smiley cache (com.alibaba.mobileim.utility.IMSmilyCache): the SDK's smiley images can't be had, so the text comes back as plain spannable text.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.text.SpannableString;

public class IMSmilyCache {
    private static final IMSmilyCache INSTANCE = new IMSmilyCache();

    public static IMSmilyCache getInstance() {
        return INSTANCE;
    }

    public CharSequence getSmilySpan(Context context, String text, int size, boolean isSelf) {
        return new SpannableString(text == null ? "" : text);
    }
}
