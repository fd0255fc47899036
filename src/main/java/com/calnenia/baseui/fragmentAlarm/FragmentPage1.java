/*
 * Lists channel-0 alarm messages in a RecyclerView and keeps the list current by polling.
 * onCreateView binds the views and builds a Handler whose Page1MessageCallback reloads warnMsgs
 * from GpsMessageQueue, passes it to the WarnMsgAdapter and re-sends itself every 3 s. Row taps go
 * to a Page1ItemClickListener. Both destroy callbacks remove pending messages to end that loop.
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

public class FragmentPage1 extends Fragment {
  @BindView(R.id.alert_no_msg)
  TextView alert_no_msg;
  private final int mode = 0;

  @BindView(R.id.fragment_page1_recycler)
  RecyclerView fragment_page1_recycler;

  private Unbinder unbinder;
  /**
   * Holds the latest channel-0 snapshot, set by Page1MessageCallback; it is null until the first
   * message is handled.
   */
  LimitedQueue<GpsMessage> warnMsgs;
  WarnMsgAdapter adapter;
  Handler handler;

  public FragmentPage1() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_page1, container, false);
    unbinder = ButterKnife.bind(this, view);
    initHandler();
    // The message is only queued here. It is handled after onCreateView returns, and by then
    // adapter below is set, which the callback needs.
    handler.sendEmptyMessage(0);

    adapter = new WarnMsgAdapter(getActivity(), new Page1ItemClickListener(this));
    DividerItemDecoration div = new DividerItemDecoration(fragment_page1_recycler.getContext(),
      DividerItemDecoration.VERTICAL);
    div.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
    fragment_page1_recycler.addItemDecoration(div);
    fragment_page1_recycler.setAdapter(adapter);
    fragment_page1_recycler.setLayoutManager(new LinearLayoutManager(getActivity(),
      LinearLayoutManager.VERTICAL, false));

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 取消延时执行的消息
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Messages are dropped before unbinding so the callback cannot reach alert_no_msg after it has
    // been nulled.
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
    // A Handler made without a Looper uses the calling thread's Looper, so the callback runs on
    // the main thread that creates the view.
    handler = new Handler(new Page1MessageCallback(this));
  }
}
