/*
 * One shared instance, created on the first getInstance, holds an ICU transliterator built once.
 * segment scans the text by code point, buffers ASCII letters and digits, and flushes that buffer
 * as one segment when another character arrives or the text ends.
 */
package com.soldedex.cast.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a text for sorting: runs of Latin letters and digits are one segment (type 1), each Han
 * character is a segment of type 2 whose prefix is its pinyin, anything else is type 3.
 */
public class WordSegmenter {

    public static class Segment {
        public int type;
        public String prefix;
        public String word;

        Segment(int type, String prefix, String word) {
            this.type = type;
            this.prefix = prefix;
            this.word = word;
        }
    }

    private static WordSegmenter instance;
    private final Transliterator toLatin;

    private WordSegmenter() {
        // The compound rule turns Han into pinyin, then strips the tone marks to plain ASCII.
        toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized WordSegmenter getInstance() {
        if (instance == null) {
            instance = new WordSegmenter();
        }
        return instance;
    }

    public ArrayList<Segment> segment(String text) {
        ArrayList<Segment> list = new ArrayList<>();
        // Null gives an empty list, not an exception.
        if (text == null) {
            return list;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            // Code points rather than chars, so a Han character made of a surrogate pair stays one
            // segment; i moves on by 1 or 2.
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            // Only ASCII letters and digits join the run. Example: "ab中 c" gives [1, ab], [2,
            // ZHONG, 中], [1, c]; the space adds nothing.
            if (cp < 0x80 && Character.isLetterOrDigit(cp)) {
                latin.append(ch);
                continue;
            }
            if (latin.length() > 0) {
                list.add(new Segment(1, null, latin.toString()));
                latin.setLength(0);
            }
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                // Locale.ROOT keeps the upper-casing the same whatever the device locale.
                list.add(new Segment(2, toLatin.transliterate(ch).toUpperCase(Locale.ROOT), ch));
            } else if (!Character.isWhitespace(cp)) {
                list.add(new Segment(3, null, ch));
            }
        }
        if (latin.length() > 0) {
            list.add(new Segment(1, null, latin.toString()));
        }
        return list;
    }
}
