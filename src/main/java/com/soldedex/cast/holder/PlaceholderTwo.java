/*
 * Empty class with no members; its instances hold no state.
 */
package com.soldedex.cast.holder;

public class PlaceholderTwo {
}
