package com.calnenia.pro808.otheractivity.devicelist;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.event.P808EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

class ChannelChoiceCallback implements MaterialDialog.ListCallbackMultiChoice {
    final FragmentP808All fragment;
    final EntityCarInfo device;

    ChannelChoiceCallback(FragmentP808All fragment, EntityCarInfo device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] channels, CharSequence[] charSequences) {
        HermesEventBus.b().c(new P808EventMessages.EventCloseAllOldVideoStream());
        HermesEventBus.b().c(new P808EventMessages.EventOpenVideoStream(device, channels));
        fragment.selectedChannels.add(device);
        HermesEventBus.b().c(new P808EventMessages.EventSelecteDevs4(fragment.selectedChannels));
        fragment.getActivity().finish();
        // The screen is already finishing when false is returned.
        return false;
    }
}
