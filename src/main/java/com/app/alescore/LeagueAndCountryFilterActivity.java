/*
 * Shows a tabbed screen for filtering matches by league or by country, filled from JSON arrays
 * passed as intent extras by the static start methods. onCreate builds the tab titles from the
 * league flags, and a pager adapter maps each title to a league or country filter fragment. It
 * then builds one tab view per title, links the tabs to the pager, and opens the requested page
 * after shifting its index for any tabs left out. The search icon opens a search screen in
 * football or basketball mode.
 */
package com.app.alescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentFBCountryFilter;
import com.app.alescore.fragment.FragmentFBLeagueFilter;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.util.InstantTabPagerDelegate;
import com.supascore.app.R;

import java.util.ArrayList;

import unnamed.IntHolder;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.ResourceIds;

public final class LeagueAndCountryFilterActivity extends BaseActivity {
   /**
    * Key names for the extras; start and onCreate write and read the same keys as literal strings,
    * so a key changed here must also change there.
    */
   public static final String KEY_COUNTRY_ARRAY_JSON = "countryJsonArray";
   public static final String KEY_IS_ALL = "isAll";
   public static final String KEY_LEAGUE_ARRAY_JSON = "leagueJsonArray";
   public static final String KEY_SELECTED_PAGE = "selectedPage";
   /**
    * Mode extra values; handleSearchClick turns any mode other than 1 into 0.
    */
   public static final int MODE_BASKETBALL = 1;
   public static final int MODE_FOOTBALL = 0;
   public static final LeagueAndCountryFilterActivity.Companion Companion = new LeagueAndCountryFilterActivity.Companion();

   public static final class Companion {
      private Companion() {
      }

      /**
       * Both option arrays must be non-null because toJSONString is called on them; each selection
       * array is put only when non-null, so the fragments get a null selection otherwise.
       */
      public final void start(Fragment fragment, JSONArray leagueOpts, JSONArray leagueSelected, JSONArray countryOpts, JSONArray countrySelected, Integer selectedPage, int mode, int requestCode) {
         Intent intent = new Intent(fragment.requireContext(), LeagueAndCountryFilterActivity.class);
         intent.putExtra("leagueJsonArray", leagueOpts.toJSONString());
         intent.putExtra("countryJsonArray", countryOpts.toJSONString());
         if (leagueSelected != null) {
            intent.putExtra("leagueSelectedArray", leagueSelected.toJSONString());
         }

         if (countrySelected != null) {
            intent.putExtra("countrySelectedArray", countrySelected.toJSONString());
         }

         intent.putExtra("selectedPage", selectedPage);
         intent.putExtra("mode", mode);
         fragment.startActivityForResult(intent, requestCode);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.act_league_and_country_filter);
      ((ImageView)this.findViewById(ResourceIds.backIv)).setOnClickListener(view -> handleBackClick(this, view));
      ((ImageView)this.findViewById(ResourceIds.searchIv)).setColorFilter(-1);
      ((ImageView)this.findViewById(ResourceIds.searchIv)).setOnClickListener(view -> handleSearchClick(this, view));
      // Tab titles in order: all matches first, then popular and top only when some league carries
      // that flag, then country last, giving two to four tabs.
      ArrayList<String> list = new ArrayList<>();
      list.add(this.getString(R.string.all_matches));
      // When the league JSON is missing or empty, arr is null or empty and only the all-matches
      // and country tabs are made.
      JSONArray arr = JSON.parseArray(this.getIntent().getStringExtra("leagueJsonArray"));
      boolean hasPopular = false;
      boolean hasTop = false;
      if (arr != null && !arr.isEmpty()) {
         int size = arr.size();

         for (int index = 0; index < size; ++index) {
            JSONObject league = arr.getJSONObject(index);
            // getBooleanValue yields false for a missing key, so a league with no flag counts
            // toward neither tab.
            if (league.getBooleanValue("simple")) {
               hasPopular = true;
            }

            if (league.getBooleanValue("top")) {
               hasTop = true;
            }
         }

         if (hasPopular) {
            list.add(this.getString(R.string.popular));
         }

         if (hasTop) {
            list.add(this.getString(R.string.top));
         }
      }

      list.add(this.getString(R.string.country));
      // Held in a mutable box so the anonymous adapter below can read it; 1 is the default when no
      // page was passed.
      IntHolder selectedPage = new IntHolder();
      selectedPage.value = this.getIntent().getIntExtra("selectedPage", 1);
      ((ViewPager)this.findViewById(ResourceIds.viewPager)).setOffscreenPageLimit(list.size());
      ((ViewPager)this.findViewById(ResourceIds.viewPager)).setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
         @Override
         public Fragment getItem(int position) {
            String title = list.get(position);
            if (Intrinsics.areEqual(title, getString(R.string.all_matches))) {
               String leagueJson = getIntent().getStringExtra("leagueJsonArray");
               String selected = null;
               if (selectedPage.value == 0) {
                  selected = getIntent().getStringExtra("leagueSelectedArray");
               }

               return FragmentFBLeagueFilter.Companion.newInstance(leagueJson, selected, 0);
            } else if (Intrinsics.areEqual(title, getString(R.string.popular))) {
               String leagueJson = getIntent().getStringExtra("leagueJsonArray");
               String selected = null;
               if (selectedPage.value == 1) {
                  selected = getIntent().getStringExtra("leagueSelectedArray");
               }

               return FragmentFBLeagueFilter.Companion.newInstance(leagueJson, selected, 1);
            } else if (Intrinsics.areEqual(title, getString(R.string.top))) {
               String leagueJson = getIntent().getStringExtra("leagueJsonArray");
               String selected = null;
               if (selectedPage.value == 2) {
                  selected = getIntent().getStringExtra("leagueSelectedArray");
               }

               return FragmentFBLeagueFilter.Companion.newInstance(leagueJson, selected, 2);
            } else if (Intrinsics.areEqual(title, getString(R.string.country))) {
               String countryJson = getIntent().getStringExtra("countryJsonArray");
               String selected = null;
               if (selectedPage.value == 3) {
                  selected = getIntent().getStringExtra("countrySelectedArray");
               }

               FragmentFBCountryFilter filter = new FragmentFBCountryFilter();
               Bundle bundle = new Bundle();
               bundle.putString("countryJsonArray", countryJson);
               bundle.putString("selectedArrayJSON", selected);
               bundle.putInt("selectedPage", 3);
               filter.setArguments(bundle);
               return filter;
            } else {
               return FragmentColor.newInstance();
            }
         }

         @Override
         public int getCount() {
            return list.size();
         }
      });
      // Any tab views already in the layout are removed, then one tab is inflated per title in
      // list order, so tab positions line up with pager positions.
      BaseActivity activity = this.activity;
      DslTabLayout layout = (DslTabLayout)this.findViewById(ResourceIds.xTabLayout);
      ViewPager pager = (ViewPager)this.findViewById(ResourceIds.viewPager);
      if (layout != null) {
         layout.removeAllViews();
         int size = list.size();

         for (int index = 0; index < size; ++index) {
            View tab = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, layout, false);
            AppUiUtils.setText(tab, R.id.textView, list.get(index));
            layout.addView(tab);
         }

         if (pager != null) {
            layout.setupViewPager(new InstantTabPagerDelegate(pager, layout));
         }
      }

      // the requested page counts the popular and top tabs, so shift it down for each one that is missing
      int current = selectedPage.value;
      // Worked example: a request for 3 (country) with neither popular nor top becomes 2 here and
      // then 1 below, which is the country tab in a two-tab list. With popular but no top, 3 skips
      // this step and becomes 2 below.
      if (!hasPopular) {
         int page = current;
         if (page >= 1) {
            current = page - 1;
         }
      }

      if (!hasTop) {
         int page = current;
         if (page >= 2) {
            current = page - 1;
         }
      }

      // Stops a negative page index from reaching the pager.
      if (current < 0) {
         current = 0;
      }

      ((ViewPager)this.findViewById(ResourceIds.viewPager)).setCurrentItem(current, false);
   }

   static final void handleBackClick(LeagueAndCountryFilterActivity host, View view) {
      host.onBackPressed();
   }

   private static final void handleSearchClick(LeagueAndCountryFilterActivity host, View view) {
      // Any mode value other than 1 is sent to the search screen as 0.
      int mode = host.getIntent().getIntExtra("mode", 0) == 1 ? 1 : 0;
      BaseActivity activity = host.activity;
      SearchCenterActivity.Companion.startActivity(activity, mode, true);
   }

   public LeagueAndCountryFilterActivity() {
      super();
   }

   /**
    * Static shortcut that forwards to Companion.start.
    */
   public static final void startActivityForResult(Fragment fragment, JSONArray leagueOpts, JSONArray leagueSelected, JSONArray countryOpts, JSONArray countrySelected, Integer selectedPage, int mode, int requestCode) {
      Companion.start(fragment, leagueOpts, leagueSelected, countryOpts, countrySelected, selectedPage, mode, requestCode);
   }
}
