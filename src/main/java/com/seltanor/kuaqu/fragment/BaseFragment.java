package com.seltanor.kuaqu.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * What the app's fragments share: a short message, an empty-text check and showing an image from
 * its address.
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

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
