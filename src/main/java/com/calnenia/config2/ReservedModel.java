/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.calnenia.config2;

public class ReservedModel {
}
