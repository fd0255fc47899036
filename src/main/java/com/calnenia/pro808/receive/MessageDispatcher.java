/*
 * Handler callback that turns each message code into a call on the shared Pro808Connection,
 * casting the message object to the command type that code expects. Every message, unknown codes
 * included, first increments the connection's counter, which LoginSender reads as its sequence
 * number. Code 1 re-posts itself on Pro808Connection.handler every 5000 ms, so once started it
 * keeps repeating until it is removed from that handler.
 */
package com.calnenia.pro808.receive;

import android.os.Handler;
import android.os.Message;

import com.calnenia.display2.Commands.CmdCloseVideoStream;
import com.calnenia.display2.Commands.CmdGetVideoFileList;
import com.calnenia.display2.Commands.CmdOpenOrCloseAudioChannel;
import com.calnenia.display2.Commands.CmdOpenVideoStream;
import com.calnenia.display2.Commands.CmdPtzCommand;
import com.calnenia.display2.Commands.CmdRealTimeGPS;
import com.calnenia.display2.Commands.CmdReqLogin;
import com.calnenia.display2.Commands.CmdVideoPlayback;

class MessageDispatcher implements Handler.Callback {
    final Pro808Connection mConnection;

    MessageDispatcher(Pro808Connection connection) {
        this.mConnection = connection;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Done before the switch, so a code with no case still uses up a counter value.
        mConnection.counter = mConnection.counter + 1;
        // A msg.obj of the wrong type throws ClassCastException at the cast, which this method
        // does not catch.
        switch (msg.what) {
            case 0:
                mConnection.performLogin((CmdReqLogin) msg.obj);
                break;
            case 1:
                // heartbeat, rescheduled every five seconds
                mConnection.startLoopThread();
                Pro808Connection.handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case 2:
                mConnection.openStreamChannels((CmdOpenVideoStream) msg.obj);
                break;
            case 3:
                mConnection.closeStreamChannels((CmdCloseVideoStream) msg.obj);
                break;
            case 4:
                mConnection.requestVideoFileList((CmdGetVideoFileList) msg.obj);
                break;
            case 5:
                mConnection.runPlayback((CmdVideoPlayback) msg.obj);
                break;
            case 6:
                mConnection.runStopPlayback((CmdVideoPlayback) msg.obj);
                break;
            case 7:
                mConnection.runRealTimeGps((CmdRealTimeGPS) msg.obj);
                break;
            case 8:
                mConnection.runStopRealTimeGps((CmdRealTimeGPS) msg.obj);
                break;
            case 9:
                mConnection.runStopAudioChannel((CmdOpenOrCloseAudioChannel) msg.obj);
                break;
            case 10:
                mConnection.runAudioChannel((CmdOpenOrCloseAudioChannel) msg.obj);
                break;
            case 11:
                mConnection.runPtzCommand((CmdPtzCommand) msg.obj);
                break;
        }
        // Returning true marks every message as handled, unknown codes included, so the Handler's
        // own handleMessage is not invoked.
        return true;
    }
}
