/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.soldedex.cast.ui.fragment.callback;

public interface ActionListener {

}
