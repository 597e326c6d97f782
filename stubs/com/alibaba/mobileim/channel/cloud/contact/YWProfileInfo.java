// Stand-in for the IM SDK: a user's profile as the IM cloud gives it.
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {
    public String userId;
    public String nick;
    public String icon;
}
