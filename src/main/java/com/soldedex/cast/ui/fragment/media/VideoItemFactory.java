package com.soldedex.cast.ui.fragment.media;

import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistry;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistryEntry;
import com.soldedex.mutilscreen.dlna.util.DlnaUrlBuilder;

import java.net.URI;

import org.fourthline.cling.d.d.a.a;
import org.fourthline.cling.d.d.k;
import org.fourthline.cling.d.d.p;
import org.seamless.util.MimeType;

/**
 * Registers video under id "1" below the registry root, and builds one item per Video.
 */
public class VideoItemFactory implements MediaItemFactory {

    @Override
    public a createRootContainer() {
        DlnaRegistryEntry dlnaRegistryEntry = DlnaRegistry.getRoot();
        a movieRoot = new a();
        movieRoot.a(new org.fourthline.cling.d.d.c.a("object.container"));
        movieRoot.a("1");
        movieRoot.b("0");
        movieRoot.c("Videos");
        movieRoot.a(true);
        movieRoot.a(p.NOT_WRITABLE);
        movieRoot.a(0);
        dlnaRegistryEntry.getContainer().a(movieRoot);
        dlnaRegistryEntry.getContainer().a(dlnaRegistryEntry.getContainer().l() + 1);
        DlnaRegistry.register("1", new DlnaRegistryEntry("1", movieRoot));
        return movieRoot;
    }

    @Override
    public org.fourthline.cling.d.d.b.c createItem(a container, Object o) {
        Video video = null;
        // Input that is not a Video gives a null result.
        if (o != null && o instanceof Video) {
            video = (Video) o;
        }
        org.fourthline.cling.d.d.b.e item = null;
        if(video != null) {
            String itemId = "video-item-" + video.id;
            // There is no try block here, so a null or slash-less mimeType throws out of
            // createItem. For example, "video/mp4" splits into "video" and "mp4".
            int index = video.mimeType.indexOf('/');
            k res = new k(
                    new MimeType(
                                    video.mimeType.substring(0, index),
                                    video.mimeType.substring(index + 1)
                                ),
                    video.size,
                    DlnaController.getServerUrl() + "/" + itemId
            );
            res.a(ResourceUtil.formatDuration(video.duration));
            res.b(video.resolution);

            item = new org.fourthline.cling.d.d.b.e(
                    itemId,
                    "1",
                    video.title,
                    video.creator,
                    res
            );

            // fileKey is appended to the server URL with no "/" added, unlike the URL built for
            // res.
            String fileKey = DlnaUrlBuilder.buildPath(video.path, itemId);

            org.fourthline.cling.d.d.c.b.d.b_2 myResource = new org.fourthline.cling.d.d.c.b.d.b_2(
                    URI.create(DlnaController.getServerUrl() + fileKey)
            );

            item.a(new org.fourthline.cling.d.d.c.b[]{myResource});

            item.e(video.description);
            item.f(video.longDescription);


            container.a(item);
            container.a(container.l() + 1);

            // Registers the id together with the item and video.path.
            DlnaRegistry.register(itemId, new DlnaRegistryEntry(itemId, item, video.path));
        }
        return item;
    }
}
