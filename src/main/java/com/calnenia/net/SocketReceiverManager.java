/*
 * Lazily created singleton that owns one UDP socket bound to local port 9001 for receiving.
 * release closes the socket and clears the instance, so the next getInstance binds a new socket.
 */
package com.calnenia.net;

import com.calnenia.utils.LogUtils;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * 接收Socket 类
 */
public class SocketReceiverManager {

	private DatagramSocket socket;

	private static SocketReceiverManager instance = null;


	private SocketReceiverManager() {
		try {
			if (socket == null) {
				// The socket is created unbound so that address reuse and the 102400-byte receive
				// buffer are set before bind, which is when reuse takes effect.
				socket = new DatagramSocket(null);
				socket.setReceiveBufferSize(1024*100);
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(9001));
			}
		} catch (SocketException e) {
			e.printStackTrace();
			LogUtils.logDebug("-------------------> SocketReceiverManager " + e.toString());
		}
	}

	public static SocketReceiverManager getInstance() {
		if (instance == null) {
			synchronized (SocketReceiverManager.class) {
				if (instance == null) {
					instance = new SocketReceiverManager();
				}
			}
		}
		return instance;
	}

	public void release() {
		if (socket != null) {
			socket.close();
		}
		instance = null;
	}

	public DatagramSocket getSocket() {
		return socket;
	}


}
