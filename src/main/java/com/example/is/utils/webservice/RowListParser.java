/*
 * Base SAX handler: a subclass names the row element and supplies newRow and setField, and each
 * row element becomes one object whose fields come from its child text. Rows are added in document
 * order to a list created at startDocument.
 */
package com.example.is.utils.webservice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 &lt;行标签&gt;&lt;字段/&gt;…&lt;/行标签&gt; 形式的列表，每行一个对象
 */
public abstract class RowListParser<T> extends DefaultHandler {
    private final String rowTag;
    protected List<T> rows;
    private T current;
    private final StringBuilder text = new StringBuilder();

    protected RowListParser(String rowTag) {
        this.rowTag = rowTag;
    }

    protected abstract T newRow();

    /** 行内的一个字段 */
    protected abstract void setField(T row, String tag, String value);

    @Override
    public void startDocument() {
        rows = new ArrayList<T>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (rowTag.equals(qName)) {
            current = newRow();
        }
        // Each opening tag clears the buffer, so it holds only the text of the most recently
        // opened element.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node across several calls, so the pieces are appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Elements outside any row are ignored.
        if (current == null) {
            return;
        }
        if (rowTag.equals(qName)) {
            rows.add(current);
            current = null;
        } else {
            // For example <phone_name> A </phone_name> inside a row gives setField(row,
            // "phone_name", "A").
            setField(current, qName, text.toString().trim());
        }
    }
}
