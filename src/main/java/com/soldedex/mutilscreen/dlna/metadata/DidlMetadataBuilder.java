package com.soldedex.mutilscreen.dlna.metadata;

import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.item.Item;

/**
 * Writes the DIDL-Lite metadata sent with SetAVTransportURI.
 */
public class DidlMetadataBuilder {

    public String build(Item item) throws Exception {
        DIDLContent content = new DIDLContent();
        content.addItem(item);
        return new DIDLParser().generate(content);
    }
}
