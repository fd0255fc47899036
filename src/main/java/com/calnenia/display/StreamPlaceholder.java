/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calnenia.display;

class StreamPlaceholder {
}
