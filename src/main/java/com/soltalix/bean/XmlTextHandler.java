package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * What the reply handlers share: tags are matched by qName, as the app's parsers are not
 * namespace-aware, and text that comes in pieces (around &amp;) is handed on joined, with its tag.
 */
public abstract class XmlTextHandler extends DefaultHandler {

    private String tagName;
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text(tagName, text.append(ch, start, length).toString());
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        tagName = null;
    }

    /** The text so far of the element tagName (null between elements). */
    protected abstract void text(String tagName, String data);
}
