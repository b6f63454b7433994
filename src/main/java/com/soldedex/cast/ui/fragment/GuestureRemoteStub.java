/*
 * An empty package-private class with no fields or methods.
 */
package com.soldedex.cast.ui.fragment;

class GuestureRemoteStub {
}
