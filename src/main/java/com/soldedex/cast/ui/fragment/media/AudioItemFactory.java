/*
 * Publishes audio tracks in a DLNA content tree built with jUPnP. createRootContainer makes the
 * audio folder with id 2 under the registry root the first time and returns the registered folder
 * on later calls. createItem turns a Track into a MusicTrack whose resource URL points at the
 * local server. It then attaches the track to the given container and registers its id together
 * with the file path.
 */
package com.soldedex.cast.ui.fragment.media;

import com.soldedex.cast.ui.model.Track;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistry;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistryEntry;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.util.MimeType;

public class AudioItemFactory implements MediaItemFactory {
    
    @Override
    public Container createRootContainer() {
        // The root entry is fetched before the lookup but is only used when the folder is new.
        DlnaRegistryEntry dlnaRegistryEntry = DlnaRegistry.getRoot();
        DlnaRegistryEntry registered = DlnaRegistry.get("2");
        if (registered != null) {
            return registered.getContainer();
        }
        Container audioRoot = new Container("2", "0",
                "Audios",
                "GNaP MediaServer",
                new org.jupnp.support.model.DIDLObject.Class("object.container"), 0);
        audioRoot.setRestricted(true);
        audioRoot.setWriteStatus(WriteStatus.NOT_WRITABLE);
        dlnaRegistryEntry.getContainer().addContainer(audioRoot);
        // Adds one to the child count each time a child is added to the root.
        dlnaRegistryEntry.getContainer().setChildCount(dlnaRegistryEntry.getContainer().getChildCount() + 1);
        // Registering under id 2 makes later calls return early, so the root never gets a second
        // audio folder or a second child-count increment.
        DlnaRegistry.register("2", new DlnaRegistryEntry("2", audioRoot));
        return audioRoot;
    }

    @Override
    public org.jupnp.support.model.item.Item createItem(Container container, Object o) {
        Track track =  null;
        // Any object that is not a Track, null included, gives a null result and leaves the
        // container unchanged.
        if (o!= null && o instanceof Track) {
            track = (Track) o;
        }
        org.jupnp.support.model.item.MusicTrack audio = null;
        if (track != null) {
            String id = "audio-item-" + track.id;
            Res res = null;
            // Example: audio/mpeg splits at index 5 into audio and mpeg. A mime type with no slash
            // makes indexOf return -1 and substring throw. That exception is swallowed, so no
            // duration is set and the track is still added with a null resource.
            try {
                String mimeType = track.mimeType;
                Long size = track.size;
                String url = DlnaController.getServerUrl() + "/" + id;
                int index = mimeType.indexOf('/');
                res  = new Res(
                        new MimeType(mimeType.substring(0, index), mimeType.substring(index + 1)),
                        size,
                        url);
            } catch (Exception e) {
            }
            if(res !=null){
                res.setDuration(ResourceUtil.formatDuration(track.duration));

            }

            audio = new org.jupnp.support.model.item.MusicTrack(
                    id,
                    "2",
                    track.title,
                    track.artist,
                    track.album,
                    new PersonWithRole(track.artist, "Performer"),
                    res
            );
            container.addItem(audio);
            // The container's child count is kept by hand, one per added item.
            container.setChildCount(container.getChildCount() + 1);

            // The entry pairs the item id, which also ends the resource URL, with the track's file
            // path.
            DlnaRegistry.register(id, new DlnaRegistryEntry(id, audio, track.path));
        }
        return audio;
    }
}
