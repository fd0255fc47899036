/*
 * Checks the PointStationDialog form and, when every text field is filled, posts a station report
 * message to the service over HermesEventBus.
 */
package com.calnenia.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calnenia.R;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;

import xiaofei.library.hermeseventbus.HermesEventBus;

class SubmitClickListener implements View.OnClickListener
{
    final PointStationDialog dialog;

    SubmitClickListener(PointStationDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        String circularName = dialog.circularName.getText().toString();
        String desc = dialog.rectangleDesc.getText().toString();
        String radius = dialog.radius.getText().toString();
        // All three text fields must be non-empty; radius is passed on as text and is not parsed
        // here.
        if (TextUtils.isEmpty(circularName) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(radius))
        {
            Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(R.string.input_error_please_check), Toast
                    .LENGTH_SHORT).show();
        }
        else
        {
            // Spinner positions start at zero, so the first option becomes type 1 and the second
            // type 2.
            int type = dialog.areaType.getSelectedItemPosition() + 1;
            // The message carries the name, description, type code, centre longitude and latitude,
            // and the radius text.
            TwoPartBuffer buffer = new TwoPartBuffer(MessageBuilder.getReportingStationMsg(circularName, desc, type, dialog.centerLon,
                    dialog.centerLat, radius));
            ServiceHolder holder = new ServiceHolder(buffer);
            // The dialog stays open after posting, and no reply is awaited here.
            HermesEventBus.getDefault().post(holder);
        }
    }
}
