// Part of the server replacement (see ServerReplacement): everything it keeps, in memory.
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {

    /** A registered user. */
    public static final class User {
        public int uid;
        public String account;
        public String pwd;
        public JsonObject info = new JsonObject();
        public final java.util.Set<Integer> friends = java.util.concurrent.ConcurrentHashMap.newKeySet();
    }

    /** A verification code issued to a phone number. */
    public static final class Code {
        public String code;
        public long issuedAt;
    }

    public final Map<String, User> usersByAccount = new ConcurrentHashMap<>();
    public final Map<Integer, User> usersByUid = new ConcurrentHashMap<>();
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public final Map<String, Code> codes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final AtomicInteger nextUid = new AtomicInteger(10001);
    /** Data the app can only read (the function list, mall goods, brands, machine types). */
    public final JsonObject seed;

    State() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(ServerReplacement.readBytes(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a new user, as a completed registration does. */
    public User addUser(String account, String pwd) {
        User user = new User();
        user.uid = nextUid.getAndIncrement();
        user.account = account;
        user.pwd = pwd;
        user.info.addProperty("uid", user.uid);
        user.info.addProperty("account", account);
        user.info.addProperty("name", account);
        user.info.addProperty("hasinfo", 0);
        user.info.addProperty("auth", 0);
        user.info.addProperty("status", 1);
        usersByAccount.put(account, user);
        usersByUid.put(user.uid, user);
        return user;
    }

    /** A company: its id and name; its members are the users whose info names its id. */
    public final Map<Integer, JsonObject> companies = new ConcurrentHashMap<>();
    public final AtomicInteger nextCompanyId = new AtomicInteger(501);

    /**
     * A user of an authenticated company, with every permission (what company authentication and
     * the company's administrator grant).
     */
    public User addCompanyUser(String account, String pwd, int companyId) {
        User user = addUser(account, pwd);
        JsonObject company = companies.computeIfAbsent(companyId, id -> {
            JsonObject made = new JsonObject();
            made.addProperty("id", id);
            made.addProperty("name", "Company " + id);
            return made;
        });
        user.info.addProperty("companyid", companyId);
        user.info.addProperty("cname", company.get("name").getAsString());
        user.info.addProperty("companyname", company.get("name").getAsString());
        user.info.addProperty("auth", 2);
        user.info.addProperty("hasinfo", 1);
        for (String qual : new String[]{"qual", "dev_qual", "bind_qual", "edit", "acc_qual", "pay_qual",
                "contract_qual", "chat", "acc_set_qual", "pay_ass_qual", "pack_qual"}) {
            user.info.addProperty(qual, 1);
        }
        return user;
    }

    /** The code last issued to this phone number, or null: what the phone's SMS would show. */
    public String codeFor(String account) {
        Code code = codes.get(account);
        return code == null ? null : code.code;
    }
}
