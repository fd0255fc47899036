/*
 * Shows one GpsMessage's fields in six text views on the first detail page. Each time the view is
 * created, the message is read from IntentDataStore under KEY5_ITEM and the views are bound. They
 * are unbound when the view is destroyed, so the fragment holds no view references between those
 * two points.
 */
package com.calnenia.otheractivity.warnmsgdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnenia.R;
import com.calnenia.config2.GpsMessage;
import com.calnenia.utils.IntentDataStore;

public class FragmentMsgPage1 extends Fragment {

    @BindView(R.id.fmp_dev_name)
    TextView fmp_dev_name;
    @BindView(R.id.fmp_dev_number)
    TextView fmp_dev_number;
    @BindView(R.id.fmp_dev_content)
    TextView fmp_dev_content;
    @BindView(R.id.fmp_dev_time)
    TextView fmp_dev_time;
    @BindView(R.id.fmp_dev_lon)
    TextView fmp_dev_lon;
    @BindView(R.id.fmp_dev_lat)
    TextView fmp_dev_lat;

    private Unbinder unbinder;
    private GpsMessage item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_page1, container, false);
        unbinder = ButterKnife.bind(this, view);


        // Relies on the hosting activity having put the message under this key first; a null
        // result makes the getter calls below throw.
        item = (GpsMessage) IntentDataStore.take("KEY5_ITEM");


        fmp_dev_name.setText(item.getDeviceId());
        fmp_dev_number.setText(String.valueOf(item.getType()));
        fmp_dev_content.setText(item.getStatusText());
        fmp_dev_time.setText(item.getDateText());
        fmp_dev_lon.setText(item.getLatitude()+"");
        fmp_dev_lat.setText(item.getLongitude()+"");

        return view;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and pairs with the bind in onCreateView; a second unbind without
        // a new bind throws.
        unbinder.unbind();
    }


}
