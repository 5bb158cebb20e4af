/*
 * Shows one image inside the pic_item layout, loaded by Glide from the url string stored in the
 * fragment arguments.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalia.dailyhome.R;

public class PicFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    private View initView() {
        // A precondition: the fragment needs arguments with a "url" key, because getArguments
        // returns null when none were set.
        String url = getArguments().getString("url");
        View inflate = View.inflate(getActivity(), R.layout.pic_item, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.pic_iv);
        // Glide loads asynchronously and is tied to the activity's lifecycle, so the view is
        // returned before the image arrives.
        Glide.with(getActivity()).load(url).into(imageView);
        return inflate;
    }
}
