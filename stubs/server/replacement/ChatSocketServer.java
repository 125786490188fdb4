// Part of the server replacement (see ServerReplacement): the WebSocket chat and push server.
// Frames are {"head": {"cmd", "pid", "uid", "sid"}, "body": {...}}; answers carry head.cmd, head.pid
// and ret (see message.MessageManager).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class ChatSocketServer extends WebSocketServer {

    static final int CMD_LOGIN = 101;
    static final int CMD_HEARTBEAT = 102;
    static final int CMD_SEND_MSG = 103;
    static final int CMD_PULL_MSG = 104;
    static final int CMD_PUSH_MSG = 105;
    static final int CMD_READ_NOTIFY = 106;

    private final State state;
    private final Chat.Store store;
    /** Each open connection's signed-in user. */
    private final Map<WebSocket, Integer> users;

    ChatSocketServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
        this.store = Chat.store(state);
        this.users = store.connections;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
        JsonObject head = frame.getAsJsonObject("head");
        int cmd = head.get("cmd").getAsInt();
        JsonObject answer = new JsonObject();
        JsonObject answerHead = new JsonObject();
        answerHead.addProperty("cmd", cmd);
        answerHead.add("pid", head.get("pid"));
        answer.add("head", answerHead);
        if (cmd == CMD_LOGIN) {
            Integer uid = state.sessions.get(head.has("sid") ? head.get("sid").getAsString() : "");
            if (uid == null) {
                answer.addProperty("ret", -10000);
            } else {
                users.put(conn, uid);
                answer.addProperty("ret", 0);
                conn.send(answer.toString());
                deliverPending(uid);
                return;
            }
        } else if (!users.containsKey(conn)) {
            answer.addProperty("ret", -10000);
        } else if (cmd == CMD_HEARTBEAT) {
            answer.addProperty("ret", 0);
        } else if (cmd == CMD_SEND_MSG) {
            send(users.get(conn), conn, frame.getAsJsonObject("body"), answer);
            return;
        } else if (cmd == CMD_PULL_MSG) {
            pull(users.get(conn), frame.getAsJsonObject("body"), answer);
        } else {
            answer.addProperty("ret", -1);
        }
        conn.send(answer.toString());
    }

    /**
     * Stores a message from this user with a new seq and the server's time, answers the sender
     * (the ack carries msgkey, seq and timestamp) and pushes it to each recipient and to the
     * sender's other connections. -2: no such peer; -3: no such group or not a member.
     */
    private void send(int uid, WebSocket conn, JsonObject body, JsonObject answer) {
        JsonObject message = new JsonObject();
        int type = number(body, "type");
        int to = number(body, "to");
        int guid = number(body, "guid");
        int ret = 0;
        if (type == 1) {
            if (!store.isMember(uid, number(body, "gtype"), guid)) {
                ret = -3;
            }
        } else if (!state.usersByUid.containsKey(to)) {
            ret = -2;
        }
        for (String name : new String[]{"msgkey", "type", "to", "gtype", "guid"}) {
            answer.addProperty(name, body.has(name) ? body.get(name).getAsLong() : 0);
        }
        answer.addProperty("from", uid);
        answer.addProperty("ret", ret);
        if (ret != 0) {
            conn.send(answer.toString());
            return;
        }
        long seq = store.nextSeq.getAndIncrement();
        long timestamp = store.stamp();
        message.addProperty("msgkey", body.has("msgkey") ? body.get("msgkey").getAsLong() : 0);
        message.addProperty("seq", seq);
        message.addProperty("type", type);
        message.addProperty("from", uid);
        message.addProperty("to", to);
        message.addProperty("gtype", number(body, "gtype"));
        message.addProperty("guid", guid);
        message.addProperty("msgtype", number(body, "msgtype"));
        message.add("msg", body.get("msg"));
        message.addProperty("timestamp", timestamp);
        for (String name : new String[]{"ext", "w", "h", "fileTime"}) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                message.add(name, body.get(name));
            }
        }
        if (type == 1) {
            JsonObject replace = new JsonObject();
            State.User sender = state.usersByUid.get(uid);
            replace.addProperty("uid", uid);
            replace.addProperty("name", store.name(uid));
            if (sender != null && sender.info.has("av")) {
                replace.add("av", sender.info.get("av"));
            }
            message.add("replace", replace);
        }
        store.messages.add(message);
        answer.addProperty("seq", seq);
        answer.addProperty("timestamp", timestamp);
        conn.send(answer.toString());
        for (Map.Entry<WebSocket, Integer> entry : users.entrySet()) {
            if (entry.getValue() == uid && entry.getKey() != conn && entry.getKey().isOpen()) {
                entry.getKey().send(Chat.Store.pushFrame(message));
            }
        }
        for (Integer recipient : store.recipients(message)) {
            store.push(recipient, message);
        }
    }

    /**
     * History of one of the user's conversations (id: the peer, or the group), the newest page
     * before last_seq (0: the newest), oldest first.
     */
    private void pull(int uid, JsonObject body, JsonObject answer) {
        int type = number(body, "type");
        int id = number(body, "id");
        int gtype = number(body, "gtype");
        long lastSeq = body.has("last_seq") ? body.get("last_seq").getAsLong() : 0;
        if (type == 1 && !store.isMember(uid, gtype, id)) {
            answer.addProperty("ret", -3);
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (store.messages) {
            for (JsonObject message : store.messages) {
                if ((lastSeq <= 0 || message.get("seq").getAsLong() < lastSeq)
                        && store.inConversation(message, uid, type, id, gtype)) {
                    found.add(message);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : found.subList(Math.max(0, found.size() - Chat.PULL_PAGE), found.size())) {
            list.add(message);
        }
        Set<Long> pending = store.undelivered.get(uid);
        if (pending != null) {
            for (JsonElement message : list) {
                pending.remove(message.getAsJsonObject().get("seq").getAsLong());
            }
        }
        answer.addProperty("ret", 0);
        answer.addProperty("type", type);
        answer.addProperty("u_g_id", id);
        answer.add("msg", list);
    }

    /** Pushes what this user has not received yet, oldest first. */
    private void deliverPending(int uid) {
        Set<Long> pending = store.undelivered.remove(uid);
        if (pending != null) {
            for (Long seq : new TreeSet<>(pending)) {
                JsonObject message = store.bySeq(seq);
                if (message != null) {
                    store.push(uid, message);
                }
            }
        }
    }

    private static int number(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? (int) body.get(name).getAsLong() : 0;
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
