/*
 * Stand-in for the TV box's SODP side (a device, not rebuilt): the control channel on UDP (login/logout with a
 * session id, heartbeat answers, IR key/move commands logged into box.received), the heartbeat it sends every
 * second to the phone on loopback carrying its IP and name, and the IR data channel (after login it sends an
 * EVENT pointing at its TCP data port; that port answers with DATA packets: the IR entry list, or the mute state).
 * It speaks the wire format of the app's own SODP classes (com.soldedex.mutilscreen.sodp.Packet, Constants).
 */
package standin.tv;

import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ServiceType;
import com.soldedex.mutilscreen.sodp.ByteUtils;
import com.soldedex.mutilscreen.sodp.Constants;
import com.soldedex.mutilscreen.sodp.DeviceInfo;
import com.soldedex.mutilscreen.sodp.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the UDP control socket to the fixed control port and the TCP data socket to a free port,
 * both on box.host, then runs three daemon threads for control, data and heartbeats. Logins put
 * sessions into the map, which then decides whether commands and data requests are served.
 * Announce stores its event in pendingEvent, and the data thread reads it to choose between the
 * mute state and the entry list, so a data request always answers the most recently announced
 * event. Close sets the flag and closes both sockets, which makes the blocking receive and accept
 * throw, and the loops then return.
 */
public class TvSodp implements AutoCloseable {
    /** Largest payload of one DATA packet: longer data goes out in several packets. */
    static final int FRAGMENT = 16;
    static final int EVENT_ENTRY_LIST = 1;
    static final int EVENT_MUTE = 8;

    public final TvBox box;
    /** Logged-in sessions: id to the phone's control address. */
    public final Map<Long, SocketAddress> sessions = new ConcurrentHashMap<>();
    /** IR entries the box holds: key code to its IR code bytes. */
    public final Map<Short, byte[]> irEntries = new ConcurrentHashMap<>();
    public volatile boolean mute;
    public volatile boolean powerOn = true;
    /** The event the data port answers for (the last one announced). */
    volatile int pendingEvent = EVENT_ENTRY_LIST;

    private final DatagramSocket control;
    private final ServerSocket data;
    private long nextSession = 1;
    private volatile boolean closed;

    private TvSodp(TvBox box) throws IOException {
        this.box = box;
        for (RemoteKey key : new RemoteKey[] {RemoteKey.APP_KEY_POWER, RemoteKey.APP_KEY_MUTE,
                RemoteKey.APP_KEY_OK, RemoteKey.APP_VOLUME_UP, RemoteKey.APP_VOLUME_DOWN}) {
            int code = key.getValue();
            irEntries.put((short) code, new byte[] {0x00, (byte) 0xFF, (byte) code, (byte) ~code});
        }
        control = new DatagramSocket(new InetSocketAddress(box.host, Constants.CONTROL_PORT));
        data = new ServerSocket();
        data.setReuseAddress(true);
        // any free port: the EVENT tells the phone which one
        data.bind(new InetSocketAddress(box.host, 0));
    }

    public static TvSodp install(TvBox box) throws IOException {
        TvSodp sodp = new TvSodp(box);
        box.addPart(sodp);
        start("TvSodp-control", sodp::serveControl);
        start("TvSodp-data", sodp::serveData);
        start("TvSodp-heartbeat", sodp::sendHeartBeats);
        return sodp;
    }

    private static void start(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        control.close();
        data.close();
    }

    private Packet packet(ActionType action, ServiceType service, long session, byte[] content) {
        Packet packet = new Packet();
        packet.setAction(action.toByte());
        packet.setService(service.toByte());
        packet.setSessionId(session);
        packet.setData(content, content == null ? 0 : content.length);
        return packet;
    }

    private void send(Packet packet, SocketAddress to) throws IOException {
        byte[] bytes = packet.toBytes();
        control.send(new DatagramPacket(bytes, bytes.length, to));
    }

    private byte[] deviceInfo() {
        return new DeviceInfo(box.host, box.name).toBytes();
    }

    private void sendHeartBeats() {
        while (!closed) {
            try {
                Packet beat = packet(ActionType.SODP_ACTION_HEARTBEAT_RESPONSE_TYPE, ServiceType.SODP_SERVICE_SYSTEM_TYPE,
                        -1L, deviceInfo());
                send(beat, new InetSocketAddress(InetAddress.getByName(box.phoneHost), Constants.HEARTBEAT_PORT));
                Thread.sleep(1000);
            } catch (IOException | InterruptedException e) {
                if (!closed) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    private void serveControl() {
        byte[] buffer = new byte[Constants.MAX_PACKET_LENGTH];
        while (!closed) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                control.receive(datagram);
                byte[] bytes = ByteUtils.copyOfRange(buffer, 0, datagram.getLength());
                if (!Packet.isValid(bytes)) {
                    box.received.add("sodp invalid packet");
                    continue;
                }
                Packet request = new Packet();
                request.fromBytes(bytes);
                answer(request, datagram.getSocketAddress());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answer(Packet request, SocketAddress from) throws IOException {
        byte action = request.getAction();
        Packet reply;
        if (action == ActionType.SODP_ACTION_HEARTBEAT_REQUEST_TYPE.toByte()) {
            reply = packet(ActionType.SODP_ACTION_HEARTBEAT_RESPONSE_TYPE, ServiceType.SODP_SERVICE_SYSTEM_TYPE,
                    request.getSessionId(), deviceInfo());
        } else if (action == ActionType.SODP_ACTION_LOGIN_REQUEST_TYPE.toByte()) {
            long session;
            synchronized (this) {
                session = nextSession++;
            }
            sessions.put(session, from);
            box.received.add("sodp login session=" + session);
            reply = packet(ActionType.SODP_ACTION_LOGIN_RESPONSE_TYPE, ServiceType.SODP_SERVICE_SYSTEM_TYPE, session, null);
            reply.setSerial(request.getSerial());
            send(reply, from);
            announce(EVENT_ENTRY_LIST, from);
            return;
        } else if (action == ActionType.SODP_ACTION_LOGOUT_REQUEST_TYPE.toByte()) {
            boolean known = sessions.remove(request.getSessionId()) != null;
            box.received.add("sodp logout session=" + request.getSessionId() + (known ? "" : " unknown"));
            reply = packet(ActionType.SODP_ACTION_LOGOUT_RESPONSE_TYPE, ServiceType.SODP_SERVICE_SYSTEM_TYPE,
                    known ? request.getSessionId() : -1L, null);
        } else if (action == ActionType.SODP_ACTION_CMD_REQUEST_TYPE.toByte()) {
            boolean known = sessions.containsKey(request.getSessionId());
            if (known) {
                command(request, from);
            } else {
                box.received.add("sodp refused session=" + request.getSessionId());
            }
            reply = packet(ActionType.SODP_ACTION_CMD_RESPONSE_TYPE, ServiceType.SODP_SERVICE_IR_TYPE,
                    request.getSessionId(), ByteUtils.toBytes(known ? 0 : 1));
            reply.setService(request.getService());
            reply.setCommandType(request.getCommandType());
        } else {
            box.received.add("sodp unknown action=" + action);
            return;
        }
        reply.setSerial(request.getSerial());
        send(reply, from);
    }

    /** IR commands: 3 key, 10 key down with value, 11 key up with value, 9 move (x, y, wheel, mode). */
    private void command(Packet request, SocketAddress from) throws IOException {
        byte[] content = request.getContent();
        int length = content == null ? 0 : content.length;
        short type = request.getCommandType();
        if (request.getService() != ServiceType.SODP_SERVICE_IR_TYPE.toByte() || length < 4) {
            box.received.add("sodp command " + type + " ignored");
            return;
        }
        int key = ByteUtils.bytesToInt(content, 0);
        if (type == 3) {
            box.received.add("ir key=" + key);
        } else if ((type == 10 || type == 11) && length >= 6) {
            box.received.add("ir " + (type == 10 ? "down" : "up") + " key=" + key
                    + " value=" + ByteUtils.bytesToShort(content, 4));
        } else if (type == 9 && length >= 14) {
            box.received.add("ir move x=" + key + " y=" + ByteUtils.bytesToInt(content, 4)
                    + " z=" + ByteUtils.bytesToInt(content, 8) + " mode=" + ByteUtils.bytesToShort(content, 12));
            return;
        } else {
            box.received.add("sodp command " + type + " ignored");
            return;
        }
        if (type == 11) {
            return;
        }
        if (key == RemoteKey.APP_KEY_POWER.getValue()) {
            powerOn = !powerOn;
        } else if (key == RemoteKey.APP_KEY_MUTE.getValue()) {
            mute = !mute;
            announce(EVENT_MUTE, from);
        }
    }

    /** EVENT telling the phone where to fetch the data: IP little-endian, then the TCP port big-endian. */
    private void announce(int event, SocketAddress to) throws IOException {
        pendingEvent = event;
        byte[] ip = InetAddress.getByName(box.host).getAddress();
        byte[] content = ByteUtils.concat(new byte[] {ip[3], ip[2], ip[1], ip[0]}, ByteUtils.toBytes(data.getLocalPort()));
        Packet announcement = packet(ActionType.SODP_ACTION_EVENT_TYPE, ServiceType.SODP_SERVICE_IR_TYPE, -1L, content);
        announcement.setCommandType((short) event);
        send(announcement, to);
    }

    /** Count, then each entry: code (2 bytes), length (1 byte), value. */
    byte[] entryList() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteUtils.toBytes(irEntries.size()));
        for (Map.Entry<Short, byte[]> entry : new java.util.TreeMap<>(irEntries).entrySet()) {
            out.writeBytes(ByteUtils.toBytes(entry.getKey()));
            out.write(entry.getValue().length);
            out.writeBytes(entry.getValue());
        }
        return out.toByteArray();
    }

    private void serveData() {
        while (!closed) {
            try (Socket socket = data.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[Constants.HEADER_LENGTH];
                in.readFully(header);
                byte[] whole = ByteUtils.concat(header, new byte[Math.max(0, ByteUtils.bytesToInt(header, Constants.HEADER_LENGTH - 4))]);
                in.readFully(whole, Constants.HEADER_LENGTH, whole.length - Constants.HEADER_LENGTH);
                Packet request = new Packet();
                if (!Packet.isValid(whole)) {
                    box.received.add("sodp data invalid request");
                    continue;
                }
                request.fromBytes(whole);
                if (request.getAction() != ActionType.SODP_ACTION_DATA_TYPE.toByte()
                        || !sessions.containsKey(request.getSessionId())) {
                    box.received.add("sodp data refused session=" + request.getSessionId());
                    continue;
                }
                int event = pendingEvent;
                byte[] body = event == EVENT_MUTE ? ByteUtils.toBytes(mute ? 1 : 0) : entryList();
                int count = (body.length + FRAGMENT - 1) / FRAGMENT;
                OutputStream out = socket.getOutputStream();
                for (int i = 0; i < count; i++) {
                    byte[] part = ByteUtils.copyOfRange(body, i * FRAGMENT, Math.min(body.length, (i + 1) * FRAGMENT));
                    Packet packet = packet(ActionType.SODP_ACTION_DATA_TYPE, ServiceType.SODP_SERVICE_IR_TYPE,
                            request.getSessionId(), part);
                    packet.setDataNum((short) event);
                    packet.setFragment((byte) (i + 1), (byte) count);
                    out.write(packet.toBytes());
                }
                out.flush();
                box.received.add("sodp data event=" + event + " packets=" + count);
            } catch (IOException e) {
                if (closed) {
                    return;
                }
            }
        }
    }
}
