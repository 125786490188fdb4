/*
 * Static helpers for chat messages. They read fields from JSON message strings, falling back to a
 * default when a JSONException occurs. They read a timestamp at a list position, and filter
 * messages by the current user's uid against each message's mask list and white list. They also
 * build the preview text shown in the message list, based on the message type.
 */
package com.eldaren.prints.custom.utils;

import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.chat.MessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {
    /**
     * Reads the integer "cmd" inside the "head" object, and returns -1 when the string is not JSON
     * or "head" or "cmd" is missing.
     */
    public static int getCmd(String msg) {
        try {
            JSONObject js = new JSONObject(msg);
            JSONObject head = (JSONObject) js.get("head");
            return head.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns defval when msg cannot be parsed, or when the top-level key is missing or not
     * numeric.
     */
    public static int optInt(String key, String msg, int defval) {
        int val = defval;
        try {
            JSONObject js = new JSONObject(msg);
            val = js.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Same fallback rules as optInt, but reads a long.
     */
    public static long optLong(String key, String msg, long defval) {
        long val = defval;
        try {
            JSONObject js = new JSONObject(msg);
            val = js.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Returns -1 when the top-level "ret" key is missing or the string cannot be parsed.
     */
    public static int getRet(final String msg) {
        int value = -1 ;
        try{
            JSONObject jsonObject = new JSONObject(msg) ;
            value = jsonObject.getInt("ret") ;
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return value ;
    }

    /**
     * Returns 0 for a position out of range or a null entry; models itself must not be null.
     */
    public static long getTimestampAt(List<MessageModel> models, int position) {
        long timestamp = 0;
        if (position >= 0 && position < models.size()) {
            MessageModel model = models.get(position);
            timestamp = model == null ? 0 : model.getTimestamp();
        }
        return timestamp;
    }

    public static List<MessageModel> filterVisible(List<MessageModel> models) {
        // A null or empty list is returned as the same reference; any other input gets a new list.
        if ((models == null) || (models.size() == 0)) {
            return models;
        }

        List<MessageModel> ret = new ArrayList<>();
        int myUid = AppPrefs.getUid();
        boolean hit;
        for (MessageModel m : models) {
            hit = false;
            int[] mask_list = m.getMask_list();
            // A message whose mask list contains the current uid is dropped.
            if (mask_list != null && mask_list.length > 0) {
                for (int uid : mask_list) {
                    if (uid == myUid) {
                        hit = true;
                        break;
                    }
                }
                if (hit) {
                    continue;
                }
            }

            int[] white_list = m.getWhite_list();
            // A non-empty white list keeps the message only if the uid is listed, and a null or
            // empty white list keeps it for everyone. For example, with mask [5] and white list
            // [5,7], uid 7 is kept and uid 5 is dropped by the mask.
            if (white_list != null && white_list.length > 0) {
                for (int uid : white_list) {
                    if (uid == myUid) {
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    continue;
                }
            }

            ret.add(m);
        }
        return ret;
    }

    //显示在消息列表的Item
    public static String getPreviewText(MessageModel msgInfo) {
        if (msgInfo == null) {
            return null;
        }
        String text = msgInfo.getMsg();
        // Types 1, 5 and 6 are replaced by localized labels. Types 4, 7 and any unlisted type keep
        // the raw message text.
        switch (msgInfo.getMsgtype()) {
            case 1: {
                text = MyApplication.getInstance().getString(R.string.text_msg_recv_image);
            }
            break;
            case 5: {
                text = MyApplication.getInstance().getString(R.string.text_msg_recv_audio);
            }
            break;
            case 6:
            {
                text =  MyApplication.getInstance().getString(R.string.text_msg_recv_video);
            }
            break;
            case 4:
                break;
            case 7:
                break;
            case 22:
                // Type 22 formats the ext name, or "" when there is no ext or its name is empty,
                // together with the original text.
                String name = "";
                if (msgInfo.getExt() != null && !TextUtils.isEmpty(msgInfo.getExt().getName())) {
                    name = msgInfo.getExt().getName();
                }
                text = MyApplication.getInstance().getString(R.string.text_msg_recv_joint, name, text);
                break;
        }

        return text;
    }

}
