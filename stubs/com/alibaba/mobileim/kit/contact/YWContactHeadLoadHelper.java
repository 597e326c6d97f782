// Stand-in for the IM SDK: loads heads into the chatting page's views (handed to custom views; the stand-in loads none).
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
