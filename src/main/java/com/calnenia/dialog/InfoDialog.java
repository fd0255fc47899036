/*
 * Shows a vehicle's details and asks the background service for its RFID data. initViews lays out
 * the window. If an EntityCarInfo is present, it fills the fixed fields from it and posts an RFID
 * request on HermesEventBus. The reply is pushed in through setRfidText, and the refresh button
 * sends the request again through RefreshClickListener.
 */
package com.calnenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.widgets.FButton;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class InfoDialog extends Dialog {
    private Handler handler;
    private EntityCarInfo info;
    private TextView licenseView;
    private TextView deviceNoView;
    private TextView rfidView;
    private FButton refreshButton;

    public InfoDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public InfoDialog(Context context, EntityCarInfo info, Handler handler) {
        super(context, R.style.MenuDialog);
        this.info = info;
        this.handler = handler;
        initViews();
    }

    public void hide() {
        super.hide();
    }

    public void show() {
        super.show();
    }

    private void setWindowSize() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = -1;
        lp.height = -2;
        mWindow.setAttributes(lp);
    }

    private void initViews() {
        View mLayout = LayoutInflater.from(getContext()).inflate(R.layout.info_dialog_layout, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(-1, -2));
        setContentView(mLayout);
        setWindowSize();
        // With no info, no views are looked up, so rfidView stays null, setRfidText does nothing
        // and the refresh button is never wired.
        if (info == null) {
            return;
        }
        licenseView = (TextView) mLayout.findViewById(R.id.car_license_text_v);
        deviceNoView = (TextView) mLayout.findViewById(R.id.car_devNo_text_v);
        rfidView = (TextView) mLayout.findViewById(R.id.rfid_text_v);
        refreshButton = (FButton) mLayout.findViewById(R.id.info_refresh_btn);
        // The request goes out before the RFID view is set up, and any reply arrives later through
        // setRfidText.
        requestInfo();
        // Scrolling lets a long RFID text move inside the view, and making it selectable lets the
        // user copy it.
        rfidView.setMovementMethod(ScrollingMovementMethod.getInstance());
        rfidView.setTextIsSelectable(true);
        licenseView.setText(info.getVehicleColor());
        deviceNoView.setText(info.getDeviceNo());
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    public void setRfidText(String text) {
        // The null check covers the no-info case, where the view was never looked up.
        if (rfidView != null) {
            rfidView.setText(text);
        }
    }

    /**
     * Package-private so RefreshClickListener can resend. Builds an RFID query from the vehicle
     * id, wraps it in a TwoPartBuffer inside a ServiceHolder, and posts it to HermesEventBus's
     * default instance.
     */
    final void requestInfo() {
        TwoPartBuffer buffer = new TwoPartBuffer(MessageBuilder.getRFidMsg(info.getVehicleId().intValue()));
        ServiceHolder holder = new ServiceHolder(buffer);
        HermesEventBus.getDefault().post(holder);
    }
}
