package com.calnenia.config;

import android.os.Environment;

import java.io.File;

/**
 * App 参数配置.
 */
public class AppConfig {

	/* 作为客户端的配置 */
	public static final String SERVER_HOST = "127.0.0.1";
	// 连接服务器的端口
	public static final int SERVER_PORT = 9001;
	// 连接超时时间
	public static final int CONNECT_TIMEOUT_MS = 3000;
	// 读取数据超时时间
	public static final int READ_TIMEOUT_MS = 4000;
	// 读取到的报文最大字节数
	public static final int MAX_PACKET_SIZE = 1024 * 52;
	// 发送心跳包间隔
	public static final int HEARTBEAT_INTERVAL_MS = 3000;
	// 重连次数
	public static final int RETRY_COUNT = 35;

	/**
	 * 调试开关
	 */
	public static final boolean DEBUG_MODE = false;

	/** 存储所有文件的根目录 */
	public static final String STORAGE_ROOT_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "teswell_vmonitor" + File.separator;

	//存储文件缓冲区大小 100k
	public static final int FILE_BUFFER_SIZE=1024*100;
	//发送单桢数据大小1K
	public static final int CHUNK_SIZE=1024;

}
