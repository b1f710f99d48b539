// Stand-in for the cocos2d engine: reads a Zwoptex/TexturePacker sprite atlas (Apple plist XML).
package org.cocos2d.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZwoptexParser {

    /**
     * Returns "frames" (frame name to "frame" CGRect, "offset" CGPoint, "rotated" Boolean,
     * "sourceSize" CGSize) and "metadata" (always present; "scale" as a Float when given).
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseZwoptex(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        Object root = null;
        for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                root = readValue(parser);
                break;
            }
        }
        if (!(root instanceof Map)) {
            throw new XmlPullParserException("not a plist dictionary");
        }
        Map<String, Object> plist = (Map<String, Object>) root;
        HashMap<String, Object> metadata = new HashMap<String, Object>();
        if (plist.get("metadata") instanceof Map) {
            metadata.putAll((Map<String, Object>) plist.get("metadata"));
        }
        if (metadata.containsKey("scale")) {
            metadata.put("scale", Float.valueOf(String.valueOf(metadata.get("scale"))));
        }
        HashMap<String, HashMap<String, Object>> frames = new HashMap<String, HashMap<String, Object>>();
        if (plist.get("frames") instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) plist.get("frames")).entrySet()) {
                frames.put(e.getKey(), frameInfo((Map<String, Object>) e.getValue()));
            }
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("frames", frames);
        result.put("metadata", metadata);
        return result;
    }

    /** Formats 0 (numbers), 1 and 2 ("{{x,y},{w,h}}" strings), and 3 (TexturePacker keys). */
    private static HashMap<String, Object> frameInfo(Map<String, Object> f) {
        HashMap<String, Object> info = new HashMap<String, Object>();
        if (f.containsKey("x")) {
            info.put("frame", CGRect.make(num(f.get("x")), num(f.get("y")), num(f.get("width")), num(f.get("height"))));
            info.put("offset", CGPoint.ccp(num(f.get("offsetX")), num(f.get("offsetY"))));
            info.put("sourceSize", CGSize.make(Math.abs(num(f.get("originalWidth"))),
                    Math.abs(num(f.get("originalHeight")))));
            info.put("rotated", Boolean.FALSE);
        } else if (f.containsKey("textureRect")) {
            float[] r = numbers(f.get("textureRect"), 4);
            float[] o = numbers(f.get("spriteOffset"), 2);
            float[] s = numbers(f.get("spriteSourceSize"), 2);
            info.put("frame", CGRect.make(r[0], r[1], r[2], r[3]));
            info.put("offset", CGPoint.ccp(o[0], o[1]));
            info.put("sourceSize", CGSize.make(s[0], s[1]));
            info.put("rotated", Boolean.TRUE.equals(f.get("textureRotated")));
        } else {
            float[] r = numbers(f.get("frame"), 4);
            float[] o = numbers(f.get("offset"), 2);
            float[] s = numbers(f.get("sourceSize"), 2);
            info.put("frame", CGRect.make(r[0], r[1], r[2], r[3]));
            info.put("offset", CGPoint.ccp(o[0], o[1]));
            info.put("sourceSize", CGSize.make(s[0], s[1]));
            info.put("rotated", Boolean.TRUE.equals(f.get("rotated")));
        }
        return info;
    }

    private static float num(Object o) {
        return o == null ? 0 : Float.parseFloat(String.valueOf(o));
    }

    /** The numbers of a string such as "{{1,2},{3,4}}"; missing ones are 0. */
    private static float[] numbers(Object o, int count) {
        float[] result = new float[count];
        if (o != null) {
            String[] parts = String.valueOf(o).replaceAll("[{}\\s]", "").split(",");
            for (int i = 0; i < count && i < parts.length; i++) {
                if (!parts[i].isEmpty()) {
                    result[i] = Float.parseFloat(parts[i]);
                }
            }
        }
        return result;
    }

    /** Reads the value whose start tag is current, up to its end tag. */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            HashMap<String, Object> dict = new HashMap<String, Object>();
            String key = null;
            for (int ev = parser.next(); ev != XmlPullParser.END_TAG; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else {
                        dict.put(key, readValue(parser));
                    }
                }
            }
            return dict;
        }
        if ("array".equals(tag)) {
            List<Object> list = new ArrayList<Object>();
            for (int ev = parser.next(); ev != XmlPullParser.END_TAG; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    list.add(readValue(parser));
                }
            }
            return list;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            parser.nextTag();
            return Boolean.valueOf(tag);
        }
        String text = parser.nextText().trim();
        if ("real".equals(tag)) {
            return Float.valueOf(text);
        }
        if ("integer".equals(tag)) {
            return Integer.valueOf(text);
        }
        return text;
    }
}
