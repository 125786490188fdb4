/*
 * Reads a contact's display name and cleaned-up numbers from a contact URI, and places phone calls
 * behind the CALL_PHONE runtime permission. callPhone and callPhoneWithReport request the
 * permission and then show a confirm dialog. Confirming dismisses it and goes through
 * callPhoneDirect, which requests the permission again and hands the number to dialPhone. A denial
 * at any of these steps shows a dialog asking the user to enable the permission.
 */
package com.eldaren.prints.custom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.PrintsPhoneContactModel;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

public class PhoneCallUtils {
    private static final String TAG = PhoneCallUtils.class.getSimpleName();

    /**
     * Returns null for null arguments, a failed or null query, an empty cursor or a null phone
     * cursor. It returns a model flagged -1 on SecurityException. Otherwise it returns a model
     * with a name and a phone list that may be empty.
     */
    public static PrintsPhoneContactModel readContact(Context ctx, Uri uri) {
        PrintsPhoneContactModel result = null;
        if (uri == null || ctx == null) {
            return result;
        }
        Cursor cursor;
        try {
            ContentResolver cr = ctx.getContentResolver();
            cursor = cr.query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
        } catch (SecurityException se) {
            // The -1 flag lets callers tell a permission failure apart from a plain null result.
            result = new PrintsPhoneContactModel();
            result.setFlag(-1);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An empty result closes the cursor before returning null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        result = new PrintsPhoneContactModel();
        // Only the first contact row is used.
        cursor.moveToFirst();
        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        result.setName(cursor.getString(cursor
                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

        ArrayList<String> phoneList = new ArrayList<>();
        // The phone table is queried by contact id only when the contact reports at least one
        // number.
        if (hasPhone > 0) {
            //已集合形式存储的手机联系人
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            Cursor phones = ctx.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                    null);
            if (phones == null) {
                // The contact cursor is closed before bailing out so it does not stay open.
                cursor.close();
                return null;
            }

            String phoneNumber = null;
            while (phones.moveToNext()) {
                phoneNumber = phones.getString(phones
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneNumber = normalizePhone(phoneNumber);
                // Numbers that normalize to empty are left out.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phoneList.add(phoneNumber);
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        result.setPhoneList(phoneList);

        return result;
    }

    public static void callPhone(final Activity act, final String phone) {
        // An empty number returns silently; otherwise the permission result decides between the
        // confirm dialog and the permission prompt.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.text_error_phone_number_is_null);
        } else {
            RxPermissions.getInstance(act).request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> showCallDialog(act, phone, granted));
        }
    }

    public static void callPhoneWithReport(final Activity act, final String phone, final String nickname) {
        if (act == null) {
            return;
        }
        // Only the nickname is checked for emptiness here; the phone appears in the dialog title
        // and the nickname in its message.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToastRes(R.string.text_error_phone_number_is_null);
        } else {
            RxPermissions.getInstance(act).request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> showReportCallDialog(act, phone, nickname, granted));
        }
    }

    public static boolean isMobileNumber(final String phoneNumber) {
        // matches() needs the whole string to fit: eleven digits starting with 1, then one of 3,
        // 4, 5, 7 or 8. So "13000000000" matches, while "+8613000000000" does not.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("1[34578][0-9]{9}");
    }

    private static String normalizePhone(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        // Steps run in order: remove spaces, strip a listed five-digit prefix, then handle "0086"
        // or "00", then "+" and "86", then dashes. For example, "+86 130-0000-0000" becomes
        // "+86130-0000-0000", then "86130-0000-0000", then "130-0000-0000", and finally
        // "13000000000".
        String phone = raw.replaceAll(" ", "");
        if (phone.startsWith("17951")) {
            phone = phone.substring(5);
        } else if (phone.startsWith("17911")) {
            phone = phone.substring(5);
        } else if (phone.startsWith("12593")) {
            phone = phone.substring(5);
        } else if (phone.startsWith("17909")) {
            phone = phone.substring(5);
        }

        if (phone.startsWith("0086")) {
            phone = phone.substring(4);
        } else if (phone.startsWith("00")) {
            // A generic "00" prefix becomes "+" and is removed in the next step, so "0044..." ends
            // up as "44...".
            phone = "+" + phone.substring(2);
        }

        if (phone.startsWith("+")) {
            phone = phone.substring(1);
        }
        if (phone.startsWith("86")) {
            phone = phone.substring(2);
        }
        if (phone.contains("-")) {
            phone = phone.replaceAll("-", "");
        }
        return phone;
    }

    /**
     * A null activity returns silently, and an empty number shows a toast instead of requesting
     * the permission.
     */
    public static void callPhoneDirect(Activity act, String phone) {
        if (act == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.text_error_phone_number_is_null);
        } else {
            RxPermissions.getInstance(act).request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> dialPhone(phone, act, granted));
        }
    }

    private static void showCallDialog(Activity act, String phone, Boolean granted) {
        // When granted, the confirm dialog shows the number. Confirming goes through
        // dismissAndCall to callPhoneDirect, so the permission is requested a second time before
        // dialing.
        if (granted) {
            ConfirmDialog dialog = ConfirmDialog.create(act);
            dialog.setTitleRes(R.string.text_mall_goods_call);
            dialog.setMessage(act.getString(R.string.text_mall_goods_call_alt, phone))
                    .setOnConfirmClickListener(v -> dismissAndCall(dialog, act, phone, v));
            dialog.show();
        } else {
            DialogHelper.showDialogByResId(
                    act,
                    R.string.text_open_call_phone_permission,
                    R.string.text_open_app_permission,
                    null);
        }
    }

    static void showReportCallDialog(Activity act, String phone, String nickname, Boolean granted) {
        if (granted) {
            ConfirmDialog dialog = ConfirmDialog.create(act);
            dialog.setTitle(act.getString(R.string.text_report_call_confirm, phone))
                    .setMessage(nickname).setOnConfirmClickListener(v -> dismissAndCallAlt(dialog, act, nickname, v));
            dialog.show();
        } else {
            DialogHelper.showDialogByResId(
                    act,
                    R.string.text_open_call_phone_permission,
                    R.string.text_open_app_permission,
                    null);
        }
    }

    private static void dialPhone(String phone, Activity act, Boolean granted) {
        if (granted) {
            // replace swaps every "+", not just the first, so "+44 20" becomes "004420" after
            // spaces are removed.
            if (phone.startsWith("+")) {
                phone = phone.replace("+", "00");
            }
            phone = phone.replaceAll(" ", "");
            // Three intents are tried in turn: a direct call, then a view of the tel URI, then the
            // dialer. A toast appears only if all three throw.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Uri uri = Uri.fromParts("tel", phone, null);
                    act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        Uri uri = Uri.parse("tel:" + phone);
                        act.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                    } catch (Exception e2) {
                        e1.printStackTrace();
                        ToastUtils.showToastRes(R.string.text_error_can_not_cal_phone);
                    }
                }
            }
        } else {
            DialogHelper.showDialogByResId(
                    act,
                    R.string.text_open_call_phone_permission,
                    R.string.text_open_app_permission,
                    null);
        }
    }

    static void dismissAndCall(ConfirmDialog dialog, Activity act, String phone, View v) {
        try {
            // A failure to dismiss is swallowed so the call still goes ahead.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callPhoneDirect(act, phone);
    }

    static void dismissAndCallAlt(ConfirmDialog dialog, Activity act, String phone, View v) {
        try {
            // As in dismissAndCall, a dismiss failure does not stop the call.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callPhoneDirect(act, phone);
    }
}
