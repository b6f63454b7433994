/*
 * Publishes local videos in the same DLNA content tree as the audio factory. createRootContainer
 * adds a Videos folder with id 1 under the registry root the first time and returns the registered
 * folder afterwards. createItem turns a Video into a VideoItem with a resource URL on the local
 * server, a duration and a resolution. It also sets an album art URI built from the file path,
 * plus the descriptions. The item is then added to the container and registered with its path.
 */
package com.soldedex.cast.ui.fragment.media;

import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistry;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistryEntry;
import com.soldedex.mutilscreen.dlna.util.DlnaUrlBuilder;

import java.net.URI;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.util.MimeType;

public class VideoItemFactory implements MediaItemFactory {

    @Override
    public Container createRootContainer() {
        DlnaRegistryEntry dlnaRegistryEntry = DlnaRegistry.getRoot();
        // The lookup by id 1 means only the first call adds the folder and raises the root's child
        // count.
        DlnaRegistryEntry registered = DlnaRegistry.get("1");
        if (registered != null) {
            return registered.getContainer();
        }
        Container movieRoot = new Container();
        movieRoot.setClazz(new org.jupnp.support.model.DIDLObject.Class("object.container"));
        movieRoot.setId("1");
        movieRoot.setParentID("0");
        movieRoot.setTitle("Videos");
        movieRoot.setRestricted(true);
        movieRoot.setWriteStatus(WriteStatus.NOT_WRITABLE);
        // The new folder starts with zero children, and createItem raises the count by one for
        // each video added to it.
        movieRoot.setChildCount(0);
        dlnaRegistryEntry.getContainer().addContainer(movieRoot);
        dlnaRegistryEntry.getContainer().setChildCount(dlnaRegistryEntry.getContainer().getChildCount() + 1);
        DlnaRegistry.register("1", new DlnaRegistryEntry("1", movieRoot));
        return movieRoot;
    }

    @Override
    public org.jupnp.support.model.item.Item createItem(Container container, Object o) {
        Video video = null;
        // Anything other than a Video, null included, returns null without touching the container.
        if (o != null && o instanceof Video) {
            video = (Video) o;
        }
        org.jupnp.support.model.item.VideoItem item = null;
        if(video != null) {
            String itemId = "video-item-" + video.id;
            // Example: video/mp4 splits at index 5 into video and mp4. There is no try block here,
            // so a null mime type, or one without a slash, makes this method throw.
            int index = video.mimeType.indexOf('/');
            Res res = new Res(
                    new MimeType(
                                    video.mimeType.substring(0, index),
                                    video.mimeType.substring(index + 1)
                                ),
                    video.size,
                    DlnaController.getServerUrl() + "/" + itemId
            );
            res.setDuration(ResourceUtil.formatDuration(video.duration));
            res.setResolution(video.resolution);

            item = new org.jupnp.support.model.item.VideoItem(
                    itemId,
                    "1",
                    video.title,
                    video.creator,
                    res
            );

            // buildPath combines the file path and item id into a key. The album art URI is the
            // server URL with that key appended directly.
            String fileKey = DlnaUrlBuilder.buildPath(video.path, itemId);

            org.jupnp.support.model.DIDLObject.Property.UPNP.ALBUM_ART_URI myResource = new org.jupnp.support.model.DIDLObject.Property.UPNP.ALBUM_ART_URI(
                    URI.create(DlnaController.getServerUrl() + fileKey)
            );

            item.addProperties(new org.jupnp.support.model.DIDLObject.Property[]{myResource});

            item.setDescription(video.description);
            item.setLongDescription(video.longDescription);


            container.addItem(item);
            // The container's child count is kept by hand, one per added item.
            container.setChildCount(container.getChildCount() + 1);

            // The entry pairs the item id, which also ends the resource URL, with the video's file
            // path.
            DlnaRegistry.register(itemId, new DlnaRegistryEntry(itemId, item, video.path));
        }
        return item;
    }
}
