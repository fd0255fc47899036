/*
 * Handles the channel choice for a device picked from the tree: up to 8 channels close all old
 * streams, open the chosen ones for that device and finish the screen.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;

import xiaofei.library.hermeseventbus.HermesEventBus;

class TreeMultiChoiceCallback implements MaterialDialog.ListCallbackMultiChoice{
    final FragmentP808Tree tree;
    final EntityCarInfo device;
    TreeMultiChoiceCallback(FragmentP808Tree tree,EntityCarInfo device){
        this.tree=tree;
        this.device=device;
    }
    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // Picking 9 or more shows a toast and leaves streams and the screen as they are.
        if (which.length > TreeSelectLimitCallback.MAX_CHANNELS) return new TreeSelectLimitCallback(tree).onBeyondMax();
        HermesEventBus.getDefault().post(new Events.EventCloseAllOldVideoStream());
        HermesEventBus.getDefault().post(new Events.EventOpenVideoStream(device, which));
        tree.getActivity().finish();
        return false;
    }
}
