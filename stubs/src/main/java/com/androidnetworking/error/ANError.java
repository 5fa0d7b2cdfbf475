package com.androidnetworking.error;

/**
 * Stand-in for the networking library's error: a failed request, an HTTP error or a reply that
 * is not JSON.
 */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
