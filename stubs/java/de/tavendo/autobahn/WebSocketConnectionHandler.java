// Stand-in for the Autobahn Android WebSocket client's connection handler (library not served);
// WebSocketConnection calls these methods on the main thread.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {

    /** Close codes handed to onClose. */
    public static final int CLOSE_NORMAL = 1;
    public static final int CLOSE_CANNOT_CONNECT = 2;
    public static final int CLOSE_CONNECTION_LOST = 3;
    public static final int CLOSE_PROTOCOL_ERROR = 4;
    public static final int CLOSE_INTERNAL_ERROR = 5;

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
