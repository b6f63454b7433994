package com.soldedex.cast.ui.fragment.media;

import org.fourthline.cling.d.d.a.a;

/**
 * Creates the root object and the per-entry items used for DLNA pushes.
 */
public interface MediaItemFactory {
    a createRootContainer();

    org.fourthline.cling.d.d.b.c createItem(a root, Object item);

}
