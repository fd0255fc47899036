package com.calnenia.pro808.receive;

import android.os.Handler;
import android.os.Message;

import com.calnenia.network.command.CmdCloseVideoStream;
import com.calnenia.network.command.CmdGetVideoFileList;
import com.calnenia.network.command.CmdOpenOrCloseAudioChannel;
import com.calnenia.network.command.CmdOpenVideoStream;
import com.calnenia.network.command.CmdPtzCommand;
import com.calnenia.network.command.CmdRealTimeGPS;
import com.calnenia.network.command.CmdReqLogin;
import com.calnenia.network.command.CmdVideoPlayback;

class MessageDispatcher implements Handler.Callback {
    final Pro808Connection mConnection;

    MessageDispatcher(Pro808Connection connection) {
        this.mConnection = connection;
    }

    @Override
    public boolean handleMessage(Message msg) {
        mConnection.sequenceNumber = mConnection.sequenceNumber + 1;
        switch (msg.what) {
            case 0:
                mConnection.login((CmdReqLogin) msg.obj);
                break;
            case 1:
                // heartbeat, rescheduled every five seconds
                mConnection.sendHeartbeat();
                Pro808Connection.handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case 2:
                mConnection.openVideoStream((CmdOpenVideoStream) msg.obj);
                break;
            case 3:
                mConnection.closeVideoStream((CmdCloseVideoStream) msg.obj);
                break;
            case 4:
                mConnection.requestVideoFileList((CmdGetVideoFileList) msg.obj);
                break;
            case 5:
                mConnection.startVideoPlayback((CmdVideoPlayback) msg.obj);
                break;
            case 6:
                mConnection.stopVideoPlayback((CmdVideoPlayback) msg.obj);
                break;
            case 7:
                mConnection.startRealTimeGps((CmdRealTimeGPS) msg.obj);
                break;
            case 8:
                mConnection.stopRealTimeGps((CmdRealTimeGPS) msg.obj);
                break;
            case 9:
                mConnection.openAudioChannel((CmdOpenOrCloseAudioChannel) msg.obj);
                break;
            case 10:
                mConnection.closeAudioChannel((CmdOpenOrCloseAudioChannel) msg.obj);
                break;
            case 11:
                mConnection.sendPtzCommand((CmdPtzCommand) msg.obj);
                break;
        }
        return true;
    }
}
