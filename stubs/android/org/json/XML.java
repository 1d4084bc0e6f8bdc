package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for org.json's XML class (org.json:json), which the AEPS library imports.
 * XML to JSON for the AEPS library (Aadhaar QR payload, RD service PID and device info XML).
 * Android's own org.json has no XML class, and the one of the org.json:json artifact calls
 * JSONTokener/JSONObject members that Android's org.json lacks (NoSuchMethodError), so this one
 * uses only Android's org.json. Same shape as org.json's XML.toJSONObject: each element becomes a
 * key, its attributes keys of its object, its text "content" (or the value itself when it has no
 * attributes or children), repeated elements an array. Values stay strings (org.json's
 * keepStrings); JSONObject.getInt/getBoolean convert them.
 */
public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        JSONObject root = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            while (parser.next() != XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) return root;
            }
            root.accumulate(parser.getName(), element(parser));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("Invalid XML: " + e.getMessage());
        }
        return root;
    }

    /** Reads the element the parser is on, up to its end tag. */
    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                object.accumulate(parser.getName(), element(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) return content;
        if (!content.isEmpty()) object.accumulate("content", content);
        return object;
    }
}
