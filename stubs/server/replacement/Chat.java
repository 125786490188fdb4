// Part of the server replacement (see ServerReplacement): chat. The stored messages, groups and
// read marks (Chat.Store, shared with ChatSocketServer, which takes and pushes messages over the
// WebSocket), and the HTTP commands of the chat screens: conversation details, read reports and
// counts, withdraw, undelivered messages, voice upload tokens, and the chat groups.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class Chat {

    /** How long after sending a message its sender may withdraw it. */
    static final long WITHDRAW_LIMIT_MS = 2 * 60 * 1000;
    /** How many messages one pull answers with. */
    static final int PULL_PAGE = 20;

    /** A chat group: its type, name and members. */
    static final class Group {
        int gid;
        int gtype;
        String name = "";
        int owner;
        /** Of a service group's or brand's chat (gtype 7, 11): its servicer company, where its orders go. */
        int sid;
        final Set<Integer> members = Collections.synchronizedSet(new LinkedHashSet<>());
        /** The companies whose users belong to the group as they are now (see Store.members). */
        final Set<Integer> companies = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    /** Everything chat keeps: one per State, shared by the HTTP commands and the WebSocket server. */
    static final class Store {
        final State state;
        final AtomicLong nextSeq = new AtomicLong(1);
        final AtomicInteger nextGid = new AtomicInteger(7001);
        final AtomicLong lastStamp = new AtomicLong();
        /** Every message, in the order sent (so by seq). */
        final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());
        /** Per message seq: the recipients who have read it. */
        final Map<Long, Set<Integer>> readers = new ConcurrentHashMap<>();
        /** Per user: the seqs of messages not yet handed to any of their connections. */
        final Map<Integer, Set<Long>> undelivered = new ConcurrentHashMap<>();
        /** The chat groups, each under its gtype and gid together (see key): the numbers overlap. */
        final Map<Long, Group> groups = new ConcurrentHashMap<>();
        /** Each open WebSocket connection's signed-in user. */
        final Map<WebSocket, Integer> connections = new ConcurrentHashMap<>();

        Store(State state) {
            this.state = state;
        }

        /** The users a message goes to, its sender left out. */
        Set<Integer> recipients(JsonObject message) {
            Set<Integer> to = new LinkedHashSet<>();
            int from = message.get("from").getAsInt();
            if (message.get("type").getAsInt() == 1) {
                Set<Integer> members = members(message.get("gtype").getAsInt(), message.get("guid").getAsInt());
                if (members != null) {
                    to.addAll(members);
                }
            } else {
                to.add(message.get("to").getAsInt());
            }
            to.remove(from);
            return to;
        }

        /**
         * The members of a group chat: of a company's group (gtype 0, gid the company id) the
         * company's users, of a community's (gtype 14, gid its id) the community's, else the chat
         * group's; null when there is no such group.
         */
        Set<Integer> members(int gtype, int gid) {
            if (gtype == 0) {
                Set<Integer> staff = staff(gid);
                return staff.isEmpty() ? null : staff;
            }
            if (gtype == Communities.COMMUNITY_GTYPE) {
                return Communities.chatMembers(gid);
            }
            Group group = groups.get(key(gtype, gid));
            return group == null ? null : members(group);
        }

        /** A chat group's members: its own and the present users of its companies. */
        Set<Integer> members(Group group) {
            Set<Integer> members = new LinkedHashSet<>();
            synchronized (group.members) {
                members.addAll(group.members);
            }
            synchronized (group.companies) {
                for (Integer company : group.companies) {
                    members.addAll(staff(company));
                }
            }
            return members;
        }

        /**
         * The number for a group chat the server makes (a personal group, a community, an ask's):
         * one that no group chat, seed group or company holds, whatever its gtype.
         */
        int newGid() {
            while (true) {
                int gid = nextGid.getAndIncrement();
                boolean held = state.companies.containsKey(gid);
                for (Group group : groups.values()) {
                    held |= group.gid == gid;
                }
                for (String list : new String[]{"people_groups", "people_brands"}) {
                    for (JsonElement group : state.seed.getAsJsonArray(list)) {
                        held |= group.getAsJsonObject().get("gid").getAsInt() == gid;
                    }
                }
                if (!held) {
                    return gid;
                }
            }
        }

        /** A message's time: now, and always later than the one before. */
        long stamp() {
            return lastStamp.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        }

        /** The users of a company (none for company 0). */
        Set<Integer> staff(int companyId) {
            Set<Integer> staff = new LinkedHashSet<>();
            for (State.User user : state.usersByUid.values()) {
                if (companyId != 0 && user.info.has("companyid") && user.info.get("companyid").getAsInt() == companyId) {
                    staff.add(user.uid);
                }
            }
            return staff;
        }

        /** True when the user is in this group chat. */
        boolean isMember(int uid, int gtype, int gid) {
            Set<Integer> members = members(gtype, gid);
            return members != null && members.contains(uid);
        }

        /** True when the message belongs to this user's conversation (type, peer or group). */
        boolean inConversation(JsonObject message, int uid, int type, int id, int gtype) {
            if (message.get("type").getAsInt() != type) {
                return false;
            }
            int from = message.get("from").getAsInt();
            if (type == 1) {
                return message.get("guid").getAsInt() == id && message.get("gtype").getAsInt() == gtype;
            }
            int to = message.get("to").getAsInt();
            return (from == uid && to == id) || (from == id && to == uid);
        }

        JsonObject bySeq(long seq) {
            synchronized (messages) {
                for (JsonObject message : messages) {
                    if (message.get("seq").getAsLong() == seq) {
                        return message;
                    }
                }
            }
            return null;
        }

        /** How many recipients have not read this message. */
        int unreadNumber(JsonObject message) {
            Set<Integer> read = readers.getOrDefault(message.get("seq").getAsLong(), Collections.emptySet());
            int number = 0;
            for (Integer uid : recipients(message)) {
                if (!read.contains(uid)) {
                    number++;
                }
            }
            return number;
        }

        /** Sends a frame to every open connection of this user; false when there is none. */
        boolean sendTo(int uid, String frame) {
            boolean sent = false;
            for (Map.Entry<WebSocket, Integer> entry : connections.entrySet()) {
                if (entry.getValue() == uid && entry.getKey().isOpen()) {
                    entry.getKey().send(frame);
                    sent = true;
                }
            }
            return sent;
        }

        /** Pushes a message (cmd 105) to this user, or keeps it for their unread check. */
        void push(int uid, JsonObject message) {
            if (!sendTo(uid, pushFrame(message))) {
                undelivered.computeIfAbsent(uid, key -> ConcurrentHashMap.newKeySet())
                        .add(message.get("seq").getAsLong());
            }
        }

        static String pushFrame(JsonObject message) {
            JsonObject frame = new JsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("cmd", ChatSocketServer.CMD_PUSH_MSG);
            head.addProperty("pid", "push_msg");
            frame.add("head", head);
            frame.addProperty("ret", 0);
            frame.add("msg", message);
            return frame.toString();
        }

        /** A group's name, or its members' names while it has none. */
        String title(Group group) {
            if (!group.name.isEmpty()) {
                return group.name;
            }
            StringBuilder names = new StringBuilder();
            for (Integer uid : members(group)) {
                names.append(names.length() == 0 ? "" : ", ").append(name(uid));
            }
            return names.toString();
        }

        String name(int uid) {
            State.User user = state.usersByUid.get(uid);
            return user == null ? String.valueOf(uid) : user.info.get("name").getAsString();
        }
    }

    private static final Map<State, Store> stores = new ConcurrentHashMap<>();

    /** The chat store of this server state. */
    static Store store(State state) {
        return stores.computeIfAbsent(state, Store::new);
    }

    /** A chat group's key in the store: its gtype and gid together. */
    static long key(int gtype, int gid) {
        return ((long) gtype << 32) | (gid & 0xffffffffL);
    }

    /** The chat group gid of this type, made with this name the first time it is asked for. */
    static Group group(State state, int gid, int gtype, String name) {
        return store(state).groups.computeIfAbsent(key(gtype, gid), id -> {
            Group group = new Group();
            group.gid = gid;
            group.gtype = gtype;
            group.name = name;
            return group;
        });
    }

    /**
     * A message the server itself sends (a card, a notice): given its type, from, to, gtype,
     * guid, msgtype, msg and ext, it gets its seq and time, is stored and pushed to each recipient.
     */
    static void post(State state, JsonObject message) {
        Store store = store(state);
        long stamp = store.stamp();
        message.addProperty("msgkey", stamp);
        message.addProperty("seq", store.nextSeq.getAndIncrement());
        message.addProperty("timestamp", stamp);
        store.messages.add(message);
        for (Integer uid : store.recipients(message)) {
            store.push(uid, message);
        }
    }

    /** A card (msgtype, with its ext) from one user to another in their one-to-one chat, stored and pushed. */
    static void sendCard(State state, int from, int to, int msgtype, String msg, JsonObject ext) {
        post(state, card(from, to, msgtype, msg, ext));
    }

    /** The name the server's own cards (sender 0) go under. */
    static final String DESK = "Service desk";

    /** A card (msgtype 7) from the server's desk (sender 0) to a user, stored and pushed. */
    static void sendDeskCard(State state, int to, String msg, JsonObject ext) {
        JsonObject message = card(0, to, 7, msg, ext);
        JsonObject replace = new JsonObject();
        replace.addProperty("uid", 0);
        replace.addProperty("name", DESK);
        message.add("replace", replace);
        post(state, message);
    }

    private static JsonObject card(int from, int to, int msgtype, String msg, JsonObject ext) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 0);
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("gtype", 0);
        message.addProperty("guid", 0);
        message.addProperty("msgtype", msgtype);
        message.addProperty("msg", msg);
        message.add("ext", ext);
        return message;
    }

    private static int number(Api.Call call, String name) {
        JsonElement value = call.body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static long longNumber(Api.Call call, String name) {
        JsonElement value = call.body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    /** The chat's own messages of this user between two seqs (either order; 0 as end = begin only). */
    private static List<JsonObject> inRange(Store store, int uid, int type, int id, int gtype, long begin, long end,
            boolean own) {
        if (end == 0) {
            end = begin;
        }
        long low = Math.min(begin, end);
        long high = Math.max(begin, end);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store.messages) {
            for (JsonObject message : store.messages) {
                long seq = message.get("seq").getAsLong();
                boolean mine = message.get("from").getAsInt() == uid;
                if (seq >= low && seq <= high && mine == own && store.inConversation(message, uid, type, id, gtype)) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    static void install(Api api, State state) {
        Store store = store(state);

        // A conversation's details: the peer's name and avatar, or the group's name, size and
        // whether the user is a member (of a community's chat also its present theme). -2: no
        // such user or group.
        api.signedIn("recv_info", (call, answer) -> {
            JsonObject info = new JsonObject();
            if (number(call, "type") == 1 && number(call, "gtype") == 0) {
                JsonObject company = state.companies.get(number(call, "gid"));
                Set<Integer> members = store.members(0, number(call, "gid"));
                if (company == null || members == null) {
                    return -2;
                }
                info.add("name", company.get("name"));
                info.addProperty("groupNum", members.size());
                info.addProperty("is_member", members.contains(call.user.uid) ? 1 : 0);
            } else if (number(call, "type") == 1 && number(call, "gtype") == Communities.COMMUNITY_GTYPE) {
                info = Communities.chatInfo(number(call, "gid"), call.user.uid);
                if (info == null) {
                    return -2;
                }
            } else if (number(call, "type") == 1) {
                Group group = store.groups.get(key(number(call, "gtype"), number(call, "gid")));
                if (group == null) {
                    return -2;
                }
                info.addProperty("name", store.title(group));
                info.addProperty("sid", group.sid);
                info.addProperty("fromType", 3);
                Set<Integer> members = store.members(group);
                info.addProperty("groupNum", members.size());
                info.addProperty("is_member", members.contains(call.user.uid) ? 1 : 0);
            } else if (number(call, "from_id") == 0) {
                info.addProperty("name", DESK); // the server's own cards (sendDeskCard)
            } else {
                State.User peer = state.usersByUid.get(number(call, "from_id"));
                if (peer == null) {
                    return -2;
                }
                info.add("name", peer.info.get("name"));
                if (peer.info.has("av")) {
                    info.add("avatar", peer.info.get("av"));
                }
            }
            answer.add("info", info);
            return 0;
        });

        // The user has seen the messages between two seqs of a conversation: each sender is told
        // the new unread numbers of their messages (cmd 106).
        api.signedIn("report_read", (call, answer) -> {
            int type = number(call, "chat_type");
            int id = type == 1 ? number(call, "gid") : number(call, "from_id");
            int gtype = number(call, "gtype");
            List<JsonObject> read = inRange(store, call.user.uid, type, id, gtype, longNumber(call, "begin_seq"),
                    longNumber(call, "end_seq"), false);
            for (JsonObject message : read) {
                long seq = message.get("seq").getAsLong();
                store.readers.computeIfAbsent(seq, key -> ConcurrentHashMap.newKeySet()).add(call.user.uid);
                JsonObject frame = new JsonObject();
                JsonObject head = new JsonObject();
                head.addProperty("cmd", ChatSocketServer.CMD_READ_NOTIFY);
                frame.add("head", head);
                frame.addProperty("ret", 0);
                frame.addProperty("type", type);
                frame.addProperty("from", call.user.uid);
                frame.addProperty("gtype", gtype);
                frame.addProperty("gid", type == 1 ? id : 0);
                JsonArray unread = new JsonArray();
                JsonObject count = new JsonObject();
                count.addProperty("seq", seq);
                count.addProperty("number", store.unreadNumber(message));
                unread.add(count);
                frame.add("unread", unread);
                store.sendTo(message.get("from").getAsInt(), frame.toString());
            }
            return 0;
        });

        // The unread numbers of the user's own messages between two seqs.
        Api.Handler readCount = (call, answer) -> {
            int type = number(call, "chat_type");
            int id = type == 1 ? number(call, "gid") : number(call, "from_id");
            int gtype = number(call, "gtype");
            JsonArray list = new JsonArray();
            for (JsonObject message : inRange(store, call.user.uid, type, id, gtype, longNumber(call, "begin_seq"),
                    longNumber(call, "end_seq"), true)) {
                JsonObject count = new JsonObject();
                count.add("seq", message.get("seq"));
                count.addProperty("number", store.unreadNumber(message));
                list.add(count);
            }
            answer.addProperty("type", type);
            answer.addProperty("from", number(call, "from_id"));
            answer.addProperty("gtype", gtype);
            answer.addProperty("gid", number(call, "gid"));
            answer.add("list", list);
            return 0;
        };
        api.signedIn("get_read_count", readCount);
        api.signedIn("get_unread_count", readCount);

        // Withdraws one of the user's messages: it becomes a notice in everyone's chat.
        // -1: not the user's message (or no such message), -2: sent too long ago.
        api.signedIn("withdraw_message", (call, answer) -> {
            JsonObject message = store.bySeq(longNumber(call, "seq"));
            if (message == null || message.get("from").getAsInt() != call.user.uid
                    || message.get("msgtype").getAsInt() == 17) {
                return -1;
            }
            if (System.currentTimeMillis() - message.get("timestamp").getAsLong() > WITHDRAW_LIMIT_MS) {
                return -2;
            }
            message.addProperty("msgtype", 17);
            message.addProperty("msg", store.name(call.user.uid) + " withdrew a message");
            message.remove("ext");
            store.push(call.user.uid, message);
            for (Integer uid : store.recipients(message)) {
                store.push(uid, message);
            }
            return 0;
        });

        // Who has and has not read one of the user's group messages.
        api.signedIn("read_status", (call, answer) -> {
            JsonObject message = store.bySeq(longNumber(call, "seq"));
            if (message == null || message.get("from").getAsInt() != call.user.uid) {
                return -1;
            }
            Set<Integer> read = store.readers.getOrDefault(message.get("seq").getAsLong(), Collections.emptySet());
            JsonArray readList = new JsonArray();
            JsonArray unreadList = new JsonArray();
            for (Integer uid : store.recipients(message)) {
                State.User user = state.usersByUid.get(uid);
                if (user != null) {
                    // the list shows each member's level and company alias
                    JsonObject member = user.info.deepCopy();
                    if (!member.has("levelname")) {
                        member.addProperty("levelname", "");
                    }
                    if (!member.has("calias")) {
                        member.addProperty("calias", member.has("cname") ? member.get("cname").getAsString() : "");
                    }
                    (read.contains(uid) ? readList : unreadList).add(member);
                }
            }
            answer.add("read", readList);
            answer.add("unread", unreadList);
            return 0;
        });
        // Reminds a recipient to read one of the user's messages: -1 not the user's message or
        // not a recipient, -2 already read.
        Api.Handler remind = (call, answer) -> {
            JsonElement sent = call.body.get("message");
            int uid = call.body.has("uid") ? number(call, "uid") : number(call, "to");
            JsonObject message = sent != null && sent.isJsonObject() && sent.getAsJsonObject().has("seq")
                    ? store.bySeq(sent.getAsJsonObject().get("seq").getAsLong()) : null;
            if (message == null || message.get("from").getAsInt() != call.user.uid
                    || !store.recipients(message).contains(uid)) {
                return -1;
            }
            if (store.readers.getOrDefault(message.get("seq").getAsLong(), Collections.emptySet()).contains(uid)) {
                return -2;
            }
            return 0;
        };
        api.signedIn("mark_read", remind);
        api.signedIn("mark_message_read", remind);

        installGroups(api, state, store);

        // The user's own information (the chat screen shows "create order" to company users).
        api.signedIn("get_self_info", (call, answer) -> {
            answer.add("info", call.user.info);
            return 0;
        });

        // A one-off upload token for a voice message's file (the upload host takes any token).
        api.signedIn("audio_token", (call, answer) -> {
            if (call.text("file_name").isEmpty()) {
                return -1;
            }
            answer.addProperty("tokenvoice", java.util.UUID.randomUUID().toString());
            return 0;
        });

        // Pushes the messages the user has not received yet over the WebSocket.
        api.signedIn("unread_check", (call, answer) -> {
            Set<Long> pending = store.undelivered.remove(call.user.uid);
            if (pending != null) {
                for (Long seq : new java.util.TreeSet<>(pending)) {
                    JsonObject message = store.bySeq(seq);
                    if (message != null) {
                        store.push(call.user.uid, message);
                    }
                }
            }
            return 0;
        });
    }

    /** The user's info as a chat member (UserModel fields). */
    private static JsonObject member(State state, int uid) {
        State.User user = state.usersByUid.get(uid);
        return user == null ? null : user.info;
    }

    private static JsonArray members(Store store, Group group) {
        JsonArray list = new JsonArray();
        for (Integer uid : store.members(group)) {
            JsonObject info = member(store.state, uid);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    private static List<Integer> uids(Api.Call call) {
        List<Integer> uids = new ArrayList<>();
        JsonElement given = call.body.get("uids");
        if (given != null && given.isJsonArray()) {
            for (JsonElement uid : given.getAsJsonArray()) {
                uids.add(uid.getAsInt());
            }
        }
        return uids;
    }

    /** A notice (msgtype 17) from this user to a group: posted like any message, and pushed to its sender too. */
    private static void notice(Store store, Group group, int from, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("from", from);
        message.addProperty("to", group.gid);
        message.addProperty("gtype", group.gtype);
        message.addProperty("guid", group.gid);
        message.addProperty("msgtype", 17);
        message.addProperty("msg", text);
        post(store.state, message);
        store.push(from, message);
    }

    /** A group of the user's: null when there is none or the user is not in it. */
    private static Group ownGroup(Store store, Api.Call call, int gtype, int gid) {
        Group group = store.groups.get(key(gtype, gid));
        return group != null && store.members(group).contains(call.user.uid) ? group : null;
    }

    /** The chat groups users make (gtype 10, from type 3: personal groups): members, name, important mark. */
    private static void installGroups(Api api, State state, Store store) {
        Map<Integer, Set<Integer>> important = new ConcurrentHashMap<>();

        // The user's colleagues to add to a chat (the company's members, the user left out).
        api.signedIn("get_colleague_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            JsonElement company = call.user.info.get("companyid");
            if (company != null) {
                for (int uid : store.staff(company.getAsInt())) {
                    if (uid != call.user.uid) {
                        list.add(member(state, uid));
                    }
                }
            }
            answer.add("mlist", list);
            return 0;
        });
        api.signedIn("get_friends_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            for (Integer uid : call.user.friends) {
                JsonObject info = member(state, uid);
                if (info != null) {
                    list.add(info);
                }
            }
            answer.add("friend_list", list);
            return 0;
        });
        // type 1 (from a single chat): a new group of the user and uids; otherwise uids join
        // the user's group gid. -1: nobody to add, -3: no such group of the user's.
        api.signedIn("add_or_create_chat_group", (call, answer) -> {
            List<Integer> uids = uids(call);
            uids.removeIf(uid -> !state.usersByUid.containsKey(uid) || uid == call.user.uid);
            if (uids.isEmpty()) {
                return -1;
            }
            int gid = number(call, "gid");
            if (number(call, "type") == 1 || gid <= 0) {
                Group group = group(state, store.newGid(), 10, "");
                group.owner = call.user.uid;
                group.members.add(call.user.uid);
                group.members.addAll(uids);
                notice(store, group, call.user.uid, store.name(call.user.uid) + " started a group chat");
                answer.addProperty("is_create", 1);
                answer.addProperty("gtype", group.gtype);
                answer.addProperty("gid", group.gid);
                return 0;
            }
            Group group = ownGroup(store, call, number(call, "gtype"), gid);
            if (group == null) {
                return -3;
            }
            StringBuilder names = new StringBuilder();
            for (Integer uid : uids) {
                if (group.members.add(uid)) {
                    names.append(names.length() == 0 ? "" : ", ").append(store.name(uid));
                }
            }
            if (names.length() > 0) {
                notice(store, group, call.user.uid, store.name(call.user.uid) + " added " + names);
            }
            answer.addProperty("is_create", 0);
            return 0;
        });
        // The group's details for its settings screen.
        api.signedIn("from_group", (call, answer) -> {
            Group group = ownGroup(store, call, number(call, "gtype"), number(call, "gid"));
            if (group == null) {
                return -3;
            }
            JsonObject info = new JsonObject();
            info.addProperty("from_type", number(call, "from_type"));
            info.addProperty("gid", group.gid);
            info.addProperty("gname", group.name);
            info.addProperty("flag", group.name.isEmpty() ? 0 : 1);
            info.add("group_list", members(store, group));
            info.add("peer_list", new JsonArray());
            info.addProperty("peer_name", "");
            info.addProperty("total_num", store.members(group).size());
            info.addProperty("important", important.getOrDefault(call.user.uid, Collections.emptySet())
                    .contains(group.gid) ? 1 : 0);
            answer.add("group_info", info);
            return 0;
        });
        // The members of a chat group; gtype 0: of the company whose id is gid.
        api.signedIn("group_member_list", (call, answer) -> {
            int gid = number(call, "gid");
            JsonArray list = new JsonArray();
            if (number(call, "gtype") == 0) {
                for (int uid : store.staff(gid)) {
                    list.add(member(state, uid));
                }
            } else {
                Group group = ownGroup(store, call, number(call, "gtype"), gid);
                if (group == null) {
                    return -3;
                }
                list = members(store, group);
            }
            answer.add("mlist", list);
            return 0;
        });
        api.signedIn("feedback", "get_chat_group_member_list", (call, answer) -> {
            Group group = ownGroup(store, call, number(call, "type"), number(call, "id"));
            if (group == null) {
                return -3;
            }
            answer.add("mlist", members(store, group));
            return 0;
        });
        // Removes members from the user's group. -1: nobody to remove, -3: no such group.
        api.signedIn("inform", "delete_members_from_chat_group", (call, answer) -> {
            Group group = ownGroup(store, call, 10, number(call, "gid"));
            if (group == null) {
                return -3;
            }
            StringBuilder names = new StringBuilder();
            for (Integer uid : uids(call)) {
                if (uid != call.user.uid && group.members.contains(uid)) {
                    names.append(names.length() == 0 ? "" : ", ").append(store.name(uid));
                    notice(store, group, call.user.uid, store.name(call.user.uid) + " removed " + store.name(uid));
                    group.members.remove(uid);
                }
            }
            return names.length() == 0 ? -1 : 0;
        });
        api.signedIn("change_group_name", (call, answer) -> {
            Group group = ownGroup(store, call, number(call, "gtype"), number(call, "gid"));
            String name = call.text("name");
            if (group == null) {
                return -3;
            }
            if (name.trim().isEmpty()) {
                return -1;
            }
            group.name = name;
            notice(store, group, call.user.uid, store.name(call.user.uid) + " named the group " + name);
            return 0;
        });
        api.signedIn("quit_group", (call, answer) -> {
            Group group = ownGroup(store, call, number(call, "gtype"), number(call, "gid"));
            if (group == null) {
                return -3;
            }
            notice(store, group, call.user.uid, store.name(call.user.uid) + " left the group");
            group.members.remove(call.user.uid);
            return 0;
        });
        // important 0 marks the group important for the user, 1 unmarks it; -1: already so.
        api.signedIn("group_type", (call, answer) -> {
            Group group = ownGroup(store, call, number(call, "gtype"), number(call, "gid"));
            if (group == null) {
                return -3;
            }
            Set<Integer> mine = important.computeIfAbsent(call.user.uid, key -> ConcurrentHashMap.newKeySet());
            boolean changed = number(call, "important") == 0 ? mine.add(group.gid) : mine.remove(group.gid);
            return changed ? 0 : -1;
        });
        // The peer of a single chat, for its settings screen.
        api.signedIn("user_info", "request_chat_detail_info", (call, answer) -> {
            State.User user = state.usersByUid.get(number(call, "uid"));
            if (user == null) {
                return -2;
            }
            answer.addProperty("uid", user.uid);
            answer.add("name", user.info.get("name"));
            for (String field : new String[]{"av", "levelname"}) {
                if (user.info.has(field)) {
                    answer.add(field, user.info.get(field));
                }
            }
            if (user.info.has("companyid")) {
                answer.add("cid", user.info.get("companyid"));
            }
            return 0;
        });
    }
}
