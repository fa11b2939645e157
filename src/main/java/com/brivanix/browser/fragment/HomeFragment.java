package com.brivanix.browser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivanix.browser.R;

/**
 * Start-up placeholder (the app name on a plain background) that MainActivity shows in
 * mainContainer until the splash ad or the main page removes it.
 */
public class HomeFragment extends Fragment {

    /**
     * The arguments bundle stays empty; the fragment reads nothing from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to
        // mainContainer itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
