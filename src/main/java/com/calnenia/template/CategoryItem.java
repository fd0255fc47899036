/*
 * Empty model type for one category row shown by CategoryAdapter.
 */
package com.calnenia.template;

public class CategoryItem {
}
