// Stand-in for the Autobahn Android WebSocket client's connection (library not served); a working
// replacement that hands on to the served org.java-websocket client and delivers every callback
// on the main Looper.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection {

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Client client;

    /**
     * Opens a connection to wsUri; the outcome reaches handler.onOpen or handler.onClose.
     */
    public void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException {
        Client current = client;
        if (current != null && current.getReadyState() == ReadyState.OPEN) {
            throw new WebSocketException("already connected");
        }
        if (current != null && current.getReadyState() == ReadyState.NOT_YET_CONNECTED && !current.closedByUser) {
            throw new WebSocketException("already connecting");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSocket URI", e);
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSocket URI");
        }
        Client next = new Client(uri, handler);
        client = next;
        next.connect();
    }

    public boolean isConnected() {
        Client current = client;
        return current != null && current.isOpen();
    }

    public void disconnect() {
        Client current = client;
        if (current != null) {
            current.closedByUser = true;
            current.close();
        }
    }

    public void sendTextMessage(String payload) {
        Client current = client;
        if (current != null && current.isOpen()) {
            current.send(payload);
        }
    }

    public void sendBinaryMessage(byte[] payload) {
        Client current = client;
        if (current != null && current.isOpen()) {
            current.send(payload);
        }
    }

    private final class Client extends WebSocketClient {
        private final WebSocketConnectionHandler handler;
        private volatile boolean opened;
        private volatile boolean closedByUser;

        Client(URI uri, WebSocketConnectionHandler handler) {
            super(uri, new Draft_6455(), null, CONNECT_TIMEOUT_MS);
            this.handler = handler;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onTextMessage(message);
                }
            });
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            final byte[] payload = new byte[bytes.remaining()];
            bytes.get(payload);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onBinaryMessage(payload);
                }
            });
        }

        @Override
        public void onClose(int code, final String reason, boolean remote) {
            // Only three codes come out of this mapping, and the remote close code is dropped;
            // PROTOCOL_ERROR and INTERNAL_ERROR, which Autobahn reports for protocol violations
            // and its own failures, never reach the handler here.
            final int closeCode = closedByUser ? WebSocketConnectionHandler.CLOSE_NORMAL
                    : opened ? WebSocketConnectionHandler.CLOSE_CONNECTION_LOST
                    : WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onClose(closeCode, reason);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // Java-WebSocket follows an error with onClose, which reports it.
        }
    }
}
