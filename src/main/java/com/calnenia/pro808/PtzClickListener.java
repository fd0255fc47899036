/*
 * Hands debounced clicks to FragmentP808RealVideo.onItemClicked along with the clicked view.
 */
package com.calnenia.pro808;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PtzClickListener extends DebouncingOnClickListener {
	final FragmentP808RealVideo_ViewBinding binding;
	final FragmentP808RealVideo video;

	PtzClickListener(FragmentP808RealVideo_ViewBinding binding,
			FragmentP808RealVideo video) {
		this.binding = binding;
		this.video = video;
	}

	/**
	 * onItemClicked receives clicks from several real-video listeners, so the view is what
	 * separates them.
	 */
	@Override
	public void doClick(View v) {
		this.video.onItemClicked(v);
	}
}
