/*
 * Shows one image in a pager. newInstance stores the image URL in the arguments, and initView
 * reads it back and loads it into the ImageView through BaseFragment's displayImage. A non-null
 * URL is loaded with memory and disk caching enabled.
 */
package com.seltanor.kuaqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seltanor.kuaqu.R;

public class Fragment_viewpage extends BaseFragment {
    private View view;
    private String url;
    private ImageView image;

    public static Fragment_viewpage newInstance(String imageurl) {
        Bundle args = new Bundle();
        args.putString("url",imageurl);
        Fragment_viewpage fragment_viewpage = new Fragment_viewpage();
        fragment_viewpage.setArguments(args);
        return fragment_viewpage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused on later onCreateView calls.
        if(view==null){
            view=inflater.inflate(R.layout.viewpage_image,container,false);
        }
        initView();

        return view;
    }

    private void initView() {
        url=getArguments().getString("url");
        image= (ImageView) view.findViewById(R.id.viewpage_iamge);
        // A null URL uses the two-argument displayImage without the caching options.
        if(url!=null)
        {
            DisplayImageOptions options=new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
            displayImage(url,image,options);

        }else{
            displayImage(url,image);
        }

    }
}
