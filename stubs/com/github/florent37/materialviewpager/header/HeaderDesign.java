// Stand-in for MaterialViewPager's HeaderDesign (obfuscated factory): written from the app's callers.
package com.github.florent37.materialviewpager.header;

public class HeaderDesign {

    final int colorRes;
    final String imageUrl;

    private HeaderDesign(int colorRes, String imageUrl) {
        this.colorRes = colorRes;
        this.imageUrl = imageUrl;
    }

    /** A header of the given colour resource and image URL. */
    public static HeaderDesign a(int colorRes, String imageUrl) {
        return new HeaderDesign(colorRes, imageUrl);
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
