package com.eldaren.prints.custom.services;

/**
 * One shared instance, so every retry posts the same Runnable.
 */
final class ReconnectTask implements Runnable {
    private static final ReconnectTask INSTANCE = new ReconnectTask();

    private ReconnectTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        PushService.connect();
    }
}
