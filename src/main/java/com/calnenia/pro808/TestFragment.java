package com.calnenia.pro808;

import android.support.v4.app.Fragment;

/**
 * Placeholder page type; P808MainActivity only declares a field of it and never shows it.
 */
public class TestFragment extends Fragment {

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public TestFragment() {
    }
}
