/*
 * The "next" arrow of the basketball team history pager: moves the pager on by one page, staying on
 * the last one; does nothing while there are no pages.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.alescore.fragment.FragmentBKTeamGaiKuang;

import java.util.concurrent.atomic.AtomicReference;

public final class NextPageClickListener implements View.OnClickListener {
    private final AtomicReference<Integer> pageCount;
    private final FragmentBKTeamGaiKuang fragment;

    public NextPageClickListener(AtomicReference<Integer> pageCount, FragmentBKTeamGaiKuang fragment) {
        this.pageCount = pageCount;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int count = pageCount.get();
        if (count > 0) {
            ViewPager pager = fragment.getView().findViewById(ResourceIds.viewPager);
            pager.setCurrentItem(Math.min(pager.getCurrentItem() + 1, count - 1), true);
        }
    }
}
