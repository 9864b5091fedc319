// Stand-in for ImagePreview's screen (com.previewlibrary.GPreviewActivity), not served by any registry: pages through
// the "imagePaths" extra (IThumbViewInfo items) from "position", one BasePhotoFragment a page, with an "n/m" text or
// dot indicator ("type" extra). A subclass may give its own layout (setContentLayout) holding views with the id
// names viewPager (a ViewPager) and tv_index (a TextView for the indicator).
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's preview screen animates each image out of and back into its thumbnail's bounds.
 * This stub shows the pages with no such transition. It reads only the imagePaths, position and
 * type extras, and leaves the drag, fling and fragment-class options unread.
 */
public class GPreviewActivity extends FragmentActivity {
    private List<IThumbViewInfo> items;
    private TextView indexView;
    private GPreviewBuilder.IndicatorType type;

    /** The layout to show, or 0 for the plain one. */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> list = getIntent().getParcelableArrayListExtra("imagePaths");
        items = list != null ? list : new ArrayList<IThumbViewInfo>();
        int position = getIntent().getIntExtra("position", 0);
        type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        ViewPager viewPager = null;
        if (setContentLayout() != 0) {
            setContentView(setContentLayout());
            String pkg = getResources().getResourcePackageName(setContentLayout());
            viewPager = findViewById(getResources().getIdentifier("viewPager", "id", pkg));
            indexView = findViewById(getResources().getIdentifier("tv_index", "id", pkg));
        }
        if (viewPager == null) {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            viewPager = new ViewPager(this);
            viewPager.setId(android.R.id.list);
            root.addView(viewPager);
            indexView = new TextView(this);
            indexView.setTextColor(Color.WHITE);
            root.addView(indexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            setContentView(root);
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return BasePhotoFragment.newInstance(items.get(i));
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        viewPager.setCurrentItem(position, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int index) {
        if (indexView == null || items.size() <= 1) {
            if (indexView != null) indexView.setText("");
            return;
        }
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < items.size(); i++) dots.append(i == index ? '\u25CF' : '\u25CB');
            indexView.setText(dots);
        } else {
            indexView.setText((index + 1) + "/" + items.size());
        }
    }
}
