/*
 * A singleton Looper thread that takes commands for the server through two paths. The post methods
 * wrap a command in a Message, with one of the MSG_ codes as what and the command as obj, and send
 * it to the static handler, whose MessageDispatcher callback receives it. The do and send methods
 * each start a fresh worker Thread that runs a task object for the request. getInstance builds and
 * starts the dispatcher and queues the first heartbeat. release quits the loop and clears the
 * singleton so the next getInstance builds a new one.
 */
package com.calnenia.display2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnenia.config2.Device;

public final class CommandDispatcher extends Thread {
	private static CommandDispatcher instance;
	/**
	 * Shared by every post method and replaced whenever a new instance is built. Handler(Callback)
	 * binds to the Looper of the thread running the constructor, which is the first caller of
	 * getInstance, not this thread's own Looper.
	 */
	static Handler handler;
	private Looper looper;
	/**
	 * Codes placed in Message.what by the post methods. MSG_HEARTBEAT is also queued by
	 * getInstance and removed by release.
	 */
	private static final int MSG_LOGIN = 0;
	private static final int MSG_HEARTBEAT = 1;
	private static final int MSG_OPEN_STREAM = 2;
	private static final int MSG_CLOSE_STREAM = 3;
	private static final int MSG_FILE_LIST = 4;
	private static final int MSG_PLAYBACK_START = 5;
	private static final int MSG_PLAYBACK_STOP = 6;
	private static final int MSG_GPS_START = 7;
	private static final int MSG_GPS_STOP = 8;
	private static final int MSG_AUDIO_CHANNEL_OFF = 9;
	private static final int MSG_AUDIO_CHANNEL_ON = 10;
	private static final int MSG_PTZ = 11;
	/**
	 * Becomes true only when run prepares its own Looper, and false again in release.
	 */
	private boolean running = false;

	private CommandDispatcher() {
		this.running = false;
		handler = new Handler(new MessageDispatcher(this));
	}

	/**
	 * Lazily creates, names and starts the thread under the class lock, so concurrent first
	 * callers build only one instance.
	 */
	public static CommandDispatcher getInstance() {
		if (instance == null) {
			synchronized (CommandDispatcher.class) {
				if (instance == null) {
					instance = new CommandDispatcher();
					instance.setName("THREAD_SEND_MSG_2_SERVER");
					instance.start();
					// The first heartbeat reaches the handler 2000 ms after creation.
					handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 2000L);
				}
			}
		}

		return instance;
	}

	final void startWorker() {
		(new Thread(new DiscoveryTask(this))).start();
	}

	/**
	 * Each post method returns at once. The message is handled later on the handler's Looper, in
	 * the order it was sent.
	 */
	public void postPlaybackStart(Commands.CmdVideoPlayback command) {
		Message msg = new Message();
		msg.what = MSG_PLAYBACK_START;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	public void postPlaybackStop(Commands.CmdVideoPlayback command) {
		Message msg = new Message();
		msg.what = MSG_PLAYBACK_STOP;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	/**
	 * On a new Thread, myLooper is null, so this prepares a Looper and blocks in loop() until
	 * release calls quit. If a Looper were already present, run would return at once and running
	 * would stay false.
	 */
	public void run() {
		boolean needsLoop = false;
		if ((this.looper = Looper.myLooper()) == null) {
			needsLoop = true;
		}

		if (needsLoop) {
			Looper.prepare();
			this.looper = Looper.myLooper();
		}
		if (needsLoop) {
			this.running = true;
			Looper.loop();
		}

	}

	public void postGpsStart(Commands.CmdRealTimeGPS cmdRealTimeGPS) {
		Message msg = new Message();
		msg.what = MSG_GPS_START;
		msg.obj = cmdRealTimeGPS;
		handler.sendMessage(msg);
	}

	public void postGpsStop(Commands.CmdRealTimeGPS cmdRealTimeGPS) {
		Message msg = new Message();
		msg.what = MSG_GPS_STOP;
		msg.obj = cmdRealTimeGPS;
		handler.sendMessage(msg);
	}

	public void postLogin(Commands.CmdReqLogin command) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	public void postAudioChannelOn(Commands.CmdOpenOrCloseAudioChannel command) {
		Message msg = new Message();
		msg.what = MSG_AUDIO_CHANNEL_ON;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	public void postAudioChannelOff(Commands.CmdOpenOrCloseAudioChannel command) {
		Message msg = new Message();
		msg.what = MSG_AUDIO_CHANNEL_OFF;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	void doLogin(Commands.CmdReqLogin command) {
		(new Thread(new LoginTask(this, command))).start();
	}

	public void postOpenStream(Commands.CmdOpenVideoStream command) {
		Message msg = new Message();
		msg.what = MSG_OPEN_STREAM;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	// one worker thread per requested channel
	void doOpenStream(Commands.CmdOpenVideoStream command) {
		Device device = command.getDevice();
		Integer[] channels = command.getChannels();

		// Unboxing the Integer throws NullPointerException on a null element. For channels {1, 2,
		// 3}, three threads start, and an empty array starts none.
		for (int i = 0; i < channels.length; ++i) {
			int channel = channels[i];
			(new Thread(new ChannelCommandTask(this, device, channel))).start();
		}

	}

	public boolean isRunning() {
		return this.running;
	}

	/**
	 * Quits the loop only if run created one. It then drops the singleton and pending heartbeats,
	 * so a later getInstance starts a fresh thread and heartbeat.
	 */
	public void release() {
		if (this.looper != null) {
			this.looper.quit();
			this.running = false;
			this.looper = null;
		}

		instance = null;
        handler.removeMessages(MSG_HEARTBEAT);
	}

	public void postCloseStream(Commands.CmdCloseVideoStream command) {
		Message msg = new Message();
		msg.what = MSG_CLOSE_STREAM;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	void doCloseStream(Commands.CmdCloseVideoStream command) {
		Device device = command.getDevice();
		// Unlike doOpenStream, all channels go to a single worker thread.
		Integer[] channels = command.getChannels();
		(new Thread(new ChannelListTask(this, channels, device))).start();
	}

	/**
	 * The send methods bypass the handler. They start a new thread right away on each call, so
	 * concurrent calls run in parallel with no ordering.
	 */
	public void sendFileListRequest(Commands.CmdGetVideoFileList command) {
		(new Thread(new FileListRequestTask(this, command))).start();
	}

	public void sendPlaybackStart(Commands.CmdVideoPlayback cmdVideoPlayback) {
		(new Thread(new PlaybackRequestTask(this, cmdVideoPlayback))).start();
	}

	public void sendGpsStart(Commands.CmdRealTimeGPS cmdRealTimeGPS) {
		(new Thread(new RealTimeGpsSender(this, cmdRealTimeGPS))).start();
	}

	public void postFileListRequest(Commands.CmdGetVideoFileList command) {
		Message msg = new Message();
		msg.what = MSG_FILE_LIST;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	public void sendAudioChannelRequest(Commands.CmdOpenOrCloseAudioChannel cmdOpenOrCloseAudioChannel) {
		(new Thread(new CloseAudioChannelTask(this, cmdOpenOrCloseAudioChannel))).start();
	}

	public void sendPtzCommand(Commands.CmdPtzCommand cmdPtzCommand) {
		(new Thread(new PtzCommandTask(this, cmdPtzCommand))).start();
	}

	public void sendPlaybackStop(Commands.CmdVideoPlayback cmdVideoPlayback) {
		(new Thread(new VideoPlaybackSender(this, cmdVideoPlayback))).start();
	}

	/**
	 * RealTimeGpsAckSender differs from RealTimeGpsSender only in the third packet byte, 2 instead
	 * of 1.
	 */
	public void sendGpsStop(Commands.CmdRealTimeGPS cmdRealTimeGPS) {
		(new Thread(new RealTimeGpsAckSender(this, cmdRealTimeGPS))).start();
	}

	public void sendAudioChannelStop(Commands.CmdOpenOrCloseAudioChannel cmdOpenOrCloseAudioChannel) {
		(new Thread(new OpenAudioChannelTask(this, cmdOpenOrCloseAudioChannel))).start();
	}

	public void postPtzCommand(Commands.CmdPtzCommand command) {
		Message msg = new Message();
		msg.what = MSG_PTZ;
		msg.obj = command;
		handler.sendMessage(msg);
	}
}
