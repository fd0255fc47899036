/*
 * Fragment that inflates main_fragment0, binds its search and ptz views through ButterKnife, and
 * opens DeviceListActivity when search is tapped. Binding happens in onCreateView and is undone in
 * onDestroyView, so each created view gets exactly one bind and one unbind.
 */
package com.calnenia.template;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnenia.R;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;

public class FragmentTpl extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment创建时会调用这个方法，主要用于填充该Fragment对应的视图
        View _view = inflater.inflate(R.layout.main_fragment0, container, false);

        unbinder = ButterKnife.bind(this, _view);
        return _view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the click listeners on the old views; unbind throws if it runs twice, so it must
        // pair with exactly one bind.
        unbinder.unbind();
    }

    @OnClick({R.id.main_frg0_search, R.id.main_frg0_ptz})
    public void onItemClicked(View view) {
        // Both annotated ids arrive here, but only the search id leads to an action.
        if (view.getId() == R.id.main_frg0_search) {
            Intent when = new Intent(getActivity(), DeviceListActivity.class);
            startActivity(when);
        }
    }
}
