/*
 * Shows alarm messages in a RecyclerView through a WarnMsgAdapter, and row taps go to a
 * FragmentPage3CategoryClickListener. onCreateView binds the views, builds a Handler around a
 * FragmentPage3RefreshHandler and queues message 0 for it. That message is dispatched only after
 * onCreateView returns, so adapter is already set when it runs. Pending messages are removed in
 * onDestroyView and onDestroy.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.calnenia.collections.LimitedQueue;
import com.calnenia.config2.GpsMessage;

public class FragmentPage3 extends Fragment {
  @BindView(R.id.alert_no_msg)
  TextView alert_no_msg;
  private final int mode = 0;

  @BindView(R.id.fragment_page3_recycler)
  RecyclerView fragment_page3_recycler;

  private Unbinder unbinder;
  /**
   * This class never assigns warnMsgs, and hideNoMsgAlert needs it non-null.
   */
  LimitedQueue<GpsMessage> warnMsgs;
  WarnMsgAdapter adapter;
  Handler handler;

  public FragmentPage3() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_page3, container, false);
    unbinder = ButterKnife.bind(this, view);
    initHandler();
    handler.sendEmptyMessage(0);

    adapter = new WarnMsgAdapter(getActivity(), new FragmentPage3CategoryClickListener(this));
    DividerItemDecoration div = new DividerItemDecoration(fragment_page3_recycler.getContext(),
      DividerItemDecoration.VERTICAL);
    div.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
    fragment_page3_recycler.addItemDecoration(div);
    fragment_page3_recycler.setAdapter(adapter);
    fragment_page3_recycler.setLayoutManager(new LinearLayoutManager(getActivity(),
      LinearLayoutManager.VERTICAL, false));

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
    // Removed before unbinding, so no queued message runs against views that have been nulled.
    handler.removeCallbacksAndMessages(null);
    unbinder.unbind();
  }

  final int getMapType() {
    // Returns the saved map type, or 0 when it is unset. The fragment must be attached, since
    // getActivity is dereferenced.
    SharedPreferences info = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
    return info.getInt("VALUE_MAP_TYPE", 0);
  }

  final void hideNoMsgAlert() {
    // Requires warnMsgs to be non-null. It only hides the notice and never shows it again.
    if (warnMsgs.size() > 0)
      alert_no_msg.setVisibility(View.GONE);
  }

  private void initHandler() {
    // Without a Looper argument the Handler uses the creating thread's Looper, here the main
    // thread running onCreateView.
    handler = new Handler(new FragmentPage3RefreshHandler(this));
  }
}
