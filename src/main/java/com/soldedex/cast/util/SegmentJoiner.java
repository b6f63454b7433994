/*
 * Splits text with WordSegmenter and joins the segments with single spaces, writing a type-2
 * segment as its prefix then its word. It returns "$" when segmentation yields nothing.
 */
package com.soldedex.cast.util;

import java.util.ArrayList;

public class SegmentJoiner {
	public static String segmentToText(String text){
		ArrayList<WordSegmenter.Segment> data = WordSegmenter.getInstance().segment(text);

		String remote = "$";
		if (data != null && data.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (WordSegmenter.Segment s : data) {
				// For example, segment "a" of type 1 followed by prefix "p" and word "b" of type 2
				// gives "a p b".
				if (2 == s.type) {
					if (sb.length() > 0)
						sb.append(' ');
					sb.append(s.prefix);
					sb.append(' ');
					sb.append(s.word);
				} else {
					if (sb.length() > 0)
						sb.append(' ');
					sb.append(s.word);
				}
			}

			remote = sb.toString();
		}
		else{
			remote = "$";
		}
		return remote;
	}
}
