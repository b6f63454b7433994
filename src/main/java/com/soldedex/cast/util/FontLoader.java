/*
 * Hands out the three Roboto typefaces from the app assets, creating each one on first request and
 * caching it in a static field so later calls share one object.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	public enum FontWeight {
		LIGHT, BLACK, REGULAR
	}

	private static Typeface regularFont;
	private static Typeface lightFont;
	private static Typeface blackFont;

	public static Typeface getTypeface(Context c, FontWeight weight) {
		switch (weight) {
		case LIGHT:
			if (lightFont == null)
				lightFont = Typeface.createFromAsset(c.getAssets(),
						"fonts/Roboto-Light.ttf");
			return lightFont;
		case BLACK:
			if (blackFont == null)
				blackFont = Typeface.createFromAsset(c.getAssets(),
						"fonts/Roboto-Black.ttf");
			return blackFont;
		// REGULAR lands here; a null weight throws NullPointerException at the switch.
		default:
			if (regularFont == null)
				regularFont = Typeface.createFromAsset(c.getAssets(),
						"fonts/Roboto-Regular.ttf");
			return regularFont;
		}
	}
}
