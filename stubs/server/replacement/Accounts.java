// Part of the server replacement (see ServerReplacement): verification codes, register, password
// recovery, login and the user's own information.
package replacement;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class Accounts {

    /** How long an issued code may be used. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static final SecureRandom random = new SecureRandom();

    static void install(Api api, State state) {
        // Answers with the positive codes GetCodeActivity reads: 8 user exists, 7 no such user.
        api.open("ver_code", (call, answer) -> {
            String account = call.text("account");
            if (account.isEmpty()) {
                return 2;
            }
            boolean known = state.usersByAccount.containsKey(account);
            if ("reg".equals(call.text("type")) && known) {
                return 8;
            }
            if ("resetpasswd".equals(call.text("type")) && !known) {
                return 7;
            }
            State.Code code = new State.Code();
            code.code = String.format("%06d", random.nextInt(1000000));
            code.issuedAt = System.currentTimeMillis();
            state.codes.put(account, code);
            return 0;
        });
        // -2 user exists, -4 no code asked, -5 code timed out, -6 wrong code.
        api.open("register", (call, answer) -> {
            String account = call.text("account");
            if (state.usersByAccount.containsKey(account)) {
                return -2;
            }
            int codeCheck = checkCode(state, account, call.text("code"));
            if (codeCheck != 0) {
                return codeCheck;
            }
            state.addUser(account, call.text("pwd"));
            state.codes.remove(account);
            return 0;
        });
        // -2 no such user, -4 no code asked, -5 wrong or timed-out code.
        api.open("find_pwd", (call, answer) -> {
            State.User user = state.usersByAccount.get(call.text("account"));
            if (user == null) {
                return -2;
            }
            int codeCheck = checkCode(state, user.account, call.text("code"));
            if (codeCheck != 0) {
                return codeCheck == -4 ? -4 : -5;
            }
            user.pwd = call.text("pwd");
            state.codes.remove(user.account);
            return 0;
        });
        // -4 empty account or password, -2 no such user, -3 wrong password.
        api.open("login", (call, answer) -> {
            String account = call.text("account");
            String pwd = call.text("pwd");
            if (account.isEmpty() || pwd.isEmpty()) {
                return -4;
            }
            State.User user = state.usersByAccount.get(account);
            if (user == null) {
                answer.addProperty("errmsg", "no such user");
                return -2;
            }
            if (!user.pwd.equals(pwd)) {
                answer.addProperty("errmsg", "wrong password");
                return -3;
            }
            String sid = UUID.randomUUID().toString();
            state.sessions.put(sid, user.uid);
            JsonObject head = answer.getAsJsonObject("head");
            head.addProperty("uid", user.uid);
            head.addProperty("sid", sid);
            answer.addProperty("hasinfo", user.info.get("hasinfo").getAsInt());
            return 0;
        });
        // The signed-in user's information, or another user's with body.uid.
        api.signedIn("user_info", (call, answer) -> {
            State.User user = call.body.has("uid") ? state.usersByUid.get(call.body.get("uid").getAsInt()) : call.user;
            if (user == null) {
                return -2;
            }
            answer.add("info", user.info);
            return 0;
        });
        // Notices for this app version, and the notification text shown at start: none are kept.
        api.signedIn("news", (call, answer) -> 0);
        // The update check: code 0, no newer version.
        api.signedIn("app_info", (call, answer) -> {
            answer.addProperty("code", 0);
            return 0;
        });
        api.signedIn("code", (call, answer) -> {
            answer.add("info", new JsonObject());
            return 0;
        });
    }

    /** 0 when the code is the one last issued and still valid; -4 none issued, -5 timed out, -6 wrong. */
    private static int checkCode(State state, String account, String given) {
        State.Code code = state.codes.get(account);
        if (code == null) {
            return -4;
        }
        if (!code.code.equals(given)) {
            return -6;
        }
        return System.currentTimeMillis() - code.issuedAt > CODE_LIFETIME_MS ? -5 : 0;
    }
}
