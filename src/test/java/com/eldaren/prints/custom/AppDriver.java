package com.eldaren.prints.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.IndexLetterResolver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.ServerReplacement;

/** Drives the app as a person would: starts it from the launcher and follows the screens it opens. */
public final class AppDriver {

    public final ServerReplacement server = ServerReplacement.start();
    public Activity current;
    private ActivityController<? extends Activity> controller;
    private final java.util.Map<Class<? extends android.app.Service>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int startId;

    /**
     * Each test is a fresh start of the app's process: the chat link and the app's singletons made
     * by an earlier test in this JVM are dropped, and the preferences are read again from this
     * test's application.
     */
    public AppDriver() {
        com.eldaren.prints.custom.utils.WebSocketManager.getInstance().disconnect();
        try {
            for (Class<?> type : new Class<?>[]{DatabaseHelper.class, NotificationHelper.class, MessageManager.class,
                    ImageLoader.class, IndexLetterResolver.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
            Constructor<AppPrefs> prefs = AppPrefs.class.getDeclaredConstructor();
            prefs.setAccessible(true);
            prefs.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants what a user grants at the system prompts, then starts the manifest's launcher activity. */
    public Activity launch() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_SMS,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        while (shadow.getNextStartedActivity() != null) {
            // screens an earlier run opened are left behind, as a new start leaves them
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launcher);
    }

    /** Starts the app as a new user and logs in through the guide and login screens; returns the main screen. */
    public Activity logIn(String account, String pwd) {
        launch();
        idle(3500);
        follow();
        click(R.id.tv_guide_login);
        follow();
        return signIn(account, pwd);
    }

    /** Fills the login screen shown and logs in; returns the main screen. */
    public Activity signIn(String account, String pwd) {
        type(R.id.account_edittext, account);
        type(R.id.password_edittext, pwd);
        click(R.id.login_btn);
        idle(2000);
        return follow();
    }

    /** Logs in a new user of an authenticated company (password "pw" + phone) and opens the home tab. */
    public Activity openHomeAsCompanyUser(String phone, int company) {
        server.state.addCompanyUser(phone, "pw" + phone, company);
        Activity main = logIn(phone, "pw" + phone);
        if (main == null) {
            // a busy machine answers the login later
            idle(3000);
            main = follow();
        }
        idle(1500);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        idle(1500);
        return main;
    }

    /** Creates, starts and resumes the activity an intent names. */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's clock run on by the given time in steps, giving network answers time to come in. */
    public void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Home tab: scrolls its function list until the function shows, taps its cell and opens the screen it starts. */
    public Activity openHomeFunction(Activity main, String name) {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        idle(1000);
        View label = find(main.getWindow().getDecorView(), name);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) findType(main.getWindow().getDecorView(),
                android.widget.ExpandableListView.class);
        for (int i = 0; label == null && list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            idle(300);
            label = find(list, name);
        }
        if (label == null) {
            throw new AssertionError("no function " + name + " in " + visibleTexts(main));
        }
        View item = label;
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        idle(1000);
        Activity opened = follow();
        idle(1000);
        return opened;
    }

    /** Sends a text from the chat screen shown over the chat link; true when the server took it (no resend mark). */
    public boolean sendInChat(String text) {
        runServices(2000);
        type(R.id.msg_send_content, text);
        click(R.id.send_btn);
        runServices(2000);
        return current.findViewById(R.id.resend_btn).getVisibility() == View.GONE;
    }

    /**
     * Plays the system: starts each service the app asked for (the chat link), then lets the app run on.
     * As on Android, one instance of a service class takes its start requests one after another.
     */
    public void runServices(long millis) {
        for (int round = 0; round < 5; round++) {
            startServices();
            idle(millis / 5);
        }
    }

    private void startServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                services.computeIfAbsent(type, c -> Robolectric.buildService(c).create())
                        .withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * For what crosses the network on a slow machine: starts the services the app asks for and runs its due work,
     * its clock held, until the condition holds or a minute has passed; false then.
     */
    public boolean await(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            startServices();
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Presses back on the screen opened last; when it finishes, it is paused, stopped and destroyed. */
    public void back() {
        current.onBackPressed();
        if (current.isFinishing()) {
            controller.pause().stop().destroy();
        }
        idle(500);
    }

    /** Opens the screen the app started last, if any, and returns it. */
    public Activity follow() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** Clicks a view of the current screen and lets the app answer. */
    public void click(int id) {
        View view = current.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + current.getResources().getResourceEntryName(id));
        }
        idle(500);
    }

    /** Types into a text field of the current screen. */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** Clicks the view of a screen showing this text as a person would: its list row, or its clickable parent. */
    public void clickText(Activity activity, String text) {
        clickIn(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view under root showing this text as a person would: its list row, or its clickable parent. */
    public void clickIn(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            throw new AssertionError("no view shows " + text + " in " + shown);
        }
        View child = view;
        while (!child.hasOnClickListeners() && child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idle(500);
                return;
            }
            child = parent;
        }
        if (!child.performClick()) {
            throw new AssertionError("nothing handles a click on " + text);
        }
        idle(500);
    }

    /** Presses OK in the dialog shown last and lets the app answer. */
    public void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!dialog.isShowing()) {
            throw new AssertionError("the dialog shown last is gone");
        }
        if (!dialog.findViewById(R.id.dialog_ok_btn).performClick()) {
            throw new AssertionError("nothing handles a click on the dialog's OK");
        }
        idle(1500);
    }

    /** Hands the result of a finished screen back to the screen that started it, which resumes and becomes current. */
    public void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        }
        ShadowActivity shadow = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        current = caller;
        idle(1500);
    }

    /** Delivers an SMS to the app, as the phone does when a text message arrives. */
    public void receiveSms(String from, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu(from, body)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle(200);
    }

    /** A GSM SMS-DELIVER PDU with 7-bit text (digits and plain letters). */
    private static byte[] deliverPdu(String from, String body) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81); // unknown numbering, ISDN plan
        for (int i = 0; i < from.length(); i += 2) {
            int low = from.charAt(i) - '0';
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
        pdu.write(0x00); // protocol
        pdu.write(0x00); // GSM 7-bit alphabet
        for (int i = 0; i < 7; i++) {
            pdu.write(0x00); // time stamp
        }
        pdu.write(body.length());
        int bits = 0;
        int carry = 0;
        for (char c : body.toCharArray()) {
            carry |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xFF);
                carry >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(carry & 0xFF);
        }
        return pdu.toByteArray();
    }

    /** The texts a person sees on the current screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first shown view under root with exactly this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view under root of this type, or null. */
    public static View findType(View root, Class<?> type) {
        if (type.isInstance(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a view and its children, hidden ones included (a list row's, say). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the current screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
