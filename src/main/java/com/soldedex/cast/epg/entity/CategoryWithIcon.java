package com.soldedex.cast.epg.entity;

/**
 * A category name with the drawable shown for it in the guide grid.
 */
public class CategoryWithIcon {
    private String categoryName;
    private int imageId;

    public CategoryWithIcon(String categoryName, int imageId) {
        this.categoryName = categoryName;
        this.imageId = imageId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getImageId() {
        return imageId;
    }
}
