// Part of the server replacement (see ServerReplacement): the HTTP JSON API. Each request is
// {"head": {"pid", "uid", "sid", "cmd"}, "body": {...}} (see api.ApiRequest); each answer carries
// ret, errmsg and head.pid, and the fields its caller reads.
package replacement;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class Api {

    interface Handler {
        /** Fills the answer and returns its ret code. */
        int handle(Call call, JsonObject answer);
    }

    /** One request as a handler sees it. */
    static final class Call {
        JsonObject head;
        JsonObject body;
        State.User user;

        String text(String name) {
            return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
        }
    }

    private final State state;
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> signedIn = new HashMap<>();
    /** Handlers of commands that serve several screens, told apart by head.pid. */
    private final Map<String, Handler> signedInByPid = new HashMap<>();

    Api(State state) {
        this.state = state;
        Accounts.install(this, state);
        Home.install(this, state);
        Chat.install(this, state);
        People.install(this, state);
        Communities.install(this, state);
        Mall.install(this, state);
        Finance.install(this, state);
        Orders.install(this, state);
        Work.install(this, state);
        Profile.install(this, state);
    }

    /** A command anyone may send (login, register, codes). */
    void open(String cmd, Handler handler) {
        open.put(cmd, handler);
    }

    /** A command that needs a signed-in user (head.sid of a login). */
    void signedIn(String cmd, Handler handler) {
        signedIn.put(cmd, handler);
    }

    /** Like signedIn, for the requests of this command that carry this pid (the caller's tag). */
    void signedIn(String cmd, String pid, Handler handler) {
        signedInByPid.put(cmd + "\n" + pid, handler);
        signedIn.putIfAbsent(cmd, (call, answer) -> -1);
    }

    public JsonObject handle(JsonObject request) {
        Call call = new Call();
        call.head = request.has("head") ? request.getAsJsonObject("head") : new JsonObject();
        call.body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        String cmd = call.head.has("cmd") ? call.head.get("cmd").getAsString() : "";
        JsonObject answer = new JsonObject();
        JsonObject head = new JsonObject();
        head.add("pid", call.head.get("pid"));
        answer.add("head", head);
        int ret;
        if (open.containsKey(cmd)) {
            ret = open.get(cmd).handle(call, answer);
        } else if (!signedIn.containsKey(cmd)) {
            ret = -1;
            answer.addProperty("errmsg", "unknown command " + cmd);
        } else {
            String sid = call.head.has("sid") ? call.head.get("sid").getAsString() : "";
            Integer uid = state.sessions.get(sid);
            if (uid == null) {
                ret = -10000;
            } else {
                call.user = state.usersByUid.get(uid);
                String pid = call.head.has("pid") ? call.head.get("pid").getAsString() : "";
                ret = signedInByPid.getOrDefault(cmd + "\n" + pid, signedIn.get(cmd)).handle(call, answer);
            }
        }
        answer.addProperty("ret", ret);
        return answer;
    }
}
