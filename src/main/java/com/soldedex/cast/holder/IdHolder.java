/*
 * Holds one int id, fixed at construction and exposed only by a getter.
 */
package com.soldedex.cast.holder;

public class IdHolder {

    private int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
