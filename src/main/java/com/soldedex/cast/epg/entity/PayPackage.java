/*
 * Keeps one pay package's display data together with the ClassificationBodyAdapter passed in with
 * it, as a plain holder that only stores and returns values.
 */
package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.adapter.ClassificationBodyAdapter;
import com.soldedex.cast.epg.bean.Channels;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a pay package's title, price, channels and adapter.
 */

public class PayPackage {
    private String title;
    private ClassificationBodyAdapter mBodyAdapter;
    /**
     * The empty list is only a default. Both constructors and setmContents store the caller's list
     * itself, so later edits through either reference are shared.
     */
    private List<Channels> mContents = new ArrayList<>();
    private int price;

    /**
     * This constructor sets no price, so getPrice returns 0 until setPrice is called.
     */
    public PayPackage(ClassificationBodyAdapter bodyAdapter, String title, List<Channels> contents) {
        this.mBodyAdapter = bodyAdapter;
        this.title = title;
        this.mContents = contents;
    }

    public PayPackage(ClassificationBodyAdapter mBodyAdapter, List<Channels> mContents, int price, String title) {
        this.mBodyAdapter = mBodyAdapter;
        this.mContents = mContents;
        this.price = price;
        this.title = title;
    }

    public ClassificationBodyAdapter getmBodyAdapter() {
        return mBodyAdapter;
    }

    public String getTitle() {
        return title;
    }

    public void setmBodyAdapter(ClassificationBodyAdapter mBodyAdapter) {
        this.mBodyAdapter = mBodyAdapter;
    }

    public void setmContents(List<Channels> mContents) {
        this.mContents = mContents;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Channels> getmContents() {
        return mContents;
    }

    public int getPrice() {
        return price;
    }

}
