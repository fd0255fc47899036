package com.calnenia.otheractivity.devicelist;

import com.afollestad.materialdialogs.l;
import com.calnenia.config2.Device;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Receives the channels chosen for a device picked from the online list.
 */
class OnlineMultiChoiceCallback implements l.ListCallbackMultiChoice {

    final FragmentOnline fragment;
    final Device device;

    OnlineMultiChoiceCallback(FragmentOnline fragmentOnline, Device device1) {
        fragment=fragmentOnline;
        device=device1;
    }

    public boolean a(l dialog, Integer[] channels, CharSequence[] texts) {
        // Existing streams are closed before the new open request so they do not keep running next
        // to it.
        HermesEventBus.b().c(new EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.b().c(new EventMessages.EventOpenVideoStream(new Commands.CmdOpenVideoStream(device, channels)));
        fragment.getActivity().finish();
        return false;
    }
}
