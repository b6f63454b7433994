/*
 * Declares an empty class with no fields or methods.
 */
package com.soldedex.cast.ui.fragment.media.music;

class EmptyHolder {
}
