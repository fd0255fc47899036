package com.calnenia;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder for the login button; only the activity is called, the binding is just held.
 */
class SubmitClickListener extends DebouncingOnClickListener {
    /**
     * Held only; doClick never reads it.
     */
    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    SubmitClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        // The superclass drops repeat taps within its debounce interval, so they never reach
        // submit.
        activity.submit(p0);
    }
}
