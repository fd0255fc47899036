package com.calnenia.utils;

import java.util.Hashtable;

/**
 * This is a storage place used in Activity to pass the intent which content is Object, during the application runs.
 * The object should always be kept whose type is limited in a few, avoid write arbitrary object into it that is memory leak.
 * If there are lots of object to be written into it, which means it has bugs.
 */
public class IntentDataStore {
	private IntentDataStore() {
		store = new Hashtable<String, Object>();
	}
	private static IntentDataStore instance;
	public static final String tag = "com.calnenia.utils.IntentHelper";
	
	/**
	 * Lazily creates the single instance, which in turn creates the shared static map that put and
	 * take use.
	 */
	private static IntentDataStore getInstance(){
		if(instance == null)
			synchronized (IntentDataStore.class) {
				if(instance == null)
					instance = new IntentDataStore();
			}
		return instance;
	}
	
	public static final String key1 = "KEY1";
	public static final String key2DevNo = "KEY2_DEV_NO";
	public static final String key3Item = "KEY3_ITEM";
	public static final String key4Item = "KEY4_ITEM";
	public static final String key5Item = "KEY5_ITEM";
	public static final String key6Item = "KEY6_ITEM";
	
	private static Hashtable<String, Object> store;
	
	public static void put(String key, Object object){
		// A null key throws here rather than being logged and ignored.
		if(key.equals("")){
			LogUtils.logDebug(tag, "key can't be empty");
		}else if(object == null){
			LogUtils.logDebug(tag, "object can't be empty");
		}else{
			// Ensures the shared map exists before writing to it.
			getInstance();
			store.put(key, object);
		}
	}
	/**
	 * Read-once: the entry is removed as it is returned, so a second take with the same key gives
	 * null.
	 */
	public static Object take(String key){
		getInstance();
		Object obj = store.get(key);
		store.remove(key);
		return obj;
	}
}
