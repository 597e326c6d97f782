/*
 * SAX handler that collects one MemInfo per MemInfo element, filling its right and times fields
 * from the text of its child elements.
 */
package com.example.is.utils.webservice;

import com.example.is.bean.monitor.MemInfo;

import java.util.List;

/**
 * 解析家长监控权限：&lt;MemInfos&gt;&lt;MemInfo&gt;&lt;right/&gt;&lt;times/&gt;&lt;/MemInfo&gt;&lt;/MemInfos&gt;，right为"0"表示VIP，times为每日试看次数
 */
public class MonitorInfoParser extends RowListParser<MemInfo> {

    public MonitorInfoParser() {
        super("MemInfo");
    }

    public List<MemInfo> getMemInfo() {
        // Null until a parse has started, because the list is created in startDocument.
        return rows;
    }

    @Override
    protected MemInfo newRow() {
        return new MemInfo();
    }

    @Override
    protected void setField(MemInfo row, String tag, String value) {
        // Tags other than right and times are ignored; values arrive already trimmed.
        if ("right".equals(tag)) {
            row.setRight(value);
        } else if ("times".equals(tag)) {
            row.setTimes(value);
        }
    }
}
