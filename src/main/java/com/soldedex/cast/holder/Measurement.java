/*
 * Holds a count and a ratio, both fixed at construction and read only through getters.
 */
package com.soldedex.cast.holder;

public class Measurement {

    private int count;
    private double ratio;

    public Measurement(int count, double ratio) {
        this.count = count;
        this.ratio = ratio;
    }

    public int getCount() {
        return count;
    }

    public double getRatio() {
        return ratio;
    }
}
