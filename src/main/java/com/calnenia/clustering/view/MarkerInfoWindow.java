/*
 * A popup window whose content view is inflated from a layout, with one text view filled from the
 * string given to the constructor. The static buildInfoText produces such a string from a CarInfo,
 * so a caller can format a car first and then build the window from the result.
 */
package com.calnenia.clustering.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.config2.CarInfo;
import com.calnenia.utils.CarStateUtils;

/**
 * 地图点聚合组合窗体 & 信息窗体
 */
public class MarkerInfoWindow extends PopupWindow {

    private CheckBox checkBoxFirst = null;
    private CheckBox checkBoxSecond = null;
    private CheckBox checkBoxThird = null;
    private CheckBox checkBoxFourth = null;

    private TextView titleView = null;

    private Button closeButton = null;


    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public MarkerInfoWindow(Context context, String info_object) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) MyApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.amap_marker_window, null);
        setContentView(popupWindow_view);

        TextView titleText = (TextView) popupWindow_view.findViewById(R.id.amap_marker_window_title);

        TextView amap_marker_window_object = (TextView) popupWindow_view.findViewById(R.id.amap_marker_window_object);
        amap_marker_window_object.setText(info_object);
    }

    public static String buildInfoText(Context context, CarInfo car) {
        // The ACC wording depends on the car's state and is looked up through CarStateUtils with
        // the given context. The result is seven label and value lines in the order shown, each
        // ended by CRLF, including the last.
        String acc = CarStateUtils.accTextForState(context, car.getState());
        String pretext = "车牌号: " + car.getName() + "\r\n"
                + "设备编号: " + car.getCode() + "\r\n"
                + "ACC: " + acc + "\r\n"
                + "通道数: " + car.getSpeed() + "\r\n"
                + "速度:" + car.getDirection() + "km/h\r\n"
                + "时间:" + car.getAddress() + "\r\n"
                + "地址:" + car.getRemark() + "\r\n";

        return pretext;
    }
}
