/*
 * Declares an entity class with no fields, constructors or methods of its own.
 */
package com.calnenia.pro808.entity;

public class EmptyEntity {
}
