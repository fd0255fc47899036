/*
 * Handles messages for a YuvFrameRenderer's handler: what 0 applies a TrackRecord config, and what
 * 1 counts and renders a byte[] frame.
 */
package com.calnenia.display2;

import android.os.Handler;
import android.os.Message;

import com.calnenia.config2.TrackRecord;

class FrameMessageCallback implements Handler.Callback {
	final YuvFrameRenderer renderer;

	FrameMessageCallback(YuvFrameRenderer renderer) {
		this.renderer = renderer;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.renderer.applyConfig((TrackRecord) msg.obj);
			break;
		case 1:
			this.renderer.countFrame();
			this.renderer.convertAndRender((byte[]) msg.obj);
		}

		// Returning true for every code, including unknown ones, stops the Handler from calling
		// its own handleMessage.
		return true;
	}
}
