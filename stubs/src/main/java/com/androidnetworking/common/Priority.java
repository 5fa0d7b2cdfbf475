package com.androidnetworking.common;

/**
 * Stand-in for the networking library's request priority; OkHttp runs every request alike.
 */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
