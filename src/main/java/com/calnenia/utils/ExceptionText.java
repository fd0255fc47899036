/*
 * Renders a throwable's stack trace, including causes as printStackTrace writes them, into a
 * String; null gives an empty string.
 */
package com.calnenia.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text, for the log.
 */
public class ExceptionText {

    private ExceptionText() {
    }

    public static String stackTraceOf(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
