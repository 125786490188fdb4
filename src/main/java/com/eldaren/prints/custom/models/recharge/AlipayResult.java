/*
 * Parses a result string of semicolon-separated key={value} parts into four string fields,
 * readable through getters and toString. All parsing happens once in the constructor, and a key
 * absent from the input leaves its field null.
 */
package com.eldaren.prints.custom.models.recharge;

import android.text.TextUtils;

/**
 * 支付宝 支付结果
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String out_trade_no;

    /**
     * Parses a result string of the form key={value};key={value};...
     */
    public AlipayResult(String alipayResult) {
        // TextUtils.isEmpty is true for both null and "", so either input returns here with all
        // four fields left null.
        if (TextUtils.isEmpty(alipayResult)) return;
        String[] resultParams = alipayResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // The "=" is needed because "resultStatus" also starts with "result", so a bare
            // "result" test would also match the status part.
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
            if (resultParam.startsWith("out_trade_no")) {
                out_trade_no = gatValue(resultParam, "out_trade_no");
            }
        }
    }

    /**
     * Takes the text after the first "key={" up to the last "}" in the part. For "memo={abc}" the
     * prefix is six characters long and starts at index 0, so the slice runs from index 6 to index
     * 9 and yields "abc".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getMemo() {
        return memo;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "AlipayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                '}';
    }
}
