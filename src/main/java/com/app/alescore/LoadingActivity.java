/*
 * Base for screens that draw their content inside a shared frame with a spinning loading overlay.
 * setContentView is overridden so subclass content goes into the content frame instead of
 * replacing the whole window. The overlay is kept visible but at zero alpha, and showLoading and
 * closeLoading fade it in and out rather than adding or removing it. The spinner animation runs
 * until onDestroy cancels it.
 */
package com.app.alescore;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import unnamed.ResourceIds;

public abstract class LoadingActivity extends BaseActivity {
   private ObjectAnimator anim;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Calls the superclass directly because this class's own setContentView puts views inside
      // contentLayout, which exists only after this frame is loaded.
      super.setContentView(R.layout.act_loading_view);
      // One full turn every 2000 ms; repeat mode 1 is RESTART and count -1 is INFINITE, and the
      // linear interpolator keeps the speed constant.
      ObjectAnimator animator = ObjectAnimator.ofFloat((ImageView)this.findViewById(ResourceIds.loadingIv), "rotation", new float[]{0.0F, 360.0F});
      this.anim = animator;
      animator.setDuration(2000L);
      this.anim.setRepeatMode(1);
      this.anim.setRepeatCount(-1);
      this.anim.setInterpolator(new LinearInterpolator());
      this.anim.start();
      FrameLayout loadingView = (FrameLayout)this.findViewById(ResourceIds.loadingView);
      // The overlay is made visible but fully transparent, so it shows nothing until showLoading
      // raises its alpha.
      if (loadingView != null) {
         loadingView.setVisibility(0);
      }

      loadingView = (FrameLayout)this.findViewById(ResourceIds.loadingView);
      if (loadingView != null) {
         loadingView.setAlpha(0.0F);
      }
   }

   @Override
   public void onDestroy() {
      // The animator repeats forever, so it is cancelled here to stop it running after the screen
      // is gone.
      if (this.anim != null) {
         this.anim.cancel();
      }
      super.onDestroy();
   }

   @Override
   public void setContentView(int layoutResID) {
      // The parent is passed only so the layout's root params are resolved; attach is false
      // because the view is added by the override below.
      this.setContentView(LayoutInflater.from(this.activity).inflate(layoutResID, (FrameLayout)this.findViewById(ResourceIds.contentLayout), false));
   }

   @Override
   public void setContentView(View view) {
      this.setContentView(view, null);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams lp) {
      FrameLayout layout = (FrameLayout)this.findViewById(ResourceIds.contentLayout);
      if (layout != null) {
         // When the frame holds more than one child, the one at index 0 is taken as earlier
         // content and removed, so repeated calls replace it rather than stack up. The new view
         // goes in at index 0, under any other children. A null view only removes.
         if (layout.getChildCount() > 1) {
            layout.removeViewAt(0);
         }

         if (view != null) {
            if (lp == null) {
               layout.addView(view, 0);
            } else {
               layout.addView(view, 0, lp);
            }
         }
      }
   }

   @Override
   public void showLoading(String msg, boolean isFullLoading) {
      // msg and isFullLoading are ignored; the overlay fades to full opacity over 200 ms, or is
      // set opaque at once if the animation throws.
      FrameLayout layout = (FrameLayout)this.findViewById(ResourceIds.loadingView);
      if (layout != null) {
         try {
            AppUiUtils.animateAlpha(layout, 1.0F, 200L, null);
         } catch (Exception e) {
            layout.setAlpha(1.0F);
         }
      }
   }

   @Override
   public void closeLoading() {
      FrameLayout layout = (FrameLayout)this.findViewById(ResourceIds.loadingView);
      if (layout != null) {
         // The fade-out starts 200 ms later and lasts another 200 ms.
         layout.postDelayed(() -> applyFadeOut(layout), 200L);
      }
   }

   private static final void applyFadeOut(FrameLayout layout) {
      try {
         AppUiUtils.animateAlpha(layout, 0.0F, 200L, null);
      } catch (Exception e) {
         layout.setAlpha(0.0F);
      }
   }

   public LoadingActivity() {
      super();
   }
}
