package com.lornetro.surahalmulk.util;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads one surah out of a text resource laid out as sura elements holding aya elements, each
 * verse in the aya's text attribute.
 */
public class XmlTextLoader {

    /**
     * Returns the opening line, then the verses of the given surah in document order. A parse
     * error ends the list where it happened.
     */
    public static ArrayList<String> loadVerses(Context context, XmlPullParser parser, int surah, String opening) {
        ArrayList<String> verses = new ArrayList<>();
        verses.add(opening);
        boolean inSurah = false;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("sura")) {
                    inSurah = String.valueOf(surah).equals(parser.getAttributeValue(null, "index"));
                } else if (event == XmlPullParser.START_TAG && inSurah && parser.getName().equals("aya")) {
                    verses.add(parser.getAttributeValue(null, "text"));
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("sura")) {
                    inSurah = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verses;
    }
}
