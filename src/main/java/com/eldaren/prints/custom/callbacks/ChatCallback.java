/*
 * Listener contract with two events: stopped, and failed with a status, a duration and a message.
 */
package com.eldaren.prints.custom.callbacks;

public interface ChatCallback {

    void onStopped();

    void onFailure(int status, int duration, String errorMsg);
}
