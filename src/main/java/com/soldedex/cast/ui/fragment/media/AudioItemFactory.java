package com.soldedex.cast.ui.fragment.media;

import com.soldedex.cast.ui.model.Track;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistry;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistryEntry;

import org.fourthline.cling.d.d.a.a;
import org.fourthline.cling.d.d.f;
import org.fourthline.cling.d.d.k;
import org.fourthline.cling.d.d.p;
import org.seamless.util.MimeType;

/**
 * Registers audio under id "2" below the registry root, and builds one item per Track.
 */
public class AudioItemFactory implements MediaItemFactory {
    
    @Override
    public a createRootContainer() {
        DlnaRegistryEntry dlnaRegistryEntry = DlnaRegistry.getRoot();
        a audioRoot = new a("2", "0",
                "Audios",
                "GNaP MediaServer",
                new org.fourthline.cling.d.d.c.a("object.container"), 0);
        audioRoot.a(true);
        audioRoot.a(p.NOT_WRITABLE);
        dlnaRegistryEntry.getContainer().a(audioRoot);
        // Adds one to the value read by l() each time a child is added to the root.
        dlnaRegistryEntry.getContainer().a(dlnaRegistryEntry.getContainer().l() + 1);
        DlnaRegistry.register("2", new DlnaRegistryEntry("2", audioRoot));
        return audioRoot;
    }

    @Override
    public org.fourthline.cling.d.d.b.c createItem(a container, Object o) {
        Track track =  null;
        // Input that is not a Track gives a null result.
        if (o!= null && o instanceof Track) {
            track = (Track) o;
        }
        org.fourthline.cling.d.d.b.d audio = null;
        if (track != null) {
            // For track id 42 the id is "audio-item-42" and the URL is the server URL followed by
            // "/audio-item-42".
            String id = "audio-item-" + track.id;
            k res = null;
            // A null or slash-less mimeType throws here and leaves res null. The item is still
            // built, just without it.
            try {
                String mimeType = track.mimeType;
                Long size = track.size;
                String url = DlnaController.getServerUrl() + "/" + id;
                int index = mimeType.indexOf('/');
                res  = new k(
                        new MimeType(mimeType.substring(0, index), mimeType.substring(index + 1)),
                        size,
                        url);
            } catch (Exception e) {
            }
            if(res !=null){
                // Duration is set only when res exists.
                res.a(ResourceUtil.formatDuration(track.duration));

            }

            audio = new org.fourthline.cling.d.d.b.d(
                    id,
                    "2",
                    track.title,
                    track.artist,
                    track.album,
                    new f(track.artist, "Performer"),
                    res
            );
            container.a(audio);
            container.a(container.l() + 1);

            // Registers the id together with the item and track.path.
            DlnaRegistry.register(id, new DlnaRegistryEntry(id, audio, track.path));
        }
        return audio;
    }
}
