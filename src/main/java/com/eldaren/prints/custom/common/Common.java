package com.eldaren.prints.custom.common;

/**
 * Shared constants of the chat text.
 */
public class Common {

    /**
     * Ends an @name in a message: '@' + name + CONTROL_CHAR. The same character as
     * PaymentState.controlChar.
     */
    public static final String CONTROL_CHAR = PaymentState.controlChar;
}
