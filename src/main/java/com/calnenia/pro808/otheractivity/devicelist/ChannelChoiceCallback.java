/*
 * Handles the channels picked in the live-video dialog for one device. Picking more than
 * MaxSelectCallback.MAX_CHANNELS is turned away; otherwise it asks every open stream to close,
 * opens the chosen ones, posts the selected-device list and closes the activity.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;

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
        // With 9 picks, 9 > 8, so this returns before any event is posted.
        if (channels.length > MaxSelectCallback.MAX_CHANNELS) return new MaxSelectCallback(fragment).onBeyondMax();
        HermesEventBus.getDefault().post(new Events.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new Events.EventOpenVideoStream(device, channels));
        // The device is added to the fragment's own selectedChannels list, so the posted list also
        // holds whatever that list held before.
        fragment.selectedChannels.add(device);
        HermesEventBus.getDefault().post(new Events.EventSelecteDevs4(fragment.selectedChannels));
        fragment.getActivity().finish();
        return false;
    }
}
