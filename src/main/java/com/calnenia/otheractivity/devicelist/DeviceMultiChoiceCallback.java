/*
 * Positive-button callback for a channel multi-select dialog: it reads the dialog's selected row
 * indices, posts an event closing all old video streams, then posts one opening streams for the
 * held device with those indices, and finally finishes the activity that hosts the tree fragment.
 * The close event is always posted before the open event.
 */
package com.calnenia.otheractivity.devicelist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.display2.Commands;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

class DeviceMultiChoiceCallback implements MaterialDialog.SingleButtonCallback {
    final FragmentTree tree;
    final Device       device;

    DeviceMultiChoiceCallback(FragmentTree tree, Device device) {
        this.tree = tree;
        this.device = device;
    } // DeviceMultiChoiceCallback

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        Integer[] which = dialog.getSelectedIndices();
        HermesEventBus.getDefault().post(new EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new EventMessages.EventOpenVideoStream(new Commands.CmdOpenVideoStream(this.device, which)));
        this.tree.getActivity().finish();
    }
}
