/*
 * Holds one global switch as a mutable public static field.
 */
package com.example.sdk.config;

public class Constances {

    /**
     * The debug switch: when on, HTTP bodies are logged. Off by default.
     */
    public static boolean a = false;
}
