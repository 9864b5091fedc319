// Stand-in for ImagePreview's page (com.previewlibrary.view.BasePhotoFragment), not served by any registry: shows one
// IThumbViewInfo's picture (fetched with Glide; a leading "[.gif]" marker is dropped) fitted to the screen; a tap
// plays its video through the static listener when it has one, else closes the preview.
package com.previewlibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.VideoClickListener;

public class BasePhotoFragment extends Fragment {
    public static VideoClickListener listener;

    public static BasePhotoFragment newInstance(IThumbViewInfo item) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final IThumbViewInfo item = requireArguments().getParcelable("item");
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = item.getUrl();
        if (url != null && url.startsWith("[.gif]")) {
            url = url.substring("[.gif]".length());
        }
        Glide.with(this).load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getVideoUrl()) && listener != null) {
                    listener.onPlayerVideo(item.getVideoUrl());
                } else {
                    requireActivity().finish();
                }
            }
        });
        return imageView;
    }
}
