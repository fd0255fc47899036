/*
 * Runs when the channel dialog's button is pressed. It reads the checked channel indices, posts a
 * request to close all old video streams, then a request to open streams for this device on those
 * channels, and finally closes the activity.
 */
package com.calnenia.otheractivity.devicelist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.config2.Device;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

class MultiChoiceVideoCallback implements MaterialDialog.SingleButtonCallback {

    final FragmentAll fragment;
    final Device device;

    MultiChoiceVideoCallback(FragmentAll fragmentAll, Device device1) {
        fragment=fragmentAll;
        device=device1;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Integer[] channels = dialog.getSelectedIndices();
        // The close request is posted before the open request for the new device and channels.
        HermesEventBus.getDefault().post(new EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new EventMessages.EventOpenVideoStream(new Commands.CmdOpenVideoStream(device, channels)));
        fragment.getActivity().finish();
    }
}
