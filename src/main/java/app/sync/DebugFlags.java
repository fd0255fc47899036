/*
 * Holds one package-wide compile-time flag, set to false.
 */
package app.sync;

class DebugFlags {
    static final boolean DEBUG = false;
}
