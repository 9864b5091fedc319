/*
 * Shows country rankings in two tabs inside a ViewPager linked to a DslTabLayout. Each tab is a
 * FragmentFiFaCountryPage whose teamType argument selects what it lists. The back arrow goes
 * through onBackPressed, and start launches the screen with no extras.
 */
package com.app.alescore;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentFiFaCountryPage;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import unnamed.ResourceIds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FifaCountryActivity extends BaseActivity {
   public static final Companion Companion = new Companion(null);

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }

   public FifaCountryActivity() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.act_fifa_country);
      ((ImageView)this.findViewById(ResourceIds.backIv)).setOnClickListener(v -> onCreate$navigateBack(this, v));
      ((SafeTextView)this.findViewById(ResourceIds.titleTv)).setText(this.getString(R.string.ranking_country));
      ViewPager viewPager = (ViewPager)this.findViewById(ResourceIds.viewPager);
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
      // that page, so the arguments are set on new instances only.
      viewPager.setAdapter(new FragmentPagerAdapter(supportFragmentManager) {
         @Override
         public int getCount() {
            return 2;
         }

         @Override
         public Fragment getItem(int position) {
            Fragment fragment;
            if (position != 0) {
               if (position != 1) {
                  fragment = FragmentColor.newInstance();
                  return fragment;
               }

               FragmentFiFaCountryPage page = new FragmentFiFaCountryPage();
               Bundle bundle = new Bundle();
               bundle.putInt("teamType", 2);
               page.setArguments(bundle);
               fragment = page;
            } else {
               FragmentFiFaCountryPage page = new FragmentFiFaCountryPage();
               Bundle bundle = new Bundle();
               bundle.putInt("teamType", 1);
               page.setArguments(bundle);
               fragment = page;
            }

            return fragment;
         }
      });
      DslTabLayout tabLayout = (DslTabLayout)this.findViewById(ResourceIds.xTabLayout);
      View pagerView = this.findViewById(ResourceIds.viewPager);
      View tabView = this.findViewById(ResourceIds.xTabLayout);
      ViewPager pager = (ViewPager)pagerView;
      // Links tabs and pager, so a tab click changes the page and a swipe moves the selection.
      // pagerView and tabView come from the same ids as viewPager and tabLayout, so they are the
      // same views.
      tabLayout.setupViewPager(new ViewPager1Delegate(pager, (DslTabLayout)tabView) {
         // Switch pages without the scroll animation
         @Override
         public void onSetCurrentItem(int fromIndex, int toIndex, boolean anim, boolean fromClick) {
            getViewPager().setCurrentItem(toIndex, false);
         }
      });
   }

   /**
    * Goes through onBackPressed rather than finish, so the normal back handling applies.
    */
   private static final void onCreate$navigateBack(FifaCountryActivity this$0, View view) {
      this$0.onBackPressed();
   }

   /**
    * Launches the screen with a plain intent and no extras.
    */
   public static final void start(android.content.Context context) {
      context.startActivity(new android.content.Intent(context, FifaCountryActivity.class));
   }

   /**
    * Static hook with the same effect as the back arrow.
    */
   public static void onBackClick(FifaCountryActivity activity, View view) {
      onCreate$navigateBack(activity, view);
   }
}
