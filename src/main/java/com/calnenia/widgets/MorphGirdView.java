/*
 * Lays out adapter-supplied children in one of three modes: a flowing grid, one focused child
 * filling the whole view, or all children shrunk to nothing at the bottom-right corner. The
 * adapter talks back only through the observer given in setAdapter. That observer's onChanged
 * recomputes cell sizes, adds or removes children until their count equals getItemCount, rebinds
 * each child and requests layout. Focus and hide changes go through the same onChanged path, and
 * onMeasure and onLayout read focusedIndex and hideChildren to pick the mode.
 */
package com.calnenia.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MorphGirdView extends ViewGroup {

	/**
	 * Single observer handed to whichever adapter is set; its callbacks act on this view's state.
	 */
	@NonNull
	private final RecyclerViewDataObserver observer = new RecyclerViewDataObserver();
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private Adapter adapter = null;
	/**
	 * -1 selects grid mode; 0 or more names the child shown at full size.
	 */
	private int focusedIndex = -1;
	private boolean hideChildren = false;

	public MorphGirdView(Context context) {
		super(context);

	}

	public MorphGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MorphGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The index argument is not read; focus is cleared to -1 and the full rebuild runs.
	 */
	private void resetFocus(int index) {
		focusedIndex = -1;
		observer.onChanged();
	}

	/**
	 * Binds child i to item i; every child must come from createItemView, since binding reads the
	 * ViewHolder from the view tag.
	 */
	private void rebindChildren() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			adapter.bindItemView(getChildAt(i), i);
		}
	}

	private void rebuildChildren() {
		if (isAdapterEmpty()) {
			removeAllViews();
			return;
		}
		int geometryCount = adapter.getItemCount();
		int childCount = getChildCount();
		// Surplus children are removed from the end because the start index reduces to
		// geometryCount, e.g. 7 children and 5 items removes positions 5 and 6. childCount keeps
		// its larger old value, so the loop below does not run.
		if (childCount > geometryCount) {
			removeViews(childCount - (childCount - geometryCount), childCount
					- geometryCount);
		}
		// Missing children are appended in order, each created with its own position as the view
		// type.
		while (childCount < geometryCount) {
			View child = adapter.createItemView(this, childCount);
			addView(child, childCount);
			childCount++;
		}
	}

	private boolean isAdapterEmpty() {
		return adapter == null || adapter.getItemCount() < 1;
	}

	/**
	 * Sets focus to 0 and then clears it to -1, so the net result is grid mode after two rebuild
	 * passes.
	 */
	@SuppressWarnings("unused")
	public void reset() {
		int newIndex = 0;
		setFocusedIndex(newIndex);
		resetFocus(newIndex);
	}

	/**
	 * In grid mode each child is placed right of the previous one until the adapter's line index
	 * grows, which starts a new line at left 0.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (isAdapterEmpty()) {
			return;
		}
		if (hideChildren) {
			layoutAllChildren();
			return;
		}
		if (focusedIndex >= 0) {
			layoutFocusedChild();
			return;
		}
		final int verticalSpacing = adapter.getVerticalSpacing();
		final int horizontalSpacing = adapter.getHorizontalSpacing();
		int left = 0;
		int nextLeft = 0;
		int top = 0;
		int lastTop = 0;
		int lastColumn = 0;
		boolean damage = false;
		int maxItemHeight = 0;
		int lastItemHeight = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View view = getChildAt(i);
			int col = adapter.getLineIndex(i);
			// If a child wrapped in the previous line, top already sits at that child, so only its
			// height is added; otherwise the tallest child of the line sets the step.
			if (col > lastColumn) {
				if (damage) {
					top += lastItemHeight + verticalSpacing;
				} else {
					top += maxItemHeight + verticalSpacing;
				}
				damage = false;
				left = 0;
				maxItemHeight = 0;
			} else if (viewWidth < nextLeft + view.getMeasuredWidth()) {
				// does not fit in the row: move below the previous child, keeping its left edge
				top = lastTop + lastItemHeight + verticalSpacing;
				// Example with viewWidth 300, child widths 100 and spacing 10: the first two get
				// lefts 0 and 110, and the third needs 220 + 100 = 320 > 300, so it goes below the
				// second at left 110.
				damage = true;
			} else {
				left = nextLeft;
			}

			view.layout(left, top, left + view.getMeasuredWidth(), top
					+ view.getMeasuredHeight());
			// Advanced after a wrap too, so a later child in the same line is tested against the
			// wrapped child's right edge.
			nextLeft = left + view.getMeasuredWidth() + horizontalSpacing;
			lastItemHeight = view.getMeasuredHeight();
			if (view.getMeasuredHeight() > maxItemHeight) {
				maxItemHeight = view.getMeasuredHeight();
			}
			lastTop = top;
			lastColumn = col;
		}
	}

	/**
	 * Each child gets an exact size: in grid mode spans from computeColumnLeft and computeRowTop,
	 * in focus mode the whole view for the focused child and 0x0 for the rest, and 0x0 for all
	 * when hidden.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		computeItemSizes();
		if (isAdapterEmpty()) { // 如果什么也没有,就不用测量了
			return;
		}
		// viewWidth is taken from this view's own measured width above, so children are measured
		// in the first pass.
		if (this.viewWidth < 1) { // 如果视图的宽度小于1就不用测量了
			return;
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			int childWidth = 0, childHeight = 0;
			View child = getChildAt(i);
			if (!hideChildren) { // 判断是否有影藏事件
				if (focusedIndex < 0) { // 没有选中的子项时按行列计算尺寸
					childWidth = computeColumnLeft(adapter.getColumn(i));
					childHeight = computeRowTop(adapter.getRow(i));
				} else if (focusedIndex == i) {
					childWidth = viewWidth;
					childHeight = viewHeight;
				} else {
					childWidth = 0;
					childHeight = 0;
				}
			}
			child.measure(MeasureSpec.makeMeasureSpec(childWidth,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					childHeight, MeasureSpec.EXACTLY));

		}
	}

	/**
	 * Returns the extent of that many cells plus the gaps between them, e.g. 2 with itemWidth 100
	 * and spacing 10 gives 210, and 1 gives exactly itemWidth.
	 */
	private int computeColumnLeft(int column) {
		return (column) * itemWidth + (column - 1) * adapter.getHorizontalSpacing();
	}

	/**
	 * Same rule vertically, e.g. 3 with itemHeight 50 and spacing 5 gives 160.
	 */
	private int computeRowTop(int row) {
		return (row) * itemHeight + (row - 1) * adapter.getVerticalSpacing();
	}

	/**
	 * 视图大小修改的时候，吧这些值保存下来，以便在子项测量的时候做比较
	 * 
	 * @param w新的宽度
	 * @param h新的高度
	 * @param oldw修改前的宽度
	 * @param oldh修改前的高度
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		computeItemSizes();
	}

	/**
	 * The adapter must be non-null, as it is dereferenced at once; notifyChanged then triggers the
	 * observer's onChanged, which creates the children for the new adapter.
	 */
	public void setAdapter(Adapter adapter) {
		removeAllViews();
		this.adapter = adapter;
		this.adapter.registerObservable(observer);
		this.adapter.notifyChanged();
	}

	public boolean isHideChildren() {
		return hideChildren;
	}

	public void setHideChildren(boolean hideChildren) {
		// An unchanged value returns early, skipping a rebuild.
		if (hideChildren == this.hideChildren) {
			return;
		}
		this.hideChildren = hideChildren;
		observer.onChanged();
	}

	private void setFocusedIndex(int index) {
		this.focusedIndex = index;
		observer.onChanged();
	}

	/**
	 * childIndex must name an existing child, since that view is handed to bindItemView.
	 */
	private void bindChild(int childIndex) {
		View child = getChildAt(childIndex);
		adapter.bindItemView(child, childIndex);
	}

	/**
	 * With fewer than two columns a cell takes the full width; otherwise the gaps are subtracted
	 * and the rest divided with integer division, e.g. 320 wide, 3 columns, spacing 10 gives (320
	 * - 20) / 3 = 100. Rows follow the same rule with height and vertical spacing. Without items
	 * or width, the old sizes are kept.
	 */
	public void computeItemSizes() {
		if (isAdapterEmpty()) {
			return;
		}
		if (viewWidth < 1) {
			return;
		}
		// //////////////////////////////
		// 分配行列数据
		// //////////////////////////////
		if (adapter.getColumnCount() < 1) {
			itemWidth = viewWidth;
		} else if (adapter.getColumnCount() < 2) {
			itemWidth = viewWidth;
		} else {
			int totalSpacing = (adapter.getColumnCount() - 1)
					* adapter.getHorizontalSpacing();
			itemWidth = (viewWidth - totalSpacing) / adapter.getColumnCount();
		}
		// --------------------------------------------
		if (adapter.getRowCount() < 1) {
			itemHeight = viewHeight;
		} else if (adapter.getRowCount() < 2) {
			itemHeight = viewHeight;
		} else {
			int totalSpacing = (adapter.getRowCount() - 1)
					* adapter.getVerticalSpacing();
			itemHeight = (viewHeight - totalSpacing) / adapter.getRowCount();
		}
	}

	/**
	 * Non-focused children get empty rects at the bottom-right corner, so only the focused one
	 * covers any area.
	 */
	public void layoutFocusedChild() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (i == focusedIndex) { // 选中的子项则直接给控件
				child.layout(0, 0, child.getMeasuredWidth(),
						child.getMeasuredHeight());
			} else { // 没有被选中的子项则给出0的尺寸
				child.layout(viewWidth, viewHeight, viewWidth, viewHeight);
			}
		}
	}

	/**
	 * Every child is placed at the bottom-right corner; onMeasure gives them 0x0 in hidden mode,
	 * so they cover no area.
	 */
	public void layoutAllChildren() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			int left = viewWidth, top = viewHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top
					+ child.getMeasuredHeight());
		}
	}

	/**
	 * Subclasses supply counts, spacings and per-item column span, row span and line index, and
	 * create and bind ViewHolders; measuring uses getColumn and getRow, while layout uses
	 * getLineIndex.
	 */
	public abstract static class Adapter<VH extends ViewHolder> {

		private AdapterDataObservable observable = null;

		@NonNull
		public abstract VH onCreateViewHolder(@NonNull ViewGroup parent,
				int viewType);

		public abstract int getColumnCount();

		public abstract int getRowCount();

		public abstract int getVerticalSpacing();

		public abstract int getHorizontalSpacing();

		public abstract int getColumn(int index);

		public abstract int getRow(int index);

		public abstract int getLineIndex(int index);

		public abstract int getItemCount();

		public abstract void onBindViewHolder(@NonNull VH holder, int position);

		/**
		 * Casts back the tag set in createItemView, so only views made there can be bound.
		 */
		@SuppressWarnings("unchecked")
		private void bindItemView(@NonNull View childView, int index) {
			onBindViewHolder((VH) childView.getTag(), index);
		}

		public abstract void onBindView(@NonNull View childView, int index);

		/**
		 * This and the other notify methods do nothing until setAdapter has registered an
		 * observer.
		 */
		protected final void notifyItemChanged(int index) {
			if (null == observable) {
				return;
			}
			observable.onItemChanged(index);
		}

		protected void notifyFocused(int index) {
			if (null == observable) {
				return;
			}
			observable.onFocused(index);
		}

		protected void notifyFocusCleared(int index) {
			if (null == observable) {
				return;
			}
			observable.onFocusCleared(index);
		}

		protected final void notifyChanged() {
			if (null == observable) {
				return;
			}
			observable.onChanged();
		}

		private View createItemView(@NonNull ViewGroup parent, int index) {
			// The holder is stored as the view's tag for bindItemView; the index is passed as the
			// view type and recorded as position, which later rebinds do not update.
			final VH holder = onCreateViewHolder(parent, index);
			holder.itemView.setTag(holder);
			holder.position = index;
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return holder.itemView;
		}

		/**
		 * Holds one observer; a later registration replaces the earlier one.
		 */
		protected final void registerObservable(
				AdapterDataObservable observable) {
			this.observable = observable;
		}

	}

	public abstract static class ViewHolder {

		public static final int NO_POSITION = -1;

		int position = NO_POSITION;

		@NonNull
		public final View itemView;

		public ViewHolder(@NonNull View itemView) {
			this.itemView = itemView;
		}
	}

	/**
	 * Callbacks are empty by default so a subclass overrides only the ones it needs.
	 */
	public abstract static class AdapterDataObservable {

		protected void onChanged() {

		}

		protected void onItemChanged(int childIndex) {

		}

		public void onFocused(int index) {

		}

		public void onFocusCleared(int index) {

		}

	}

	/**
	 * Routes adapter notifications into the view: item changes rebind one child, while focus
	 * changes and onChanged lead to the full recompute, rebuild, rebind and layout sequence.
	 */
	private class RecyclerViewDataObserver extends AdapterDataObservable {

		@Override
		protected void onItemChanged(int childIndex) {
			bindChild(childIndex);
		}

		@Override
		public void onFocused(int index) {
			MorphGirdView.this.setFocusedIndex(index);
		}

		@Override
		public void onFocusCleared(int index) {
			MorphGirdView.this.resetFocus(index);
		}

		@Override
		protected void onChanged() {
			// Sizes come first, then the child list, so binding sees exactly one child per item
			// before layout is requested.
			computeItemSizes();
			rebuildChildren();
			rebindChildren();
			requestLayout();
		}
	}
}
