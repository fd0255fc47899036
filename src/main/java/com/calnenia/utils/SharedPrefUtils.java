/*
 * Every write builds an edit and hands it to SharedPreferencesCompat.applyEditor, which runs apply
 * when reflection finds that method and then runs commit in every case. Reads pick the typed
 * getter from the runtime type of the default value.
 */
package com.calnenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.calnenia.global.processpref.PreferenceStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Typed read and write helpers over named PreferenceStore files.
 */
public class SharedPrefUtils {
    /**
     * 获取保存的数据
     */
    public static Object getPreferenceValue(Context context, String fileName, String key, Object defValue) {
        SharedPreferences sp = getPreferences(context, fileName);
        // The type of defValue picks the getter, so passing 5 reads an int and passing 5L reads a
        // long; the stored value must have that same type, or the getter throws
        // ClassCastException.
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null defValue, or one of any other type, returns null without reading the file.
        return null;
    }

    /**
     * 保存数据的工具方法
     */
    public static void putPreferenceValue(Context context, String fileName, String key, Object object) {
        SharedPreferences sp = getPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString text, so reading them back needs a String
            // default; a null object also reaches this branch and throws.
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 获取PreferenceStore
     */
    public static SharedPreferences getPreferences(@NonNull Context context, String fileName) {
        // Every helper here goes through PreferenceStore, not the context's own preferences.
        return PreferenceStore.getPreferences(context, fileName);
    }

    /**
     * 清空所有数据
     */
    public static void clearPreferences(Context context, String fileName) {
        SharedPreferences sp = getPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this one named file only.
        editor.clear();
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void removePreference(Context context, String fileName, String key) {
        SharedPreferences sp = getPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean hasPreference(Context context, String fileName, String key) {
        SharedPreferences sp = getPreferences(context, fileName);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAllPreferences(Context context, String fileName) {
        SharedPreferences sp = getPreferences(context, fileName);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once when this nested class first loads and reused for every edit; it stays
         * null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings("unchecked")
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则先使用apply执行，之后总是再执行commit
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            // Reflection failures from apply are swallowed so that the commit below still runs.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // commit writes synchronously on the calling thread and runs after apply, so each edit
            // is written even when apply is missing or has failed.
            editor.commit();
        }
    }
}
