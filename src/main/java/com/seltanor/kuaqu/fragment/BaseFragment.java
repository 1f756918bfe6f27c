package com.seltanor.kuaqu.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * What the app's fragments share: a short message and an empty-text check.
 */
public class BaseFragment extends Fragment {

    public void showToastMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
