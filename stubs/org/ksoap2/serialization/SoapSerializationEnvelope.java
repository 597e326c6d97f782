// Working replacement for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the request, reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first value of the reply body, or throws the reply's fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Gives only the first property even when the body holds several; ksoap2 returns a Vector
        // of them all in that case.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request document: bodyOut as the body element, its properties as string children. */
    public String toXml() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>")
                .append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
        for (int i = 0; i < out.getPropertyCount(); i++) {
            String n = out.getPropertyName(i);
            Object v = out.getProperty(i);
            if (v == null) {
                sb.append('<').append(n).append(" i:nil=\"true\" />");
            } else {
                // Every non-null value goes out as text typed d:string, and a nested SoapObject
                // goes out as its toString text; ksoap2 types numbers and booleans by their class
                // and writes nested objects as elements.
                sb.append('<').append(n).append(" i:type=\"d:string\">").append(escape(v.toString()))
                        .append("</").append(n).append('>');
            }
        }
        return sb.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a reply document into bodyIn: the body's first element, or a SoapFault. */
    public void parse(byte[] xml) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            body = first(doc.getDocumentElement(), "Body");
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage());
        }
        Element content = body == null ? null : first(body, null);
        if (content == null) {
            throw new IOException("SOAP reply without a body element");
        }
        if ("Fault".equals(local(content))) {
            // Only faultcode and faultstring are kept; ksoap2's fault also reads faultactor and
            // detail.
            Element code = first(content, "faultcode");
            Element text = first(content, "faultstring");
            bodyIn = new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
        } else {
            bodyIn = read(content);
        }
    }

    /** An element with children becomes a SoapObject; text becomes a SoapPrimitive; an empty one is an "anyType" SoapObject. */
    private static Object read(Element e) {
        List<Element> kids = children(e);
        if (kids.isEmpty()) {
            if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
                return null;
            }
            String text = e.getTextContent();
            return text.isEmpty() ? new SoapObject(e.getNamespaceURI(), "anyType")
                    : new SoapPrimitive(e.getNamespaceURI(), local(e), text);
        }
        SoapObject so = new SoapObject(e.getNamespaceURI(), local(e));
        for (Element k : kids) {
            so.addProperty(local(k), read(k));
        }
        return so;
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element first(Element e, String localName) {
        for (Element k : children(e)) {
            if (localName == null || localName.equals(local(k))) {
                return k;
            }
        }
        return null;
    }

    private static String local(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
