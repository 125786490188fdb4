/*
 * Maps the first character of a string to an uppercase index letter, with "~" as the catch-all
 * bucket. The lazily created single instance builds voiceMap from a string-array resource when it
 * is constructed. It loads a lookup table from an asset file on the first getIndexLetter call.
 * ASCII letters map to themselves in upper case, characters above 0x80 are looked up by their hex
 * code, and everything else, including empty input, gives "~".
 */
package com.eldaren.prints.custom.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IndexLetterResolver {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IndexLetterResolver instance = null;

    /**
     * Keys are the first four characters of each asset line, and values are the text from index 5
     * up to, but not including, the last character.
     */
    private HashMap<String, String> resourceMap;
    /**
     * Set only when at least one entry was read, so an empty or unreadable asset makes every
     * getIndexLetter call try loading again.
     */
    private boolean loaded;

    /**
     * True only while loadResources runs; the finally block resets it even when reading fails.
     */
    public boolean loading;
    public Map<String, String> voiceMap = null;

    private IndexLetterResolver(){
        resourceMap = new HashMap<>();
        loaded = false;
        loading = false;
        if (voiceMap == null) {
            voiceMap = new HashMap<>();
            String[] voices = MyApplication.getInstance().getResources().getStringArray(R.array.prints_mulit_voice);
            boolean ok = voices != null & voices.length > 0;
            if (ok) {
                String[] pair;
                for (int i = 0; i < voices.length; i ++) {
                    // Only entries with exactly two comma-separated parts are stored; for example
                    // "a,b" maps a to b, while "a,b,c" is skipped.
                    pair = voices[i].split(",");
                    if (pair != null && pair.length == 2) {
                        voiceMap.put(pair[0], pair[1]);
                    }
                }
            }
        }
    }

    public static IndexLetterResolver getInstance(){
        if (instance == null) {
            instance = new IndexLetterResolver();
        }
        return instance;
    }

    private void loadResources(){
        loading = true;
        InputStream in = null;
        BufferedReader bufRead = null;
        String readline;
        try{
            AssetManager am = MyApplication.getInstance().getAssets();
            in = am.open("prints_resource.txt");
            bufRead = new BufferedReader(new InputStreamReader(in));
            while((readline = bufRead.readLine())!=null){
                // Every line must be at least five characters long. For the line "abcd:efgh;" the
                // key is "abcd" and the value is "efgh".
                String key = readline.substring(0, 4);
                String value = readline.substring(5, readline.length()-1);
                // When a key repeats, the first line wins.
                if(!resourceMap.containsKey(key)) {
                    resourceMap.put(key, value);
                }
            }
            if(!resourceMap.isEmpty()) loaded = true;
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            try{
                // The reader is closed before the stream it wraps, and each close is null-guarded
                // because open can fail before either is assigned.
                if (bufRead != null) bufRead.close();
                if (in != null) in.close();
            } catch (IOException e){
                e.printStackTrace();
            }
            loading = false;
        }
    }

    public String getIndexLetter(String string) {
        // Null or empty input returns "~" without touching the table.
        if (TextUtils.isEmpty(string)) { return "~"; }
        if(!loaded) { loadResources(); }
        String result = null;
        char[] array = string.toCharArray();
        if(array.length > 0){
            //是中文字符
            if(array[0] > 0x80){
                String key = Integer.toHexString(array[0]);
                result = resourceMap.get(key);
                result = (result == null) ? "~" : result.substring(0, 1).toUpperCase();
            }
            //非中文字符
            else{
                //英文字符
                if((array[0] >= 65 && array[0] <= 90) || (array[0] >= 97 && array[0] <= 122)){
                    result = String.valueOf(array[0]).toUpperCase();
                }
                //非中英文字符，如数字
                else{
                    // Digits, punctuation and other characters at or below 0x80 all go to the "~"
                    // bucket.
                    result = "~";
                }
            }
        }
        // Because empty input returned early, the array is non-empty here and result is always
        // set.
        return result;
    }
}
