/*
 * Handles the channel dialog opened by showChannelPicker for one device. It rejects picks above
 * MAX_CHANNELS; otherwise it closes old streams, opens the checked channels and posts the
 * opened-device list before it finishes the activity.
 */
package com.calnenia.pro808.treeview;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;

import xiaofei.library.hermeseventbus.HermesEventBus;

class MultiChoiceListener implements MaterialDialog.ListCallbackMultiChoice {

    final EntityCarInfo device;
    final FragmentP808Tree fragment;

    MultiChoiceListener(FragmentP808Tree fragment, EntityCarInfo device) {
        this.device = device;
        this.fragment = fragment;
    }


    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // which holds the checked item indexes, so 9 checks exceed the limit of 8 and only show
        // the toast, keeping the dialog's result unused.
        if (which.length > BeyondMaxListener.MAX_CHANNELS) return new BeyondMaxListener(fragment).onBeyondMax();
        // Old streams are closed before the new one is requested.
        HermesEventBus.getDefault().post(new Events.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new Events.EventOpenVideoStream(device, which));
        fragment.openedDevices.add(device);
        HermesEventBus.getDefault().post(new Events.EventSelecteDevs4(fragment.openedDevices));
        fragment.getActivity().finish();
        return false;
    }

}
