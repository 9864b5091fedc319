/*
 * Launches a full-screen image preview built on GPreviewActivity for a list of image paths, from
 * either an Activity or a Fragment. Both start methods wrap every path in a MyImageInfo that
 * shares the same start bounds, put the position, list and display options into the intent, clear
 * BasePhotoFragment.listener and open the screen with no system transition. The activity supplies
 * its own layout and sets up the system bars before the parent's onCreate runs.
 */
package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.alescore.bean.MyImageInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.view.BasePhotoFragment;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyGPreviewActivity extends GPreviewActivity {
    /**
     * 启动图片预览<br/>
     */
    public static void start(@NonNull Activity activity, Rect bounds, @NonNull List<String> paths, int index) {
        // Shifts the caller's Rect down in place by the status bar height, so passing the same
        // Rect again shifts it again; the float result is cut to int, so a top of 100 plus 24.5
        // gives 124.
        bounds.top += activity.getResources().getDimension(R.dimen.status_bar_height);
        bounds.bottom += activity.getResources().getDimension(R.dimen.status_bar_height);
        // Every entry holds the same Rect instance and a URL prefixed with "[.gif]".
        List<MyImageInfo> list = new ArrayList<>(paths.size());
        for (String url : paths) {
            MyImageInfo info = new MyImageInfo();
            info.setBounds(bounds);
            info.setUrl("[.gif]" + url);
            list.add(info);
        }
        Intent intent = new Intent();
        // index picks the image shown first; it is not checked against the list size here.
        intent.putExtra("position", index);
        intent.putParcelableArrayListExtra("imagePaths", new ArrayList<>(list));
        intent.putExtra("type", com.previewlibrary.GPreviewBuilder.IndicatorType.Number);
        intent.putExtra("isSingleFling", true);
        intent.putExtra("isDrag", false);
        intent.putExtra("isShow", false);
        intent.setClass(activity, MyGPreviewActivity.class);
        intent.setClass(activity, MyGPreviewActivity.class);
        // The shared static listener is cleared before each launch, so no handler from an earlier
        // preview carries over.
        BasePhotoFragment.listener = null;
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 启动图片预览<br/>
     */
    public static void start(@NonNull Fragment fragment, Rect bounds, @NonNull List<String> paths, int index) {
        bounds.top += fragment.getResources().getDimension(R.dimen.status_bar_height);
        bounds.bottom += fragment.getResources().getDimension(R.dimen.status_bar_height);
        List<MyImageInfo> list = new ArrayList<>(paths.size());
        for (String url : paths) {
            MyImageInfo info = new MyImageInfo();
            info.setBounds(bounds);
            info.setUrl("[.gif]" + url);
            list.add(info);
        }
        // The fragment must be attached, because its activity builds the intent and starts the
        // screen.
        Activity activity = fragment.getActivity();
        Intent intent = new Intent();
        intent.putExtra("position", index);
        intent.putParcelableArrayListExtra("imagePaths", new ArrayList<>(list));
        intent.putExtra("type", com.previewlibrary.GPreviewBuilder.IndicatorType.Number);
        intent.putExtra("isSingleFling", true);
        intent.putExtra("isDrag", false);
        intent.putExtra("isShow", false);
        intent.setClass(activity, MyGPreviewActivity.class);
        intent.setClass(activity, MyGPreviewActivity.class);
        BasePhotoFragment.listener = null;
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int setContentLayout() {
        return R.layout.act_my_preview_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bars are configured before super.onCreate: light status bar icons, and the navigation
        // bar enabled and made transparent.
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarEnable(true).transparentNavigationBar().keyboardEnable(false, 51).init();
        super.onCreate(savedInstanceState);
    }
}
