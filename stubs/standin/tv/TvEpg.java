/*
 * Stand-in for the TV box's channel switching: GET /changechannel?channelName=&channelNumber=&tvPlatForm= on the
 * box's HTTP port. The box knows the channels of its line-up (names from the backend's channel data) and keeps the
 * channel it is showing; an unknown channel answers "failed".
 */
package standin.tv;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TvEpg {
    /** Channel names the box can tune to. */
    public final Set<String> lineup = ConcurrentHashMap.newKeySet();
    /** What the box shows now: channelName, channelNumber, tvPlatForm; empty before the first switch. */
    public final Map<String, String> current = new ConcurrentHashMap<>();

    public static TvEpg install(TvBox box, Iterable<String> channelNames) {
        TvEpg epg = new TvEpg();
        for (String name : channelNames) {
            epg.lineup.add(name);
        }
        box.context("/changechannel", exchange -> {
            Map<String, String> params = TvBox.params(exchange);
            box.received.add("/changechannel " + exchange.getRequestURI().getRawQuery());
            String name = params.get("channelName");
            if (name == null || !epg.lineup.contains(name)) {
                TvBox.reply(exchange, 404, "failed");
                return;
            }
            epg.current.clear();
            epg.current.putAll(params);
            TvBox.reply(exchange, 200, "success");
        });
        return epg;
    }
}
