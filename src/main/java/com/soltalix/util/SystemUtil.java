/*
 * Independent static helpers that share no state. Only the XML conversion combines two methods:
 * the public one parses the text with the platform DOM parser and passes the root element to a
 * recursive helper that builds the JSON tree.
 */
package com.soltalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SystemUtil {

    /** Percent-encodes the characters a URL can't carry (spaces, non-ASCII), keeping its structure. */
    public static String ecodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        // The loop walks by code point rather than by char, so a character outside the BMP is
        // encoded as one UTF-8 sequence and not as two broken surrogate halves.
        for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
            int c = url.codePointAt(i);
            // Reserved characters such as ?, &, =, / and an existing % pass through unchanged. For
            // example, "a b/é" becomes "a%20b/%C3%A9".
            if (c > 127 || c == ' ') {
                try {
                    // URLEncoder does form encoding, which turns a space into +, and the replace
                    // changes that to %20.
                    sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    sb.appendCodePoint(c);
                }
            } else {
                sb.appendCodePoint(c);
            }
        }
        return sb.toString();
    }

    /** MAC address of the first interface that has one, "02:00:00:00:00:00" when none can be read. */
    public static String getLocalMacAddressFromIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // The first interface left after skipping, in the order the system lists them,
                // supplies the address.
                if (mac == null || mac.length == 0 || ni.isLoopback()) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking with 0xff turns the signed byte into 0–255, so it prints as two
                    // lowercase hex digits.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        // Any exception, including a null interface enumeration, falls through to this fixed
        // value.
        return "02:00:00:00:00:00";
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * XML as JSON text keyed by the root element: an element with child elements becomes an
     * object (repeated names an array), a leaf its text. XML that can't be read is an IOException
     * (the callers catch it).
     */
    public static String xml2jsonString(String xml) throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            // For example, <a><b>1</b><b>2</b><c> x </c></a> gives {"a":{"b":["1","2"],"c":"x"}}.
            return new JSONObject().put(root.getNodeName(), toJson(root)).toString();
        } catch (IOException e) {
            // An IOException from parsing passes through unchanged. Parser, SAX and JSON errors
            // are wrapped, so callers handle a single exception type.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Object toJson(Element element) throws JSONException {
        NodeList children = element.getChildNodes();
        JSONObject json = new JSONObject();
        boolean hasElements = false;
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Text and comment nodes between child elements are skipped, and attributes are never
            // read, so mixed content keeps only its elements.
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;
            hasElements = true;
            String name = node.getNodeName();
            Object value = toJson((Element) node);
            // The first occurrence of a name is stored as a plain value, the second turns it into
            // a two-item array, and later ones are appended. A name that appears once is therefore
            // never an array.
            Object old = json.opt(name);
            if (old == null) {
                json.put(name, value);
            } else if (old instanceof JSONArray) {
                ((JSONArray) old).put(value);
            } else {
                json.put(name, new JSONArray().put(old).put(value));
            }
        }
        // A leaf's value is its trimmed text as a string, empty for an empty element, and numbers
        // are never converted.
        return hasElements ? json : element.getTextContent().trim();
    }
}
