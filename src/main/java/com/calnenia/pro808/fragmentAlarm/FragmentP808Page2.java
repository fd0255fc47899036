/*
 * Second alarm list page, built the same way as the first: EntityAlarm rows in a vertical
 * RecyclerView with dividers, plus a text view for the empty state. Data refresh goes through a
 * Handler whose callback is a Page2RefreshCallback given this fragment; onCreateView queues
 * message 0, and onDestroyView and onDestroy clear whatever is still pending. Clicks on rows go to
 * a Page2ItemClickListener through the WarnItemAdapter.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnenia.R;
import com.calnenia.pro808.entity.EntityAlarm;

import java.util.List;

public class FragmentP808Page2 extends Fragment {
    private Unbinder unbinder;
    /**
     * Assigned outside this class; updateEmptyView dereferences it, so it must be non-null by
     * then.
     */
    List<EntityAlarm> items;
    @BindView(R.id.fragment_page2_recycler)
    RecyclerView fragment_page2_recycler;
    WarnItemAdapter adapter;
    @BindView(R.id.alert_no_msg)
    TextView alert_no_msg;
    private final int pageIndex = 0;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page2, container, false);
        unbinder = ButterKnife.bind(this, view);
        createHandler();
        // Queued, not handled yet. The handler uses this thread's Looper, so the callback cannot
        // run until onCreateView has finished and the adapter is attached.
        handler.sendEmptyMessage(0);
        //设置适配器和载入布局
        adapter = new WarnItemAdapter(getActivity(), new Page2ItemClickListener(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(fragment_page2_recycler.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_page2_recycler.addItemDecoration(itemDecoration);
        fragment_page2_recycler.setAdapter(adapter);
        fragment_page2_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are removed before unbinding, so no callback touches the views after
        // they are set to null.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    final int getMapType() {
        // Defaults to 0 if nothing was saved under the key. It needs an attached fragment, since
        // getActivity() returns null otherwise.
        return getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).getInt("VALUE_MAP_TYPE", 0);
    }

    private void createHandler() {
        handler = new Handler(new Page2RefreshCallback(this));
    }

    final void updateEmptyView() {
        // An empty list leaves the text view's visibility unchanged.
        if (items.size() > 0)
            alert_no_msg.setVisibility(View.GONE);
    }
}
