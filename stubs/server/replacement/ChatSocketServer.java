// Part of the server replacement (see ServerReplacement): the WebSocket chat and push server.
// Frames are {"head": {"cmd", "pid", "uid", "sid"}, "body": {...}}; answers carry head.cmd, head.pid
// and ret (see message.MessageManager).
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatSocketServer extends WebSocketServer {

    static final int CMD_LOGIN = 101;
    static final int CMD_HEARTBEAT = 102;

    private final State state;
    /** Each open connection's signed-in user. */
    private final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();

    ChatSocketServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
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
            }
        } else if (!users.containsKey(conn)) {
            answer.addProperty("ret", -10000);
        } else if (cmd == CMD_HEARTBEAT) {
            answer.addProperty("ret", 0);
        } else {
            answer.addProperty("ret", -1);
        }
        conn.send(answer.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
