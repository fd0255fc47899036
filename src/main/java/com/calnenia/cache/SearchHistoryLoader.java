/*
 * Runnable that reads the stored search history string on a worker thread and splits it into
 * terms. It stores the terms in the SearchHistory singleton, then sends a message with what 0 to
 * the handler, whose thread can read getHistory from then on.
 */
package com.calnenia.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * 搜索记录加载器
 */
class SearchHistoryLoader implements Runnable {

	final SearchHistory history;
	final Context context;
	final Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param h
	 * @param ctx
	 * @param hd
	 */
	SearchHistoryLoader(SearchHistory h, Context ctx, Handler hd) {
		history = h;
		context = ctx;
		handler = hd;
	}

	/**
	 * 执行读取
	 */
	@Override
	public void run() {

		SharedPreferences settings = context.getSharedPreferences(PrefConstants.keyUserSearchHistory,
				0);
		String historyStr = settings.getString(PrefConstants.valueUserSearchHistory, "");
		String[] strs = historyStr.split(",");
		SearchHistory.getInstance().setHistory(strs);
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message); // 执行Main UI线程的更新

	}
}
