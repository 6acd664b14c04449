package com.branoro.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a course's scorm.xml with a pull parser.
 */
public class PullUtil {

    /**
     * The launch page: the href of the first resource element, relative to the course folder;
     * null when there is none.
     */
    public static String readHtml(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "resource".equals(parser.getName())) {
                String href = parser.getAttributeValue(null, "href");
                if (href != null) {
                    return href;
                }
            }
        }
        return null;
    }
}
