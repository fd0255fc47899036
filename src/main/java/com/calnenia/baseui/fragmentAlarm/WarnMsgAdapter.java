/*
 * Binds a list of GpsMessage alarms to rows of the frg_warn_item layout. Each row's texts are
 * label strings followed by message values, and the text colour depends on whether the message is
 * marked valid. A tap on a row goes through a WarnMsgClickListener to the CategoryClickListener
 * given to the constructor, which each page supplies to decide what a tap does.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.config2.GpsMessage;

import java.util.ArrayList;
import java.util.List;

public class WarnMsgAdapter extends RecyclerView.Adapter<WarnMsgAdapter.CategoryViewHolder> {
  /**
   * Created empty in the constructor and changed only by appendWarnMsgs, so every position the
   * RecyclerView asks for indexes into it.
   */
  private List<GpsMessage> warnMsgs;
  private Context context;
  CategoryClickListener listener;

  public WarnMsgAdapter(Context context, CategoryClickListener listener) {
    super();
    this.context = context;
    this.listener = listener;
    this.warnMsgs = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return warnMsgs.size();
  }

  /**
   * Replaces the rows with the given snapshot; the pages pass the whole filtered queue on every
   * refresh, so appending would repeat rows.
   */
  public void appendWarnMsgs(@NonNull List<GpsMessage> msgs) {
    if (warnMsgs != null) {
      warnMsgs.clear();
    }

    // addAll copies the element references, so later clearing of the caller's list does not empty
    // these rows.
    warnMsgs.addAll(msgs);
    // Rebinds every row, which also repaints any valid flag a click has set since the last
    // refresh.
    this.notifyDataSetChanged();
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_warn_item, parent, false);

    return new CategoryViewHolder(v);
  }

  public GpsMessage getWarnMsg(int position) {
    // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
    return warnMsgs.get(position);
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    GpsMessage item = warnMsgs.get(position);

    // Each text is the localized label followed directly by the value's string form, with no
    // separator added, and the cast below prints getType as its int value.
    holder.nameText.setText(context.getString(R.string.main_fragment1_warn_name) + item.getDeviceId());
    holder.numberText.setText(context.getString(R.string.main_fragment1_warn_number) + (int) item.getType());
    holder.contentText.setText(context.getString(R.string.main_fragment1_warn_content) + item.getStatusText());
    holder.typeText.setText(context.getString(R.string.main_fragment1_warn_e) + item.getLongitude());
    holder.stateText.setText(context.getString(R.string.main_fragment1_warn_n) + item.getLatitude());
    holder.timeText.setText(context.getString(R.string.main_fragment1_warn_time) + item.getDateText());

    // A new listener on each bind captures this row's message, so a recycled holder always acts on
    // the message it is now showing.
    holder.rootLayout.setOnClickListener(new WarnMsgClickListener(this, item));

    // Valid messages get the read colour and the rest get the not-read colour. A click sets valid,
    // so a tapped row changes colour at its next bind.
    int textColor = item.isValid()
      ? context.getResources().getColor(R.color.uiv2_warn_msg_read)
      : context.getResources().getColor(R.color.uiv2_warn_msg_not_read);
    holder.nameText.setTextColor(textColor);
    holder.numberText.setTextColor(textColor);
    holder.contentText.setTextColor(textColor);
    holder.typeText.setTextColor(textColor);
    holder.stateText.setTextColor(textColor);
    holder.timeText.setTextColor(textColor);
  }

  /**
   * Looks each row's views up once when the holder is created, so binding does not search the view
   * tree again.
   */
  static class CategoryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public TextView nameText;
    public TextView numberText;
    public TextView contentText;
    public TextView typeText;
    public TextView stateText;
    public TextView timeText;


    public CategoryViewHolder(View v) {
      super(v);

      // The casts throw ClassCastException if frg_warn_item changes these views' types, and an
      // absent id leaves a null field that fails at bind.
      rootLayout = (LinearLayout) v.findViewById(R.id.frg_warn_item_root);
      nameText = (TextView) v.findViewById(R.id.frg_warn_item_name);
      numberText = (TextView) v.findViewById(R.id.frg_warn_item_number);
      contentText = (TextView) v.findViewById(R.id.frg_warn_item_content);
      typeText = (TextView) v.findViewById(R.id.frg_warn_item_e);
      stateText = (TextView) v.findViewById(R.id.frg_warn_item_n);
      timeText = (TextView) v.findViewById(R.id.frg_warn_item_time);
    }
  }

  /**
   * WarnMsgClickListener calls this before it marks the message valid and updates the queue.
   */
  public interface CategoryClickListener {
    /**
     * 用户点击时的回调
     * @param msg 相关报警信息
     */
    void onWarnMsgClick(GpsMessage msg);
  }
}
