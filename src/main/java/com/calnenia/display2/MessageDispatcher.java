/*
 * Routes Handler messages to CommandDispatcher: msg.what picks the action, and msg.obj carries the
 * command object, which is cast to the type that action expects. Each case calls one method on the
 * owning dispatcher.
 */
package com.calnenia.display2;

import android.os.Handler;
import android.os.Message;

class MessageDispatcher implements Handler.Callback {
    final CommandDispatcher owner;

    MessageDispatcher(CommandDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An obj of the wrong type for its what code throws ClassCastException; unknown codes
        // match no case and are ignored.
        switch (msg.what) {
            case 0:
                Commands.CmdReqLogin login = (Commands.CmdReqLogin) msg.obj;
                owner.doLogin(login);
                break;
            case 1:
                owner.startWorker();
                // Re-posting code 1 to itself after 5000 ms makes startWorker run about every five
                // seconds once the first code 1 arrives; nothing in this method stops the cycle.
                CommandDispatcher.handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case 2:
                Commands.CmdOpenVideoStream open = (Commands.CmdOpenVideoStream) msg.obj;
                owner.doOpenStream(open);
                break;
            case 3:
                Commands.CmdCloseVideoStream close = (Commands.CmdCloseVideoStream) msg.obj;
                owner.doCloseStream(close);
                break;
            case 4:
                Commands.CmdGetVideoFileList fl = (Commands.CmdGetVideoFileList) msg.obj;
                owner.sendFileListRequest(fl);
                break;
            case 5:
                Commands.CmdVideoPlayback vp = (Commands.CmdVideoPlayback) msg.obj;
                owner.sendPlaybackStart(vp);
                break;
            case 6:
                Commands.CmdVideoPlayback stop = (Commands.CmdVideoPlayback) msg.obj;
                owner.sendPlaybackStop(stop);
                break;
            case 7:
                Commands.CmdRealTimeGPS gps = (Commands.CmdRealTimeGPS) msg.obj;
                owner.sendGpsStart(gps);
                break;
            case 8:
                Commands.CmdRealTimeGPS gpsStop = (Commands.CmdRealTimeGPS) msg.obj;
                owner.sendGpsStop(gpsStop);
                break;
            // Code 9 stops the audio channel and code 10 opens it, and both use the same command
            // type.
            case 9:
                Commands.CmdOpenOrCloseAudioChannel closeAudio = (Commands.CmdOpenOrCloseAudioChannel) msg.obj;
                owner.sendAudioChannelStop(closeAudio);
                break;
            case 10:
                Commands.CmdOpenOrCloseAudioChannel openAudio = (Commands.CmdOpenOrCloseAudioChannel) msg.obj;
                owner.sendAudioChannelRequest(openAudio);
                break;
            case 11:
                Commands.CmdPtzCommand ptz = (Commands.CmdPtzCommand) msg.obj;
                owner.sendPtzCommand(ptz);
                break;
        }
        // Returning true marks every message as handled, including unknown codes, so the Handler
        // does not pass them on to its own handleMessage.
        return true;
    }
}
