/*
 * Shows one alarm's vehicle details on the first detail page. onCreateView inflates the layout and
 * binds the views, then takes the alarm once from IntentDataStore and writes its fields into six
 * text views. onDestroyView releases the bindings.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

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
import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.utils.IntentDataStore;

public class FragmentP808MsgPage1 extends Fragment {
    private Unbinder unbinder;
    /**
     * Holds the alarm across view recreation; it is filled only in onCreateView.
     */
    private EntityAlarm item;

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

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_page1, container, false);
        // Binding must come before the setText calls, because the view fields stay null until
        // ButterKnife assigns them.
        unbinder = ButterKnife.bind(this, view);

        // This is read in the first onCreateView, so the activity must store the key before the
        // pager creates this page; a recreated view keeps the item already taken.
        if (item == null) item = (EntityAlarm) IntentDataStore.take("KEY5_ITEM");

        // Name and number both show the car id as text, one by string concatenation and one by
        // String.valueOf.
        fmp_dev_name.setText(item.getCarId()+"");
        fmp_dev_number.setText(String.valueOf(item.getCarId()));
        fmp_dev_content.setText(item.getSMsgExtra());
        fmp_dev_time.setText(item.getEMsgExtra() + "");
        fmp_dev_lon.setText(item.getLon()+"");
        fmp_dev_lat.setText(item.getLat()+"");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
