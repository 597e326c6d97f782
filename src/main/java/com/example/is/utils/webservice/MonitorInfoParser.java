package com.example.is.utils.webservice;

import com.example.is.bean.monitor.MemInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析家长监控权限：&lt;MemInfos&gt;&lt;MemInfo&gt;&lt;right/&gt;&lt;times/&gt;&lt;/MemInfo&gt;&lt;/MemInfos&gt;，right为"0"表示VIP，times为每日试看次数
 */
public class MonitorInfoParser extends DefaultHandler {
    private List<MemInfo> memInfos;
    private MemInfo current;
    private final StringBuilder text = new StringBuilder();

    public List<MemInfo> getMemInfo() {
        return memInfos;
    }

    @Override
    public void startDocument() {
        memInfos = new ArrayList<MemInfo>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("MemInfo".equals(qName)) {
            current = new MemInfo();
        }
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (current == null) {
            return;
        }
        if ("right".equals(qName)) {
            current.setRight(text.toString().trim());
        } else if ("times".equals(qName)) {
            current.setTimes(text.toString().trim());
        } else if ("MemInfo".equals(qName)) {
            memInfos.add(current);
            current = null;
        }
    }
}
