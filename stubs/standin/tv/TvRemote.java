/*
 * Stand-in for the TV box's remote-control HTTP interface (a device, not rebuilt): /netState (its app version and
 * network type), the power order on /otherRequest (answers from the power state its SODP part keeps), /touch and
 * /drag (recorded, the pointer position kept), /textchange (the text recorded; hidekeyboard closes the box's
 * keyboard), and the calls back to the phone's server on port 8087: /keyboardup and /keyboarddown.
 */
package standin.tv;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TvRemote {
    public final TvBox box;
    public final TvSodp sodp;
    /** Version of the box's own app, and its network: 1 P2P, 2 WLAN, 3 WLAN AP, 4 Ethernet. */
    public volatile String appVersion = "1.2.0";
    public volatile int networkType = 2;
    /** Chip model the box names when asked for power while it is on. */
    public volatile String chip = "MS638";
    public volatile int touchMode;
    public volatile int pointerX;
    public volatile int pointerY;
    /** Text typed on the phone, and whether the box's keyboard is open. */
    public volatile String text = "";
    public volatile boolean keyboardShown;

    private TvRemote(TvBox box, TvSodp sodp) {
        this.box = box;
        this.sodp = sodp;
    }

    public static TvRemote install(TvBox box, TvSodp sodp) {
        TvRemote remote = new TvRemote(box, sodp);
        box.context("/netState", exchange -> {
            box.received.add("/netState");
            TvBox.reply(exchange, 200, "application/json",
                    ("{\"appVersion\":\"" + remote.appVersion + "\",\"networkType\":" + remote.networkType + "}")
                            .getBytes(StandardCharsets.UTF_8));
        });
        TvOrders.register(box, "requestPowerTv", params -> sodp.powerOn ? remote.chip : "power_off");
        box.context("/touch", exchange -> {
            Map<String, String> params = TvBox.params(exchange);
            box.received.add("/touch " + params);
            remote.touchMode = number(params.get("touchMode"), remote.touchMode);
            remote.pointerX = number(params.get("x"), remote.pointerX);
            remote.pointerY = number(params.get("y"), remote.pointerY);
            TvBox.reply(exchange, 200, "ok");
        });
        box.context("/drag", exchange -> {
            Map<String, String> params = TvBox.params(exchange);
            box.received.add("/drag " + params);
            remote.pointerX += number(params.get("dstX"), 0);
            remote.pointerY += number(params.get("dstY"), 0);
            TvBox.reply(exchange, 200, "ok");
        });
        box.context("/textchange", exchange -> {
            Map<String, String> params = TvBox.params(exchange);
            box.received.add("/textchange " + params);
            if (params.containsKey("changetext")) {
                remote.text = params.get("changetext");
            }
            TvBox.reply(exchange, 200, "ok");
            if (Boolean.parseBoolean(params.get("hidekeyboard")) && remote.keyboardShown) {
                remote.keyboardDown();
            }
        });
        return remote;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The box opens its keyboard for a field: asks the phone for text input. Returns the phone's HTTP status. */
    public int keyboardUp(String primaryText, int action, boolean isNumber) throws IOException {
        keyboardShown = true;
        return callPhone("/keyboardup", "primarytext=" + URLEncoder.encode(primaryText, "UTF-8")
                + "&action=" + action + "&isnumber=" + isNumber);
    }

    /** The box closes its keyboard: tells the phone to close the input. */
    public int keyboardDown() throws IOException {
        keyboardShown = false;
        return callPhone("/keyboarddown", "");
    }

    private int callPhone(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + box.phoneHost + ":" + TvBox.PHONE_PORT + path)
                .openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        box.received.add("phone " + path + " -> " + status);
        connection.disconnect();
        return status;
    }
}
