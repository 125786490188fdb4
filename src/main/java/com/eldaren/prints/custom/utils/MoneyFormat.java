/*
 * Money and text helpers. Yuan amounts (double) and cent amounts (long) are formatted with one
 * shared "#,##0.00" DecimalFormat. The ...Text variants insert that string into a string resource;
 * they fall back to MyApplication's instance when no context is given, and to the bare number when
 * neither exists. toChineseAmount spells an amount in Chinese capital numerals, and
 * validateNickname shows a toast for the first rule a nickname breaks.
 */
package com.eldaren.prints.custom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额格式化
 *
 */
public class MoneyFormat {

    /**
     * Groups thousands and always prints two decimals, e.g. 1234.5 → "1,234.50" and 0 → "0.00";
     * every format method shares this instance.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    // 小数部分货币单位
    private static String[] decimalUnits = { "角", "分" };
    // 中文大写数字
    private static String[] chineseDigits = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
    /**
     * Row 0 is the unit written after each four-digit group (元, 万, 亿) and row 1 the place inside a
     * group (ones, 拾, 佰, 仟); toChineseAmount walks both from the lowest digit up.
     */
    private static String[][] bigUnits = { { "元", "万", "亿" }, { "", "拾", "佰", "仟" } };

    public static String formatMoney(double money) {
        return decimalFormat.format(money);
    }// 20,000.00 1,000.00

    /**
     * 随机生成指定长度的字符串
     * 
     * @param length
     *            生成字符串的长度
     */
    public static String randomString(int length) {
        // 36 symbols, lowercase letters and digits; a length of zero or less yields an empty
        // string.
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sf.append(str.charAt(number));
        }
        return sf.toString();
    }

    /**
     * 将单位为分的金额格式化为元的保留两位小数的格式
     * 
     */
    public static String formatCentsToYuan(long cents) {
        // Divides as a double, e.g. 123456 → 1234.56 → "1,234.56".
        return decimalFormat.format(cents / 100.00);
    }

    public static String formatCashText(Context context, double money) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            result = context.getString(R.string.text_cc_cash_format, formatMoney(money));
        } else {
            // Without any context the amount comes from String.valueOf, with no grouping and no
            // template text.
            result = String.valueOf(money);
        }
        return result;
    }

    /**
     * 充值加单位的重载方法
     * 
     */
    public static String formatChargeText(Context context, long cents) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            result = context.getString(R.string.text_cc_cash_format_charge, formatCentsToYuan(cents));
        } else {
            // This fallback is the cent count itself, e.g. 150 gives "150", not a yuan value.
            result = String.valueOf(cents);
        }

        return result;
    }

    /**
     * 每隔 space 个字符，插入一个空格。
     */
    public static String spaceEvery(String text, int space) {
        if (!TextUtils.isEmpty(text)) {
            // Appends a space after each complete run of space characters, e.g. "12345678" with 4
            // → "1234 5678 "; trim drops the trailing space left when the length is a multiple of
            // space.
            text = text.replaceAll("(.{" + space + "})", "$1 ");
            return text.trim();
        } else {
            return text;
        }
    }

    // 用户名验证
    public static boolean validateNickname(String nickname) {
        boolean flag = false;
        String regPatternLetter = ".*[a-zA-Z].*";// 字母
        String regPatternChinese = ".*[\u4e00-\u9fa5].*";// 中文字符
        String regPatternNum = ".*[0-9].*";// 数字
        String regPatternSpecial = ".*[^a-zA-Z\u4e00-\u9fa5.·\\s].*";// 其他字符

        // Checks run in order and stop at the first failure, each with its own toast: empty; both
        // a Latin letter and a CJK ideograph; any ASCII digit; then any character other than those
        // letters, ideographs, ".", "·" or whitespace. "Blue Sky" passes, "Anna2" fails on the
        // digit.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToastRes(R.string.text_not_allow_empty);
        } else {
            Pattern patternLetter = Pattern.compile(regPatternLetter);// 模式匹配
            Pattern patternChinese = Pattern.compile(regPatternChinese);
            Matcher matcherLetterMeth = patternLetter.matcher(nickname);
            Matcher matcherChineseMeth = patternChinese.matcher(nickname);

            if (matcherLetterMeth.matches() && matcherChineseMeth.matches()) {
                ToastUtils.showToastRes(R.string.text_not_allow_letter_and_Hanzi);
            } else {
                Pattern patternNum = Pattern.compile(regPatternNum);// 模式匹配
                Matcher matcherNum = patternNum.matcher(nickname);
                if (matcherNum.matches()) {
                    ToastUtils.showToastRes(R.string.text_not_allow_num);
                } else {
                    Pattern patternSpecial = Pattern.compile(regPatternSpecial);// 模式匹配
                    Matcher matcherSpecial = patternSpecial.matcher(nickname);
                    if (matcherSpecial.matches()) {
                        ToastUtils.showToastRes(R.string.text_not_allow_special_mark);
                    } else {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 将数字转换为中文金额.
     */
    public static String toChineseAmount(double amount) {
        // 是否为负数
        String signedFlag = amount < 0 ? "负" : "";
        // 获取绝对值
        amount = Math.abs(amount);
        // 小数部分转换
        String decimalBuffer = "";
        for (int i = 0; i < decimalUnits.length; i++) {
            // movePointRight(i + 1) and remainder 10 pick the next decimal digit, truncating
            // rather than rounding, so 12.345 gives 叁角肆分. A zero digit with its unit, such as 零角,
            // is removed at once, so 0.05 yields only 伍分.
            decimalBuffer += chineseDigits[BigDecimal.valueOf(amount).movePointRight(i + 1).remainder(BigDecimal.TEN).intValue()] + decimalUnits[i];
            decimalBuffer = decimalBuffer.replaceAll("(零.)+", "");
        }
        if (decimalBuffer.length() < 1) {
            decimalBuffer = "整";
        }
        // 整数位部分转换
        int integerPart = (int) Math.floor(amount);
        String integerBuffer = "";
        for (int i = 0; i < bigUnits[0].length && integerPart > 0; i++) {
            String bigUnitBuffer = "";
            // Builds one four-digit group from its lowest digit, prefixing each digit and its
            // place unit, e.g. 1005 → 壹仟零佰零拾伍; integerPart loses one digit per step.
            for (int j = 0; j < bigUnits[1].length && amount > 0; j++, integerPart /= 10) {
                bigUnitBuffer = chineseDigits[integerPart % 10] + bigUnits[1][j] + bigUnitBuffer;
            }
            // Trailing zeros of the group are dropped, and an all-zero group becomes a single 零
            // before the group unit, e.g. the low group of 10000 becomes 零元.
            bigUnitBuffer = bigUnitBuffer.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + bigUnits[0][i];
            integerBuffer = bigUnitBuffer + integerBuffer;
        }
        String amountChinese = integerBuffer + decimalBuffer;
        // A zero run just before 元 goes, e.g. 10000 first builds 零仟零佰零拾壹万零元整, which becomes
        // 零仟零佰零拾壹万元整.
        amountChinese = amountChinese.replaceAll("(零.)*零元", "元");
        // Removes a leading zero run, giving 壹万元整.
        amountChinese = amountChinese.replaceFirst("^(零.)+", "");
        // Inner zero runs shrink to one 零, e.g. 壹仟零佰零拾伍元整 → 壹仟零伍元整.
        amountChinese = amountChinese.replaceAll("(零.)+", "零");
        // An amount of 0 has no integer groups and no decimals, leaving only 整, which becomes 零元整.
        amountChinese = amountChinese.replaceAll("^整$", "零元整");
        return signedFlag + amountChinese;
    }

    /**
     * 充值金额格式化（double 金额按原值保留两位小数）
     * 
     */
    public static String formatChargeDoubleText(Context context, double cents) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            // The value is formatted as yuan as it stands, not divided by 100, e.g. 12.5 →
            // "12.50".
            result = context.getString(R.string.text_cc_cash_format_charge, formatMoney(cents));
        } else {
            result = String.valueOf(cents);
        }

        return result;
    }

    public static String formatCashLongText(Context context, long money) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            // money is read as cents here, e.g. 1999 → "19.99".
            result = context.getString(R.string.text_cc_cash_format, formatCentsToYuan(money));
        } else {
            result = String.valueOf(money);
        }
        return result;
    }

    /**
     * 单位加
     * 
     */
    public static String formatAddText(Context context, long cents) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            // Same flow as formatChargeText with the text_cc_cash_formatAdd template; the
            // no-context fallback again returns the cent count.
            result = context.getString(R.string.text_cc_cash_formatAdd, formatCentsToYuan(cents));
        } else {
            result = String.valueOf(cents);
        }

        return result;
    }

    /**
     * 单位减
     * 
     */
    public static String formatMinusText(Context context, long cents) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        String result;
        if (context != null) {
            result = context.getString(R.string.text_cc_cash_formatJian, formatCentsToYuan(cents));
        } else {
            result = String.valueOf(cents);
        }

        return result;
    }

}
