/*
 * Integer result codes, with 0 for success and 404 for not found.
 */
package com.calnenia.utils;

public class StatusCodes {
    public static final int SUCCESS = 0;

    public static final int NOT_FOUND = 404;
}
