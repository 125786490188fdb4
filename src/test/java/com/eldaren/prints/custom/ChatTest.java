/*
 * Runs the app's chat screens end to end under Robolectric against the shared replacement server,
 * with Peer clients acting as the other users' phones. Each test adds company users to
 * driver.server.state and connects Peers, whose sessions are put straight into the server's
 * session map. It then signs the app user in through AppDriver and checks both what the screens
 * show and which frames the peers receive. Peer keeps every incoming frame in a list that waitFor
 * drains through driver.await, so the app keeps running while a peer waits. Messages a peer sends
 * before the app user logs in are already there when the conversation list first loads.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.utils.WebSocketManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import replacement.State;

/**
 * The custom runner keeps the replacement package outside each sandbox, so every test class here
 * reaches the same server on its fixed ports.
 */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own AppDriver. Each
     * test also uses its own phone numbers and company id, which keeps users from other tests out
     * of its company lists in the shared server state.
     */
    private final AppDriver driver = new AppDriver();

    /** Another user's phone: a WebSocket client of its own, signed in with a session of the server. */
    static final class Peer extends WebSocketClient {
        /**
         * The server user this peer signs in as; its uid goes into every HTTP head.
         */
        final State.User user;
        final AppDriver driver;
        /**
         * Session id, made by session() and sent both in the first socket frame and in every HTTP
         * head.
         */
        final String sid;
        /**
         * onMessage adds frames on the socket client's own thread while take iterates them on the
         * test thread. A copy-on-write list lets take remove a frame during its for-each, because
         * the iterator walks a snapshot.
         */
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();

        /**
         * Order matters here: connect to the server's WebSocket port first, then make a session,
         * then send the cmd 101 frame carrying it. The constructor only returns once a cmd 101
         * frame has come back, and otherwise waitFor throws.
         */
        Peer(AppDriver driver, State.User user) throws Exception {
            super(new URI("ws://127.0.0.1:3500/"));
            this.user = user;
            this.driver = driver;
            connectBlocking(5, TimeUnit.SECONDS);
            sid = session(driver, user);
            send("{\"head\":{\"cmd\":101,\"pid\":\"peer\",\"sid\":\"" + sid + "\"}}");
            waitFor(101);
        }

        /** A session of the server for this user, as its login makes one. */
        static String session(AppDriver driver, State.User user) {
            // A random UUID keeps the sessions of several peers from colliding. Mapping sid to uid
            // in the server state stands in for a real login.
            String sid = java.util.UUID.randomUUID().toString();
            driver.server.state.sessions.put(sid, user.uid);
            return sid;
        }

        /** Sends a message of any type (its JSON fields after type and to). */
        void sendMessage(int to, String fields) {
            // System.nanoTime gives each send its own msgkey. The fields string is pasted after
            // "to" as is, so it must be valid JSON members. For example,
            // "\"msgtype\":6,\"msg\":\"video-key-1\"" gives a body ending
            // ,"to":<uid>,"msgtype":6,"msg":"video-key-1"}. The method waits for the cmd 103 frame
            // before returning.
            send("{\"head\":{\"cmd\":103,\"pid\":\"send_msg\"},\"body\":{\"msgkey\":" + System.nanoTime()
                    + ",\"type\":0,\"to\":" + to + "," + fields + "}}");
            waitFor(103);
        }

        /**
         * A text with msgtype 0. The text goes into the JSON unescaped, so the tests pass plain
         * words without quotes or backslashes.
         */
        void sendText(int to, String text) {
            send("{\"head\":{\"cmd\":103,\"pid\":\"send_msg\"},\"body\":{\"msgkey\":" + System.nanoTime()
                    + ",\"type\":0,\"to\":" + to + ",\"msgtype\":0,\"msg\":\"" + text + "\"}}");
            waitFor(103);
        }

        /** An HTTP command of the server as this user. */
        JsonObject post(String cmd, String pid, String body) throws Exception {
            // Each call opens its own connection to the server's HTTP port. The head names this
            // peer's uid and sid, so the server acts for this user. The body is pasted in as raw
            // JSON, and the whole reply is read and parsed as one JSON object.
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:2500/").openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(("{\"head\":{\"pid\":\"" + pid + "\",\"uid\":" + user.uid + ",\"sid\":\"" + sid
                    + "\",\"cmd\":\"" + cmd + "\"},\"body\":" + body + "}").getBytes("UTF-8"));
            return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        }

        /** Waits for a frame while the app runs on (see AppDriver.await). */
        JsonObject waitFor(int cmd) {
            // A one-slot array lets the lambda hand the matched frame out, since a lambda cannot
            // assign a local. When await gives up and returns false, the test fails with the cmd
            // it was waiting for.
            JsonObject[] found = new JsonObject[1];
            if (!driver.await(() -> (found[0] = take(cmd)) != null)) {
                throw new AssertionError("no frame " + cmd + " came");
            }
            return found[0];
        }

        /**
         * Returns the earliest frame with this cmd and removes it, so frames with other cmds stay
         * for later waits. Two calls to waitFor(105) therefore return two successive cmd 105
         * frames in arrival order, which the tests rely on.
         */
        private JsonObject take(int cmd) {
            for (JsonObject frame : frames) {
                if (frame.getAsJsonObject("head").get("cmd").getAsInt() == cmd) {
                    frames.remove(frame);
                    return frame;
                }
            }
            return null;
        }

        /**
         * WebSocketClient requires these callbacks. Open, close and error are ignored, so a lost
         * link only shows as a waitFor that times out.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Each text frame is parsed into a JSON object and queued for take.
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * B sends two texts before A logs in, so A's list starts with B's conversation at 2 unread. A
     * then replies, B marks the reply read over HTTP, A withdraws it, and finally A deletes the
     * conversation.
     */
    @Test
    public void textsGoBothWaysAreReadAndWithdrawnAndTheConversationListCountsUnread() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000001", "pwdA1", 1100);
        State.User b = driver.server.state.addCompanyUser("13910000002", "pwdB1", 1100);
        Peer peer = new Peer(driver, b);
        peer.sendText(a.uid, "are you there");
        peer.sendText(a.uid, "hello from B");

        Activity main = driver.logIn(a.account, a.pwd);
        driver.runServices(3000);
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        // Row 0 is a header, so conversations start at index 1, in both getChildAt and the item
        // position.
        assertEquals(2, list.getCount()); // the no-connection header and B's conversation
        List<String> row = AppDriver.texts(list.getChildAt(1));
        assertTrue(row.toString(), row.contains(b.account) && row.contains("hello from B"));
        assertEquals(2, unreadShown(list.getChildAt(1)));
        // The unread badge sits next to the tab indicator, so it is looked up from the indicator's
        // parent.
        android.view.View tabs = (android.view.View) main.findViewById(R.id.indicator).getParent();
        assertEquals("2", ((android.widget.TextView) tabs.findViewById(R.id.unread_msg_point_tv)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity chat = driver.follow();
        assertEquals(ChatMsgViewActivity.class, chat.getClass());
        driver.idle(1000);
        driver.type(R.id.msg_send_content, "hello from A");
        driver.click(R.id.send_btn);
        driver.runServices(2000);
        JsonObject pushed = peer.waitFor(105);
        assertEquals("hello from A", pushed.getAsJsonObject("msg").get("msg").getAsString());
        // The seq the server gave A's message; the read report and the withdrawal notice are both
        // matched against it.
        long seq = pushed.getAsJsonObject("msg").get("seq").getAsLong();
        // A read range whose begin_seq and end_seq are the same seq marks exactly that one message
        // of the chat with A as read.
        peer.post("report_read", "report_read_msg", "{\"chat_type\":0,\"from_id\":" + a.uid + ",\"gtype\":0,\"gid\":0,\"begin_seq\":"
                + seq + ",\"end_seq\":" + seq + "}");
        driver.idle(1000);
        List<String> shown = AppDriver.visibleTexts(chat);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("hello from B", "hello from A",
                chat.getString(R.string.text_msg_readed))));
        // The row's counter drops back to 0 after A has opened the conversation.
        assertEquals(0, unreadShown(list.getChildAt(1)));

        // A takes the message back: a notice in its place on both sides
        messageMenu(chat, "hello from A", R.string.text_withdraw);
        driver.runServices(1000);
        // The withdrawal comes to B as another cmd 105 frame. It has the same seq as the withdrawn
        // message and msgtype 17.
        JsonObject notice = peer.waitFor(105).getAsJsonObject("msg");
        assertEquals(seq, notice.get("seq").getAsLong());
        assertEquals(17, notice.get("msgtype").getAsInt());
        shown = AppDriver.visibleTexts(chat);
        assertTrue(shown.toString(), shown.contains(a.account + " withdrew a message") && !shown.contains("hello from A"));

        // a long press on the conversation deletes it
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        driver.idle(500);
        assertEquals(1, list.getCount());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
        peer.close();
    }

    /** Long-presses a chat message and picks an entry of the menu that opens. */
    private void messageMenu(Activity chat, String message, int entry) {
        // Both the message and the menu entry are found by their text anywhere in the window's
        // view tree.
        android.view.View decor = chat.getWindow().getDecorView();
        assertTrue(AppDriver.find(decor, message).performLongClick());
        driver.idle(500);
        android.view.View choice = AppDriver.find(decor, chat.getString(entry));
        // The entry's text view sits either directly in a menu row or one level deeper. So the
        // ListView is either its grandparent or its great-grandparent.
        ListView menu = (ListView) choice.getParent().getParent() instanceof ListView
                ? (ListView) choice.getParent().getParent() : (ListView) choice.getParent().getParent().getParent();
        clickRowWithText(menu, chat.getString(entry));
        driver.idle(500);
    }

    /** The unread number a conversation row shows, 0 when none. */
    private static int unreadShown(android.view.View row) {
        // A hidden counter counts as 0; a visible one must hold a plain integer.
        android.widget.TextView unread = (android.widget.TextView) row.findViewById(R.id.unread_tv);
        return unread.getVisibility() == android.view.View.VISIBLE ? Integer.parseInt(unread.getText().toString()) : 0;
    }

    /** Clicks the list row that shows this text. */
    private void clickRowWithText(ListView list, String text) {
        // Only rows that are laid out are searched. The position passed to performItemClick adds
        // the first visible position, so with first visible 3 and child 2 the click goes to
        // position 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                driver.idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A file as the other user downloads it from the file hosts. */
    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs user in and opens the conversation with the peer that sent the first message. */
    private Activity openChatWith(State.User user, Peer peer, String text) throws Exception {
        // The text is sent before login so that the peer's conversation is row 1 when the list
        // first loads.
        peer.sendText(user.uid, text);
        Activity main = driver.logIn(user.account, user.pwd);
        driver.runServices(3000);
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity chat = driver.follow();
        driver.idle(1000);
        return chat;
    }

    /**
     * A turns the single chat with B into a group by adding C, and B's read report shows in the
     * read-by screen. A renames the group and removes C. Once B has removed A, A's next message
     * shows the resend button.
     */
    @Test
    public void aGroupChatIsMadeFromASingleChatRenamedAndLosesAMember() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000011", "pwdA2", 1101);
        State.User b = driver.server.state.addCompanyUser("13910000012", "pwdB2", 1101);
        State.User c = driver.server.state.addCompanyUser("13910000013", "pwdC2", 1101);
        Peer peerB = new Peer(driver, b);
        Peer peerC = new Peer(driver, c);
        openChatWith(a, peerB, "hi A");

        // In a single chat, next_step_layout opens the settings screen, whose member grid ends
        // with the add cell.
        driver.click(R.id.next_step_layout);
        Activity settings = driver.follow();
        driver.idle(1000);
        android.widget.GridView members = (android.widget.GridView) settings.findViewById(R.id.my_groups_gv);
        members.getChildAt(members.getChildCount() - 1).findViewById(R.id.avatar_iv).performClick(); // add
        driver.idle(500);
        Activity add = driver.follow();
        driver.idle(1000);
        driver.click(R.id.my_colleague_layout);
        // The colleague list shows members of the same company, which is 1101 here.
        clickRowWithText((ListView) add.findViewById(R.id.my_colleague_list), c.account);
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        Activity group = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(group).contains(a.account + " started a group chat"));
        driver.type(R.id.msg_send_content, "hello group");
        driver.click(R.id.send_btn);
        driver.runServices(2000);
        JsonObject hello = null;
        // Each peer gets the "started a group chat" notice first and then the text. hello is left
        // as C's copy, and its gtype and guid name the group for both peers.
        for (Peer peer : new Peer[]{peerB, peerC}) {
            assertEquals(a.account + " started a group chat", peer.waitFor(105).getAsJsonObject("msg").get("msg").getAsString());
            hello = peer.waitFor(105).getAsJsonObject("msg");
            assertEquals("hello group", hello.get("msg").getAsString());
            assertEquals(1, hello.get("type").getAsInt());
        }
        // B reads it: A sees one unread, and who has read it
        peerB.post("report_read", "report_read_msg", "{\"chat_type\":1,\"from_id\":0,\"gtype\":" + hello.get("gtype") + ",\"gid\":"
                + hello.get("guid") + ",\"begin_seq\":" + hello.get("seq") + ",\"end_seq\":" + hello.get("seq") + "}");
        driver.idle(1000);
        // One member, C, has not read it yet, so the label is formatted with 1. Clicking it opens
        // the screen that lists who has and has not read the message.
        android.view.View unread = AppDriver.find(group.getWindow().getDecorView(), group.getString(R.string.text_msg_unread_count, 1));
        assertTrue(unread.performClick());
        Activity isRead = driver.follow();
        driver.idle(1000);
        List<String> read = AppDriver.visibleTexts(isRead);
        assertTrue(read.toString(), read.containsAll(java.util.Arrays.asList("hello group",
                isRead.getString(R.string.text_person_isread_no, "1"), isRead.getString(R.string.text_person_isread_yes, "1"), c.account)));
        // Makes the group chat the driver's current activity again after follow moved it on to the
        // read screen.
        driver.current = group;

        // To rename, go settings, then the title screen, type the name and confirm. Then go back
        // to the group and open settings again to read the title it now shows.
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.group_chat_title_layout);
        driver.follow();
        driver.type(R.id.group_name_et, "Night shift");
        driver.click(R.id.next_step_layout);
        driver.current = group;
        driver.click(R.id.next_step_layout);
        settings = driver.follow();
        driver.idle(1000);
        assertEquals("Night shift", ((android.widget.TextView) settings.findViewById(R.id.group_chat_title_tv)).getText().toString());

        members = (android.widget.GridView) settings.findViewById(R.id.my_groups_gv);
        // In this grid the last cell is the remove button.
        members.getChildAt(members.getChildCount() - 1).findViewById(R.id.avatar_iv).performClick(); // remove
        driver.idle(500);
        Activity delete = driver.follow();
        driver.idle(1000);
        clickRowWithText((ListView) delete.findViewById(R.id.my_colleague_list), c.account);
        driver.click(R.id.next_step_layout);
        // The OK of the confirm dialog ends the removal, and the delete screen then finishes.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        driver.idle(1000);
        assertTrue(delete.isFinishing());
        // C first gets a frame for the rename and only then the removal notice.
        peerC.waitFor(105); // the new name
        assertEquals(a.account + " removed " + c.account, peerC.waitFor(105).getAsJsonObject("msg").get("msg").getAsString());

        // once B has removed A too, what A sends there fails and offers a resend
        peerB.post("inform", "delete_members_from_chat_group", "{\"gid\":" + hello.get("guid") + ",\"uids\":[" + a.uid + "]}");
        driver.current = group;
        driver.type(R.id.msg_send_content, "anyone there?");
        driver.click(R.id.send_btn);
        driver.runServices(1000);
        // await retries the check. It climbs from the text's view to the first ancestor holding a
        // resend button, which is the message row, and passes once that button is visible.
        assertTrue(driver.await(() -> {
            android.view.View row = (android.view.View) AppDriver.find(group.getWindow().getDecorView(), "anyone there?").getParent();
            while (row.findViewById(R.id.resend_btn) == null) {
                row = (android.view.View) row.getParent();
            }
            return row.findViewById(R.id.resend_btn).getVisibility() == android.view.View.VISIBLE;
        }));
        peerB.close();
        peerC.close();
    }

    /**
     * A forwards B's message to C, picked from the company member list, and C receives it as a
     * message from A.
     */
    @Test
    public void aMessageIsForwardedToAColleagueChosenFromTheCompany() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000031", "pwdA4", 1103);
        State.User b = driver.server.state.addCompanyUser("13910000032", "pwdB4", 1103);
        State.User c = driver.server.state.addCompanyUser("13910000033", "pwdC4", 1103);
        Peer peerB = new Peer(driver, b);
        Peer peerC = new Peer(driver, c);
        Activity chat = openChatWith(a, peerB, "the report is ready");

        messageMenu(chat, "the report is ready", R.string.text_forwarding);
        // peek leaves the started intent in place for driver.follow. receiveResult needs this same
        // intent to hand the chooser's result back.
        Intent asked = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity choose = driver.follow();
        driver.idle(1000);
        clickRowWithText((ListView) choose.findViewById(R.id.company_member_list), c.account);
        assertTrue(choose.isFinishing());
        // The chooser's result code and intent are handed to the chat by hand.
        Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(choose).getResultCode(),
                Shadows.shadowOf(choose).getResultIntent());
        driver.runServices(2000);
        JsonObject forwarded = peerC.waitFor(105).getAsJsonObject("msg");
        assertEquals("the report is ready", forwarded.get("msg").getAsString());
        // The forwarded message comes from A, not from B, who wrote it.
        assertEquals(a.uid, forwarded.get("from").getAsInt());
        peerB.close();
        peerC.close();
    }

    /**
     * After the socket drops, the push service reconnects. With no activity left open, a message
     * from B becomes a notification, and tapping it opens the chat.
     */
    @Test
    public void theLinkComesBackAfterADropAndAMessageWhileAwayIsNotifiedAndOpensTheChat() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000041", "pwdA5", 1104);
        State.User b = driver.server.state.addCompanyUser("13910000042", "pwdB5", 1104);
        Peer peerB = new Peer(driver, b);
        Activity main = driver.logIn(a.account, a.pwd);
        driver.runServices(2000);

        WebSocketManager.getInstance().disconnect(); // the link drops
        // 31 seconds of idle time cover the 30 second retry of the push service.
        driver.idle(31000); // the push service tries again 30 s later
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        main.finish(); // A leaves the app
        // The main activity goes through pause, stop and destroy by hand, so no screen of the app
        // is left open.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        peerB.sendText(a.uid, "are you coming");
        driver.idle(1000);

        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the app posts it under.
        android.app.Notification notification = Shadows.shadowOf(manager).getNotification(4107);
        assertNotNull(notification);
        assertEquals("are you coming", Shadows.shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent is opened through its saved intent, as a tap would.
        driver.open(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
        driver.idle(1000);
        Activity chat = driver.follow();
        assertEquals(ChatMsgViewActivity.class, chat.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(chat).contains("are you coming"));
        peerB.close();
    }

    /**
     * A goes to the second tab, opens settings and logs out, then B signs in on the same phone.
     * C's message to B must show, while its message to A must not. B's reply must reach C as
     * coming from B.
     */
    @Test
    public void afterALogOutTheNextUserOnThePhoneHasTheChatLink() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000061", "pwdA7", 1106);
        State.User b = driver.server.state.addCompanyUser("13910000062", "pwdB7", 1106);
        State.User c = driver.server.state.addCompanyUser("13910000063", "pwdC7", 1106);
        Peer peerC = new Peer(driver, c);
        Activity main = driver.logIn(a.account, a.pwd);
        driver.runServices(2000);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(300);
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.idle(800);
        driver.click(R.id.menu_settings_layout);
        driver.follow();
        driver.click(R.id.logout_btn);
        driver.confirm();
        driver.follow();
        driver.runServices(1000);

        // Signs B in after logging out, rather than using logIn; AppDriver's code decides how the
        // two differ.
        main = driver.signIn(b.account, b.pwd);
        driver.runServices(3000);
        peerC.sendText(b.uid, "for B");
        peerC.sendText(a.uid, "for A");
        driver.idle(1000);
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        List<String> shown = AppDriver.visibleTexts(main);
        assertTrue(shown.toString(), shown.contains("for B") && !shown.contains("for A"));
        clickRowWithText(list, "for B");
        Activity chat = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(chat).contains("for B"));
        assertTrue(driver.sendInChat("from B"));
        JsonObject reply = peerC.waitFor(105).getAsJsonObject("msg");
        assertEquals("from B", reply.get("msg").getAsString());
        assertEquals(b.uid, reply.get("from").getAsInt());
        peerC.close();
    }

    @Test
    public void voiceAndImagesGoThroughTheUploadThePanelOpensScreensAndACardOpensTheHalfChat() throws Exception {
        State.User a = driver.server.state.addCompanyUser("13910000051", "pwdA6", 1105);
        State.User b = driver.server.state.addCompanyUser("13910000052", "pwdB6", 1105);
        State.User c = driver.server.state.addCompanyUser("13910000053", "pwdC6", 1105);
        Peer peerB = new Peer(driver, b);
        Peer peerC = new Peer(driver, c);
        // Before A logs in, B sends a video, a voice message lasting 7, and an engineer card
        // naming C. The voice label is expected to read 7".
        peerB.sendMessage(a.uid, "\"msgtype\":6,\"msg\":\"video-key-1\"");
        peerB.sendMessage(a.uid, "\"msgtype\":5,\"msg\":\"voice-key-1\",\"ext\":{\"code\":16,\"time\":7}");
        peerB.sendMessage(a.uid, "\"msgtype\":15,\"msg\":\"An engineer answered\",\"ext\":{\"uid\":" + c.uid
                + ",\"name\":\"" + c.account + "\",\"levelname\":\"Engineer\"}");
        Activity chat = openChatWith(a, peerB, "see above");
        List<String> shown = AppDriver.visibleTexts(chat);
        assertTrue(shown.toString(), shown.contains("7\"") && shown.contains(c.account));
        // a row the video hid its text in shows the text again when the list hands it on
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        android.widget.ListAdapter messages = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int video = -1, text = -1;
        // Finds the last index of a video and of a text. The text is "see above", from
        // openChatWith.
        for (int i = 0; i < messages.getCount(); i++) {
            int type = ((com.eldaren.prints.custom.models.chat.MessageModel) messages.getItem(i)).getMsgtype();
            video = type == 6 ? i : video;
            text = type == 0 ? i : text;
        }
        // The video row's view is handed to the text position as a recycled view, and the text
        // must be visible again.
        android.view.View row = messages.getView(text, messages.getView(video, null, list), list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.msg_text_msg_tv).getVisibility());
        // Registers a 2000 ms media item with no prepare delay at the voice URL. ShadowMediaPlayer
        // can then prepare and play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                com.eldaren.prints.custom.api.UrlConfig.qiniuVoiceUrl + "voice-key-1"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        // The label's parent is the clickable voice bubble.
        android.view.View voice = (android.view.View) AppDriver.find(chat.getWindow().getDecorView(), "7\"").getParent();
        assertTrue(voice.performClick()); // plays, its icon animated
        assertTrue(voice.findViewById(R.id.recorder_anim).getBackground() instanceof android.graphics.drawable.AnimationDrawable);

        driver.click(R.id.left_icon_btn); // to voice input: hold, talk, release
        android.view.View hold = chat.findViewById(R.id.voice_send_btn);
        assertEquals(android.view.View.VISIBLE, hold.getVisibility());
        // Press, eight seconds of idle time, then write the file the recorder would have filled,
        // then release. The upload then carries these 4 bytes, and fetch checks that exactly 4
        // bytes come back.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        driver.idle(8000);
        String recording = com.eldaren.prints.custom.ui.view.audio.AudioRecorder.getInstance().getOutputPath();
        java.nio.file.Files.write(java.nio.file.Paths.get(recording), new byte[]{1, 2, 3, 4}); // what the microphone gave
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        driver.runServices(2000);
        JsonObject voiceSent = peerB.waitFor(105).getAsJsonObject("msg");
        assertEquals(5, voiceSent.get("msgtype").getAsInt());
        // The recorded length in ext.time must be at least one.
        assertTrue(voiceSent.getAsJsonObject("ext").get("time").getAsInt() >= 1);
        assertEquals(4, fetch(com.eldaren.prints.custom.api.UrlConfig.qiniuVoiceUrl + voiceSent.get("msg").getAsString()).length);
        driver.click(R.id.left_icon_btn);
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.msg_send_content).getVisibility());

        // the operations panel: an image from the album, then the repair report screen
        ((android.widget.CheckBox) chat.findViewById(R.id.add_iv)).setChecked(true);
        driver.click(R.id.add_image_layout);
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40 by 30 PNG in one colour, so the uploaded copy can be checked by decoding it.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result lists the chosen paths under select_result, as an ArrayList of
        // strings.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        driver.runServices(3000);
        JsonObject image = peerB.waitFor(105).getAsJsonObject("msg");
        assertEquals(1, image.get("msgtype").getAsInt());
        byte[] picture = fetch(com.eldaren.prints.custom.api.UrlConfig.qiniuPicUrl + image.get("msg").getAsString());
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length));
        ((android.widget.CheckBox) chat.findViewById(R.id.add_iv)).setChecked(true);
        driver.click(R.id.add_repair_layout);
        assertEquals(com.eldaren.prints.custom.ui.bookings.GeneralBookingSubmitActivity.class.getName(),
                Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // the engineer card's message button: a half-height chat with the engineer
        assertTrue(AppDriver.find(chat.getWindow().getDecorView(), chat.getString(R.string.chat_engineer_message)).performClick());
        Activity half = driver.follow();
        assertEquals(com.eldaren.prints.custom.ui.communicate.ChatMsgViewHalfActivity.class, half.getClass());
        driver.idle(1000);
        driver.type(R.id.msg_send_content, "can you come today");
        driver.click(R.id.send_btn);
        driver.runServices(2000);
        assertEquals("can you come today", peerC.waitFor(105).getAsJsonObject("msg").get("msg").getAsString());
        peerB.close();
        peerC.close();
    }
}
