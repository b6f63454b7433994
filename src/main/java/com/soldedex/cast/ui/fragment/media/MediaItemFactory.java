/*
 * Declares how a media kind builds its DLNA root container and turns one of its model objects into
 * an item.
 */
package com.soldedex.cast.ui.fragment.media;

import org.jupnp.support.model.container.Container;

public interface MediaItemFactory {
    Container createRootContainer();

    org.jupnp.support.model.item.Item createItem(Container root, Object item);

}
