/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.soldedex.cast.holder;

public class PlaceholderOne {
}
