/*
 * Keeps recent search terms in two places: a process-wide singleton array in memory, and one
 * separator-joined string in SharedPreferences. addSearchHistory and clearHistory change only the
 * stored string. The in-memory array is refreshed only when loadHistory runs SearchHistoryLoader
 * on a new thread, which calls setHistory and then messages the handler, so getHistory should be
 * read after that message arrives.
 */
package com.calnenia.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Arrays;

public class SearchHistory {
	private String[] history = null;
	private static final int MAX_HISTORY = 10;
	private static volatile SearchHistory instance = null;

	private SearchHistory() {
	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a half-built
	 * instance.
	 */
	public static SearchHistory getInstance() {
		if (instance == null) {
			synchronized (SearchHistory.class) {
				if (instance == null) {
					instance = new SearchHistory();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置当前缓存搜索记录
	 * 
	 * @param his
	 */
	public void setHistory(String[] his) {
		history = his;
	}

	/**
	 * 获取当前缓存搜索记录
	 * 
	 * @return
	 */
	public String[] getHistory() {
		return history;
	}

	/**
	 * 添加搜索词到历史记录中
	 * 
	 * @param text
	 * @param context
	 */
	public void addSearchHistory(String text, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PrefConstants.keyUserSearchHistory,
				0);
		String historyStr = settings.getString(PrefConstants.valueUserSearchHistory, "");
		// An empty stored string splits into one empty element, so a fresh history has length 1,
		// not 0; split also drops trailing empty elements.
		String[] strs = historyStr.split(PrefConstants.separator);
		// MAX_HISTORY or more entries: the history is rebuilt from its last MAX_HISTORY - 1 entries.
		if (strs.length >= MAX_HISTORY) {
			historyStr = "";
			int i = 0;
			// With 12 stored terms, i runs from 3 to 11, keeping 9 terms, each followed by the
			// separator; appending the new term then gives 10.
			for (i = strs.length - MAX_HISTORY + 1; i < strs.length; ++i) {
				if (i < strs.length) {
					historyStr += strs[i] + PrefConstants.separator;
				}
			}
		}
		String newHistoryStr = (historyStr.isEmpty() || historyStr.endsWith(PrefConstants.separator)
				? historyStr : historyStr + PrefConstants.separator) + text;

		// 仅当旧记录中没有该搜索词时才保存
		if (!Arrays.asList(strs).contains(text)) {
			SharedPreferences.Editor edit = settings.edit();
			edit.putString(PrefConstants.valueUserSearchHistory, newHistoryStr);
			edit.apply();
		}
	}

	/**
	 * 加载历史记录
	 * 
	 * @param context
	 * @param handler
	 */
	public void loadHistory(Context context, Handler handler) {
		(new Thread(new SearchHistoryLoader(SearchHistory.getInstance(), context, handler))).start();
	}

	/**
	 * 清除历史记录
	 */
	public void clearHistory(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PrefConstants.keyUserSearchHistory,
				0);
		SharedPreferences.Editor edit = settings.edit();
		edit.clear();
		edit.apply();
	}
}
