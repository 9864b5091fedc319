/*
 * Hosts two child pages for one team in a ViewPager: FragmentFootballTeamSaiChengNear at position
 * 0 and FragmentFootballTeamSaiChengAll at position 1. The zongBang and zhuChang labels act as
 * tabs. Clicking a label restyles both labels and moves the pager, and swiping a page clicks the
 * matching label, so the styling lives only in the click listeners. The pager adapter is attached
 * on first visibility, after which zongBang is clicked to select page 0. Factory.create stores
 * only the id and name, which onCreate parses into info.
 */
package com.app.alescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.ResourceIds;

public final class FragmentFootballTeamSaiCheng extends LazyFragment {
   /**
    * The single factory instance; Factory's constructor is private.
    */
   public static final FragmentFootballTeamSaiCheng.Factory Companion = new FragmentFootballTeamSaiCheng.Factory();
   private JSONObject info;

   /**
    * Delegates to Companion.create, which needs a non-null info.
    */
   public static final FragmentFootballTeamSaiCheng newInstance(JSONObject info) {
      return Companion.create(info);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Parses the id and name written by Factory.create.
      this.info = JSON.parseObject(this.getArgs().getString("info"));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.f_fb_team_sai_cheng, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ((ViewPager)this.getView().findViewById(ResourceIds.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            // Page 0 clicks zongBang and any other page clicks zhuChang, so the label styling
            // follows the swipe.
            if (position == 0) {
               ((SafeTextView)FragmentFootballTeamSaiCheng.this.getView().findViewById(ResourceIds.zongBang)).performClick();
            } else {
               ((SafeTextView)FragmentFootballTeamSaiCheng.this.getView().findViewById(ResourceIds.zhuChang)).performClick();
            }

         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      });
      ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).setOnClickListener(v -> {
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).setBackgroundResource(0);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).setTextColor(-1);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).setTextColor(this.getResources().getColor(R.color.colorMainBlue));
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).getPaint().setFakeBoldText(true);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).getPaint().setFakeBoldText(false);
         ((ViewPager)this.getView().findViewById(ResourceIds.viewPager)).setCurrentItem(0);
      });
      ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).setOnClickListener(v -> {
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).setBackgroundResource(0);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).setTextColor(this.getResources().getColor(R.color.colorMainBlue));
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).setTextColor(-1);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).getPaint().setFakeBoldText(false);
         ((SafeTextView)this.getView().findViewById(ResourceIds.zhuChang)).getPaint().setFakeBoldText(true);
         ((ViewPager)this.getView().findViewById(ResourceIds.viewPager)).setCurrentItem(1);
      });
   }

   @Override
   public void onFirstUserVisible() {
      super.onFirstUserVisible();
      ((ViewPager)this.getView().findViewById(ResourceIds.viewPager)).setOffscreenPageLimit(2);
      // An offscreen limit of 2 covers both pages, so neither child is destroyed when the other is
      // shown.
      ViewPager pager = (ViewPager)this.getView().findViewById(ResourceIds.viewPager);
      FragmentManager childFragmentManager = this.getChildFragmentManager();
      // Uses the child fragment manager, so the pages belong to this fragment.
      pager.setAdapter(new FragmentPagerAdapter(childFragmentManager) {
         @Override
         public int getCount() {
            return 2;
         }

         @Override
         public Fragment getItem(int position) {
            LazyFragment fragment;
            if (position == 0) {
               FragmentFootballTeamSaiChengNear.Companion nearFactory = FragmentFootballTeamSaiChengNear.Companion;
               JSONObject teamInfo = FragmentFootballTeamSaiCheng.this.info;
               // The first page requires info and throws if it is null. The second page receives
               // the id, or null when info is missing.
               Intrinsics.checkNotNull(teamInfo);
               fragment = nearFactory.newInstance(teamInfo);
            } else {
               FragmentFootballTeamSaiChengAll.Companion allFactory = FragmentFootballTeamSaiChengAll.Companion;
               JSONObject teamInfo = FragmentFootballTeamSaiCheng.this.info;
               fragment = allFactory.newInstance(teamInfo != null ? teamInfo.getLong("id") : null);
            }

            return fragment;
         }
      });
      ((SafeTextView)this.getView().findViewById(ResourceIds.zongBang)).performClick();
   }

   /**
    * Its only instance is Companion, created through the private constructor.
    */
   public static final class Factory {
      private Factory() {
      }

      /**
       * info must be non-null. Only its id and name are copied into the arguments.
       */
      public final FragmentFootballTeamSaiCheng create(JSONObject info) {
         FragmentFootballTeamSaiCheng fragment = new FragmentFootballTeamSaiCheng();
         Bundle args = new Bundle();
         JSONObject formMap = new JSONObject();
         formMap.put("id", info.get("id"));
         formMap.put("name", info.get("name"));
         args.putString("info", formMap.toJSONString());
         fragment.setArguments(args);
         return fragment;
      }
   }
}
