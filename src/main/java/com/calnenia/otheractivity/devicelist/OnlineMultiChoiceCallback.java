/*
 * Confirms the channel choice for one online device. The checked indices become the channel list
 * of an open-stream command, which is posted after a request to close every old stream; then the
 * activity finishes.
 */
package com.calnenia.otheractivity.devicelist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.config2.Device;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

class OnlineMultiChoiceCallback implements MaterialDialog.SingleButtonCallback {

    final FragmentOnline fragment;
    final Device device;

    OnlineMultiChoiceCallback(FragmentOnline fragmentOnline, Device device1) {
        fragment=fragmentOnline;
        device=device1;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The indices are positions in the dialog's list, read at the moment the button is
        // pressed.
        Integer[] channels = dialog.getSelectedIndices();
        HermesEventBus.getDefault().post(new EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new EventMessages.EventOpenVideoStream(new Commands.CmdOpenVideoStream(device, channels)));
        fragment.getActivity().finish();
    }
}
