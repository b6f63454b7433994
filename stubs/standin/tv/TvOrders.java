/*
 * Stand-in part of the TV box: the one /otherRequest path of its HTTP interface, shared by every part that answers
 * an "order" there (apps: memory check, speed-up; remote: power). Each part registers its orders here; the path
 * is created on the first registration and dispatches on the order field.
 */
package standin.tv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class TvOrders {
    private static final Map<TvBox, Map<String, Function<Map<String, String>, String>>> ORDERS = new ConcurrentHashMap<>();

    private TvOrders() {
    }

    /** Answers POST /otherRequest order=ORDER with the handler's text (null: 400). */
    public static synchronized void register(TvBox box, String order, Function<Map<String, String>, String> handler) {
        Map<String, Function<Map<String, String>, String>> orders = ORDERS.get(box);
        if (orders == null) {
            orders = new ConcurrentHashMap<>();
            ORDERS.put(box, orders);
            final Map<String, Function<Map<String, String>, String>> table = orders;
            box.context("/otherRequest", exchange -> {
                Map<String, String> params = TvBox.params(exchange);
                box.received.add("/otherRequest " + params);
                Function<Map<String, String>, String> h = table.get(String.valueOf(params.get("order")));
                String answer = h == null ? null : h.apply(params);
                TvBox.reply(exchange, answer == null ? 400 : 200, answer == null ? "unknown order" : answer);
            });
            box.addPart(() -> ORDERS.remove(box));
        }
        orders.put(order, handler);
    }
}
