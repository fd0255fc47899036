package com.calnenia.otheractivity.devicelist;

import com.afollestad.materialdialogs.l;
import com.calnenia.config2.Device;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Receives the channels chosen for one device in the channel dialog.
 */
class MultiChoiceVideoCallback implements l.ListCallbackMultiChoice {

    final FragmentAll fragment;
    final Device device;

    MultiChoiceVideoCallback(FragmentAll fragmentAll, Device device1) {
        fragment=fragmentAll;
        device=device1;
    }

    public boolean a(l dialog, Integer[] channels, CharSequence[] texts) {
        // Old streams are closed before the new one opens, so streams from an earlier selection do
        // not stay open.
        HermesEventBus.b().c(new EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.b().c(new EventMessages.EventOpenVideoStream(new Commands.CmdOpenVideoStream(device, channels)));
        fragment.getActivity().finish();
        // The screen is already finishing, so false is returned.
        return false;
    }
}
