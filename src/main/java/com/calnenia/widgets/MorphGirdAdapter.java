/*
 * Supplies a MorphGirdView with a fixed 2×2 grid of video slots. The constructor makes one
 * SurfaceView and one VideoSurfaceController per initial holder, and that count stays the item
 * count; later setItems calls change only the labels. setChannels hands each holder its slot's
 * controller, onCreateViewHolder wraps the slot's surface with a label, and tapping a surface
 * flips focusedIndex. release tears down the controllers and unhooks the holders.
 */
package com.calnenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnenia.config2.ChannelHolder;
import com.calnenia.display.VideoSurfaceController;
import com.calnenia.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 2×2 live video grid: one SurfaceView per slot, each drawn by its VideoSurfaceController and
 * labelled with its holder's key. Tapping a slot enlarges it to the whole grid; tapping it again
 * shows all four.
 */
public class MorphGirdAdapter extends MorphGirdView.Adapter<MorphGirdAdapter.SlotHolder> {

    private static final int COLUMNS = 2;
    private static final int ROWS = 2;

    private final Context context;
    private final int spacing;
    private List<ChannelHolder> items;
    private final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
    private final List<VideoSurfaceController> controllers = new ArrayList<VideoSurfaceController>();
    private MorphGirdView parentView;
    /**
     * The slot that is shown enlarged, or -1 when all slots are shown.
     */
    private int focusedIndex = -1;

    public MorphGirdAdapter(Context context, List<ChannelHolder> items) {
        this.context = context;
        this.items = new ArrayList<ChannelHolder>(items);
        // The gap between slots in px; at density 3.0, 2dp becomes 6.
        this.spacing = (int) DensityUtil.dpToPx(context, 2.0F);
        for (int i = 0; i < this.items.size(); i++) {
            SurfaceView surface = new SurfaceView(context);
            surfaces.add(surface);
            controllers.add(new VideoSurfaceController(surface));
        }
    }

    /**
     * Gives each holder the surface of its slot (holder i draws into slot i) and shows the holders'
     * keys as labels.
     */
    public void setChannels(List<ChannelHolder> channels) {
        // Stops at the shorter list, so extra holders get no controller; after release the
        // controller list is empty and nothing is bound.
        for (int i = 0; i < channels.size() && i < controllers.size(); i++) {
            channels.get(i).setChannel(controllers.get(i));
        }
        setItems(channels);
    }

    public void setItems(List<ChannelHolder> items) {
        this.items = new ArrayList<ChannelHolder>(items);
        notifyChanged();
    }

    // true while the grid's children are hidden
    public boolean isHidden() {
        return parentView != null && parentView.isHideChildren();
    }

    public void release() {
        for (VideoSurfaceController controller : controllers) {
            controller.release();
        }
        // Clearing the list leaves setChannels nothing to hand out, and each holder's channel is
        // set to null so it no longer refers to a released controller.
        controllers.clear();
        for (ChannelHolder holder : items) {
            holder.setChannel(null);
        }
    }

    @NonNull
    @Override
    public SlotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent instanceof MorphGirdView) {
            parentView = (MorphGirdView) parent;
        }
        // viewType is taken as the slot index; it picks the surface and is the index that a tap
        // reports.
        final int index = viewType;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        // Past the constructor's surfaces, a new SurfaceView is made, and it has no controller
        // attached.
        SurfaceView surface = index < surfaces.size() ? surfaces.get(index) : new SurfaceView(context);
        // A View can have only one parent, so a surface reused from an earlier holder is detached
        // before it is added here.
        if (surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        root.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        root.addView(label, labelParams);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus(index);
            }
        });
        return new SlotHolder(root, label);
    }

    /**
     * Tapping the focused slot again clears focus; tapping any other slot moves focus to it, so
     * with focus on 0, a tap on 2 gives focus 2.
     */
    private void toggleFocus(int index) {
        if (focusedIndex == index) {
            focusedIndex = -1;
            notifyFocusCleared(index);
        } else {
            focusedIndex = index;
            notifyFocused(index);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SlotHolder holder, int position) {
        // Slots without a holder, and holders with a null key, show an empty label.
        String key = position < items.size() ? items.get(position).getKey() : null;
        holder.label.setText(key == null ? "" : key);
    }

    @Override
    public void onBindView(@NonNull View childView, int index) {
    }

    @Override
    public int getColumnCount() {
        return COLUMNS;
    }

    @Override
    public int getRowCount() {
        return ROWS;
    }

    @Override
    public int getVerticalSpacing() {
        return spacing;
    }

    @Override
    public int getHorizontalSpacing() {
        return spacing;
    }

    // each slot spans one column and one row
    @Override
    public int getColumn(int index) {
        return 1;
    }

    @Override
    public int getRow(int index) {
        return 1;
    }

    @Override
    public int getLineIndex(int index) {
        return index / COLUMNS;
    }

    @Override
    public int getItemCount() {
        return surfaces.size();
    }

    static class SlotHolder extends MorphGirdView.ViewHolder {
        final TextView label;

        SlotHolder(@NonNull View itemView, TextView label) {
            super(itemView);
            this.label = label;
        }
    }
}
