/*
 * Groups a CategoryWithIcon, its Classification and an optional TV platform string into one
 * mutable value holder. Each field is read and replaced only through its own getter and setter,
 * and no value is checked.
 */
package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.Classification;

public class Category {
    private CategoryWithIcon categoryWithIcon;
    private Classification classifications;
    private String tvPlatForm;

    /**
     * Leaves tvPlatForm null, so callers that need a platform must use the three-argument
     * constructor or setTvPlatForm.
     */
    public Category(CategoryWithIcon cate, Classification classifications) {
        this.categoryWithIcon = cate;
        this.classifications = classifications;
    }

    public Category(CategoryWithIcon categoryWithIcon, Classification classifications, String tvPlatForm) {
        this.categoryWithIcon = categoryWithIcon;
        this.classifications = classifications;
        this.tvPlatForm = tvPlatForm;
    }

    public void setCategoryWithIcon(CategoryWithIcon categoryWithIcon) {
        this.categoryWithIcon = categoryWithIcon;
    }

    public CategoryWithIcon getCategoryWithIcon() {
        return categoryWithIcon;
    }

    public void setClassifications(Classification classifications) {
        this.classifications = classifications;
    }

    public Classification getClassifications() {
        return classifications;
    }

    public String getTvPlatForm() {
        return tvPlatForm;
    }

    public void setTvPlatForm(String tvPlatForm) {
        this.tvPlatForm = tvPlatForm;
    }
}
