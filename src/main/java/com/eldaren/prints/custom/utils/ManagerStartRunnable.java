/*
 * Wraps a WebSocketManager so its reconnect() can be posted as a Runnable; sendText posts one to
 * the main thread when the connection is down.
 */
package com.eldaren.prints.custom.utils;

final class ManagerStartRunnable implements Runnable {
    private final WebSocketManager manager;

    private ManagerStartRunnable(WebSocketManager manager) {
        this.manager = manager;
    }

    public static Runnable create(WebSocketManager manager) {
        return new ManagerStartRunnable(manager);
    }

    @Override
    public void run() {
        manager.reconnect();
    }
}
