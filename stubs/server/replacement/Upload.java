// Part of the server replacement (see ServerReplacement): one file sent to the upload host as
// multipart/form-data with the fields key, token and file.
package replacement;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Parses a multipart body split at its boundary marker and keeps the key, token and file parts.
 * The token is stored but not checked here, whereas Qiniu's form upload rejects a bad token.
 */
final class Upload {
    String key;
    String token;
    byte[] data = new byte[0];

    static Upload parse(String contentType, byte[] body) {
        Upload upload = new Upload();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] marker = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headersStart = start + marker.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, marker, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if ("key".equals(name)) {
                upload.key = new String(value, StandardCharsets.UTF_8);
            } else if ("token".equals(name)) {
                upload.token = new String(value, StandardCharsets.UTF_8);
            } else if ("file".equals(name)) {
                upload.data = value;
            }
            start = next;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
