/*
 * Stores login, upload-token, update, notice and UI settings in one private SharedPreferences file
 * named "prints_sp". The private constructor opens the file when getInstance first loads the
 * holder class. The static accessors read the shared static prefs field, so getInstance must have
 * run before any of them, or prefs is still null. Serializable invite and invoice models are kept
 * as text: Java serialization produces bytes, bytesToHex turns them into an uppercase hex string,
 * and hexToBytes plus an ObjectInputStream reverse this on read. Writes use apply, so they are
 * queued and may not be on disk when the method returns.
 */
package com.eldaren.prints.custom.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.models.InviteModel;
import com.eldaren.prints.custom.models.mall.InvoiceModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {

    public static final String TAG = AppPrefs.class.getSimpleName();

    /**
     * Shared by every static and instance method here; assigned once, in the constructor.
     */
    private static SharedPreferences prefs;

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, and class
     * initialization is thread-safe.
     */
    private static class InstanceHolder {
        private final static AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppPrefs() {
        prefs = MyApplication.getInstance().getSharedPreferences("prints_sp", Context.MODE_PRIVATE);
    }

    /**
     * byte数组转换为十六进制字符串
     **/
    public static String bytesToHex(byte[] bytes) {
        // A null array gives null and an empty array gives "". Otherwise each byte becomes exactly
        // two uppercase hex digits, so the output is twice the input length.
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(bytes.length);
            String sTemp;
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF reads the byte as unsigned, so -1 gives "ff" and not
                // "ffffffff". A single digit is padded with 0, so 10 gives "a" and then "0A".
                sTemp = Integer.toHexString(0xFF & bytes[i]);
                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
            return sb.toString();
        }
    }

    public static void saveUid(int uid) {
        prefs.edit().putInt("sp_key_uid", uid).apply();
    }

    public static void saveMainConfigTime(long time) {
        prefs.edit().putLong("sp_key_main_config_time", time).apply();
    }

    /**
     * Serializes the model with Java serialization and stores the hex form. An IOException, such
     * as NotSerializableException, is printed and nothing is saved.
     */
    public static void saveInviteModel(InviteModel inviteModel) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(inviteModel);
            String content = bytesToHex(bo.toByteArray());
            prefs.edit().putString("sp_key_invite_model", content).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same scheme as saveInviteModel under the invoice key; getInvoiceModel reads it
     * back.
     */
    public static void saveInvoiceModel(InvoiceModel invoiceModel) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(invoiceModel);
            String content = bytesToHex(bo.toByteArray());
            prefs.edit().putString("sp_key_invoice_model", content).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveAccount(String account) {
        prefs.edit().putString("sp_key_account", account).apply();
    }

    /**
     * Each token is applied separately. The current time is then stored so that getQiniuTokenTime
     * can tell how old the set is.
     */
    public static void saveQiniuTokens(String tokenImage, String tokenAudio, String tokenVideo) {
        prefs.edit().putString("sp_key_qiniu_token_image", tokenImage).apply();
        prefs.edit().putString("sp_key_qiniu_token_audio", tokenAudio).apply();
        prefs.edit().putString("sp_key_qiniu_token_video", tokenVideo).apply();
        saveQiniuTokenTime(System.currentTimeMillis());
    }

    public static int getUid() {
        return prefs.getInt("sp_key_uid", 0);
    }

    /**
     * @param qiniuChannelType 1 图片, 2 音频, 3 视频
     */
    public static String getQiniuToken(int qiniuChannelType) {
        // Channel 1, 2 or 3 selects the image, audio or video token. Any other channel, or a token
        // that was never saved, returns an empty string.
        String token = "";
        switch (qiniuChannelType) {
            case 1:
                token = prefs.getString("sp_key_qiniu_token_image", "");
                break;
            case 2:
                token = prefs.getString("sp_key_qiniu_token_audio", "");
                break;
            case 3:
                token = prefs.getString("sp_key_qiniu_token_video", "");
                break;
        }
        return token;
    }

    private static void saveQiniuTokenTime(long time) {
        prefs.edit().putLong("sp_key_qiniu_token_time", time).apply();
    }

    public static void saveToken(String token) {
        prefs.edit().putString("sp_key_token", token).apply();
    }

    public static String getAccount() {
        return prefs.getString("sp_key_account", "");
    }

    public static String getToken() {
        return prefs.getString("sp_key_token", "");
    }

    /**
     * Keeps a comma-separated list of codes and returns true only when code was not already in it.
     * For example, with "3,7" stored, adding 7 returns false and changes nothing, while adding 9
     * stores "3,7,9" and returns true. The first code ever added becomes the whole string.
     */
    public static boolean addAltShowCode(int code) {
        boolean isChanged = true;
        final String sp_key_show_alt = "sp_key_show_alt";
        String codes = prefs.getString(sp_key_show_alt, null);
        String save;
        if (codes == null) {
            save = Integer.toString(code);
            prefs.edit().putString(sp_key_show_alt, save).apply();
        } else {
            // Splitting gives whole tokens, so a stored 12 does not count as containing 1.
            List<String> codes_list = Arrays.asList(codes.split(","));
            String sCode = Integer.toString(code);
            if (!codes_list.contains(sCode)) {
                save = codes + "," + sCode;
                prefs.edit().putString(sp_key_show_alt, save).apply();
            } else {
                isChanged = false;
            }
        }
        return isChanged;
    }

    /**
     * Sets the tokens to empty strings instead of removing them; getQiniuToken returns "" in both
     * cases. The token time is left as it is.
     */
    public static void clearQiniuTokens() {
        prefs.edit().putString("sp_key_qiniu_token_image", "").apply();
        prefs.edit().putString("sp_key_qiniu_token_audio", "").apply();
        prefs.edit().putString("sp_key_qiniu_token_video", "").apply();
    }

    public static void saveKeyboardHeight(int height) {
        prefs.edit().putInt("sp_key_keyboard_height", height).apply();
    }

    /**
     * Reverses bytesToHex. After uppercasing and trimming, it accepts either case of hex digit. It
     * returns null for an odd length or for any character that is not a hex digit.
     */
    public static byte[] hexToBytes(String str) {
        str = str.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        } else {
            byte[] b = new byte[str.length() / 2];
            for (int i = 0; i < str.length(); ) {
                byte low = 0, high = 0;
                char c = str.charAt(i);
                // The first character of each pair is the high nibble: '0'-'9' minus 0x30, or
                // 'A'-'F' minus 0x37 (which gives 10-15), multiplied by 16.
                if (c >= 0x30 && c <= 0x39)
                    high = (byte) (((byte) (c - 0x30)) * 16);
                else if (c >= 0x41 && c <= 0x46)
                    high = (byte) (((byte) (c - 0x37)) * 16);
                else
                    return null;
                i++;
                c = str.charAt(i);
                if (c >= 0x30 && c <= 0x39)
                    low = (byte) (c - 0x30);
                else if (c >= 0x41 && c <= 0x46)
                    low = (byte) (c - 0x37);
                else
                    return null;

                // i now points at the pair's second character, so i / 2 is the pair's index. For
                // example, "7F" gives 112 + 15 = 127. "FF" gives (byte) 240 = -16 plus 15, which
                // is -1.
                b[i / 2] = (byte) (low + high);
                i++;
            }
            return b;
        }
    }

    public static long getQiniuTokenTime() {
        return prefs.getLong("sp_key_qiniu_token_time", 0);
    }

    /**
     * The instance methods below go through getInstance but use the same static prefs.
     */
    public void setShowStayNotificationBar(boolean isShow) {
        prefs.edit().putBoolean("sp_key_show_stay_notification_bar", isShow).apply();
    }

    public void setLatestVersion(int lastest_version) {
        Logger.info(TAG, "set lastest version = " + lastest_version);
        prefs.edit().putInt("latest_version", lastest_version).apply();
    }

    public void setUpdateContent(String updateContent) {
        prefs.edit().putString("UpdateContent", updateContent).apply();
    }

    public void setUpdateUrl(String updateUrl) {
        prefs.edit().putString("UpdateUrl", updateUrl).apply();
    }

    public String getUpdateTitle() {
        return prefs.getString("UpdateTitle", "");
    }

    public String getUpdateContent() {
        // This default text is returned until setUpdateContent stores something.
        return prefs.getString("UpdateContent", "亲！有您最新的安装包哦，速度升级呀~");
    }

    public String getUpdateUrl() {
        return prefs.getString("UpdateUrl", "");
    }

    public void markFirstReportViewShown() {
        prefs.edit().putBoolean("sp_key_show_first_reportview", true).apply();
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("sp_key_is_vibration", true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("sp_key_is_sound", true);
    }

    public boolean isStayNotificationBarShown() {
        return prefs.getBoolean("sp_key_show_stay_notification_bar", true);
    }

    /**
     * Compares the version stored by saveNoticeVersion with the running app's version code. When
     * nothing is stored, the default equals the current version, so the result is false. For
     * example, stored 40 with current 42 returns true until saveNoticeVersion stores 42.
     */
    public boolean hasNewNoticeVersion() {
        int currentVersion = SystemInfoUtils.getVersionCode(MyApplication.getInstance());
        return prefs.getInt("sp_key_pull_notice_version", currentVersion) < currentVersion;
    }

    public static void saveNotifyTitle(String title) {
        // A null or empty title is ignored, so an earlier title stays stored; the same holds for
        // saveNotifyContent.
        if (!TextUtils.isEmpty(title))
            prefs.edit().putString("sp_key_app_notify_title", title).apply();
    }

    public static String getNotifyTitle(String defaultValue) {
        return prefs.getString("sp_key_app_notify_title", defaultValue);
    }

    public static void saveNotifyContent(String content) {
        if (!TextUtils.isEmpty(content))
            prefs.edit().putString("sp_key_app_notify_content", content).apply();
    }

    public static String getNotifyContent(String defaultValue) {
        return prefs.getString("sp_key_app_notify_content", defaultValue);
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginState() {
        ((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10);
        // After cancelling the notification above, resets uid to 0, the token to "", the upload
        // tokens to "" and their time to 0. These are the values the getters return when nothing
        // is stored. The invite and invoice models are kept.
        saveUid(0);
        saveToken("");
        clearQiniuTokens();
        saveQiniuTokenTime(0);
    }

    // 获得Invite对象
    public static InviteModel getInviteModel() {
        InviteModel inviteModel;
        try {
            String cache = prefs.getString("sp_key_invite_model", "");
            // A missing or empty cached string gives null. An IOException or
            // ClassNotFoundException while reading the object is printed and also gives null.
            if (TextUtils.isEmpty(cache)) {
                inviteModel = null;
            } else {
                byte[] buffer = hexToBytes(cache);
                ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
                ObjectInputStream oi = new ObjectInputStream(bi);
                inviteModel = (InviteModel) oi.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            inviteModel = null;
        }
        return inviteModel;
    }

    /**
     * 清除邀请码
     */
    public static void clearInviteModel() {
        prefs.edit().remove("sp_key_invite_model").apply();
    }

    /**
     * 保存声明的版本
     */
    public static void saveNoticeVersion() {
        // Records the running version code, so hasNewNoticeVersion returns false until the app's
        // version code increases.
        int sdk = SystemInfoUtils.getVersionCode(MyApplication.getInstance());
        prefs.edit().putInt("sp_key_pull_notice_version", sdk).apply();
    }

    /**
     * 获取invoiceModel
     */
    public static InvoiceModel getInvoiceModel() {
        InvoiceModel invoiceModel;
        try {
            String cache = prefs.getString("sp_key_invoice_model", "");
            // Follows the same read path as getInviteModel, under the invoice key.
            if (TextUtils.isEmpty(cache)) {
                invoiceModel = null;
            } else {
                byte[] buffer = hexToBytes(cache);
                ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
                ObjectInputStream oi = new ObjectInputStream(bi);
                invoiceModel = (InvoiceModel) oi.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            invoiceModel = null;
        }
        return invoiceModel;
    }

    /**
     * 清除invoice缓存
     */
    public static void clearInvoiceModel() {
        prefs.edit().remove("sp_key_invoice_model").apply();
    }

    public static long getMainConfigTime() {
        return prefs.getLong("sp_key_main_config_time", 0);
    }

    public static int getKeyboardHeight() {
        return prefs.getInt("sp_key_keyboard_height", 0);
    }

}
