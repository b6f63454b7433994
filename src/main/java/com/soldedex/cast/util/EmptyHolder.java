/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.soldedex.cast.util;

class EmptyHolder {
}
