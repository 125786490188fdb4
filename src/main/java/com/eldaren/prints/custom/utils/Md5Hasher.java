/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 * The constructor stores the text and gets the MessageDigest, and digest() hashes the text and
 * encodes it. hash() is a one-call shortcut for both steps.
 */
package com.eldaren.prints.custom.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Hasher {
    private String text ;
    private MessageDigest digest ;

    public Md5Hasher(final String content) {
        text = content ;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To digest a text and return the result as lowercase hex
     */
    public static String hash(final String text) {
        return new Md5Hasher(text).digest();
    }

    public String digest() {
        byte[] temp = null ;
        try {
            temp = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md5bytes = digest.digest(temp);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md5bytes.length; i++) {
            // The mask turns the signed byte into 0–255, so byte -1 becomes 255, which is written
            // as "ff".
            int val = (md5bytes[i]) & 0xff ;
            // Values below 16 give only one hex digit, so a leading zero keeps every byte two
            // characters long; for example 10 becomes "0a".
            if (val < 16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
