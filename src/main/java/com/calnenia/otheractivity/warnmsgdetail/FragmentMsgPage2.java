/*
 * Fills the five text views of the second detail page with one shared no-information string
 * resource. It binds its views on create and unbinds them when its view is destroyed. It also
 * takes the shared GpsMessage from IntentDataStore under KEY6_ITEM, a key the hosting activity
 * fills before the pager creates this page.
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

public class FragmentMsgPage2 extends Fragment {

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

    private Unbinder unbinder;
    private GpsMessage item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_page2, container, false);
        unbinder = ButterKnife.bind(this, view);

        item = (GpsMessage) IntentDataStore.take("KEY6_ITEM");

        // Every field gets the same activity_msg_detail_no_info string; getActivity() is available
        // here because onCreateView runs while the fragment is attached.
        fmp2_worker_no.setText(getActivity().getResources().getString(R.string.activity_msg_detail_no_info));

        fmp2_worker_name.setText(getActivity().getResources().getString(R.string.activity_msg_detail_no_info));

        fmp2_worker_gender.setText(getActivity().getResources().getString(R.string.activity_msg_detail_no_info));
        fmp2_worker_contact.setText(getActivity().getResources().getString(R.string.activity_msg_detail_no_info));
        fmp2_worker_company.setText(getActivity().getResources().getString(R.string.activity_msg_detail_no_info));


        return view;




    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound text views; a second unbind without a fresh bind in onCreateView throws.
        unbinder.unbind();
    }


}
