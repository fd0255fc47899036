/*
 * Shows the second, driver-oriented page of an alarm's details. onCreateView inflates the layout
 * and binds five text views, takes the alarm from IntentDataStore if none is held yet, and sets
 * every view to the same "no info" string resource. onDestroyView releases the bindings.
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

public class FragmentP808MsgPage2 extends Fragment {
    private Unbinder unbinder;
    /**
     * Kept across view recreation so the store is read only while this is still null.
     */
    private EntityAlarm item;

    @BindView(R.id.fmp2_worker_no)
    TextView fmp2_worker_no;

    @BindView(R.id.fmp2_worker_name)
    TextView fmp2_worker_name;

    @BindView(R.id.fmp2_worker_gender)
    TextView fmp2_worker_gender;

    @BindView(R.id.fmp2_worker_contact)
    TextView fmp2_worker_contact;

    @BindView(R.id.fmp2_worker_company)
    TextView fmp2_worker_company;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_page2, container, false);
        unbinder = ButterKnife.bind(this, view);


        // Reads the key that the activity stores in onCreate before it sets the pager adapter, so
        // it is present when this page's view is first built.
        if (item == null) item = (EntityAlarm) IntentDataStore.take("KEY6_ITEM");

        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        fmp2_worker_no.setText(getActivity().getResources().getString(
                R.string.activity_msg_detail_no_info));
        fmp2_worker_name.setText(getActivity().getResources().getString(
                R.string.activity_msg_detail_no_info));
        fmp2_worker_gender.setText(getActivity().getResources().getString(
                R.string.activity_msg_detail_no_info));
        fmp2_worker_contact.setText(getActivity().getResources().getString(
                R.string.activity_msg_detail_no_info));
        fmp2_worker_company.setText(getActivity().getResources().getString(
                R.string.activity_msg_detail_no_info));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five view fields; calling it again on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
