/*
 * Handles the channel choice made in a device's dialog on the online list: a pick within the
 * channel limit closes old streams, opens the chosen channels, records the device, broadcasts the
 * selection and closes the screen.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;

import xiaofei.library.hermeseventbus.HermesEventBus;

class OnlineMultiChoiceCallback implements MaterialDialog.ListCallbackMultiChoice{
    final FragmentP808Online fragment;
    final EntityCarInfo device;
    OnlineMultiChoiceCallback(FragmentP808Online fragment,EntityCarInfo device){
        this.fragment=fragment;this.device=device;}
    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // Nine ticked channels exceed the limit of 8, so only a toast is shown and no event is
        // posted.
        if (which.length > OnlineSelectLimitCallback.MAX_CHANNELS) return new OnlineSelectLimitCallback(fragment).onBeyondMax();
        HermesEventBus.getDefault().post(new Events.EventCloseAllOldVideoStream());

        HermesEventBus.getDefault().post(new Events.EventOpenVideoStream(device,which));
        fragment.selectedChannels.add(device);
        HermesEventBus.getDefault().post(new Events.EventSelecteDevs4(fragment.selectedChannels));
        fragment.getActivity().finish();
        return false;
    }}
