/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soldedex.cast.epg.view;

class Placeholder2 {

}
