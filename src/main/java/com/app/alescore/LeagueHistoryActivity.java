/*
 * Shows the recently visited leagues in a football history fragment, under a title bar with a back
 * icon and a clear icon. Tapping clear opens a centred confirmation popup. Confirming it deletes
 * every stored league history row, sends a local broadcast of the change, and closes the screen.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.app.MyApp;
import com.app.alescore.fragment.FragmentDataFootballHistory;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import com.zyyoona7.popup.EasyPopup;
import unnamed.ResourceIds;

public final class LeagueHistoryActivity extends BaseActivity {
   public static final LeagueHistoryActivity.Companion Companion = new LeagueHistoryActivity.Companion();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.layout_image_title_frame_layout);
      ((SafeTextView)this.findViewById(ResourceIds.titleTv)).setText(this.getString(R.string.recent_visit));
      ((ImageView)this.findViewById(ResourceIds.backIv)).setOnClickListener(view -> handleBackClick(this, view));
      ((ImageView)this.findViewById(ResourceIds.rightIv)).setVisibility(0);
      ((ImageView)this.findViewById(ResourceIds.rightIv)).setColorFilter(-1);
      ((ImageView)this.findViewById(ResourceIds.rightIv)).setImageResource(R.mipmap.ic_clear);
      ((ImageView)this.findViewById(ResourceIds.rightIv)).setOnClickListener(view -> handleClearClick(this, view));
      FragmentTransaction it = this.getSupportFragmentManager().beginTransaction();
      // Allowing state loss keeps the commit from throwing if the activity state has already been
      // saved.
      it.replace(R.id.frameLayout, new FragmentDataFootballHistory()).commitAllowingStateLoss();
   }

   /**
    * Nothing is deleted here; deletion waits for the confirm button in the popup.
    */
   private final void doClear() {
      this.showClearPopup();
   }

   private final void showClearPopup() {
      EasyPopup popup = new EasyPopup();
      popup.setContentView(this.activity, R.layout.layout_message_dialog);
      popup.setAnimationStyle(R.style.DialogPopAnim);
      // Full width (-1 is MATCH_PARENT) and wrapped height (-2 is WRAP_CONTENT), with the window
      // behind dimmed by half-opaque black.
      popup.setWidth(-1);
      popup.setHeight(-2);
      popup.setFocusAndOutsideEnable(true);
      popup.setBackgroundDimEnable(true);
      popup.setDimValue(0.5F);
      popup.setDimColor(-16777216);
      popup.setDimView((ViewGroup)this.activity.getWindow().getDecorView());
      popup.apply();
      ((TextView)popup.findViewById(R.id.titleTv)).setText(this.getResources().getString(R.string.clear_visits_hint));
      AppUiUtils.setText(popup.getContentView(), R.id.ok, this.getResources().getString(R.string.clear));
      popup.findViewById(R.id.ok).setOnClickListener(view -> handleConfirmClear(popup, this, view));
      popup.findViewById(R.id.cancel).setOnClickListener(view -> handleDismissPopup(popup, view));
      // Gravity 17 is Gravity.CENTER, so the dialog is centred on the window.
      popup.showAtLocation(this.getWindow().getDecorView(), 17, 0, 0);
   }

   static final void handleBackClick(LeagueHistoryActivity host, View view) {
      host.onBackPressed();
   }

   private static final void handleClearClick(LeagueHistoryActivity host, View view) {
      host.doClear();
   }

   static final void handleConfirmClear(EasyPopup popup, LeagueHistoryActivity host, View view) {
      // The popup is dismissed first because clearAll then closes the activity.
      popup.dismiss();
      host.clearAll();
   }

   private static final void handleDismissPopup(EasyPopup popup, View view) {
      popup.dismiss();
   }

   public LeagueHistoryActivity() {
      super();
   }

   public static final void startActivity(Context context) {
      context.startActivity(new Intent(context, LeagueHistoryActivity.class));
   }

   /**
    * sendBroadcastSync runs the matching receivers before returning, so listeners see the emptied
    * history before the screen goes back.
    */
   private final void clearAll() {
      MyApp.Companion.getInstance().getDaoSession().getLeagueHistoryDao().deleteAll();
      Intent intent = new Intent("ACTION_ON_LEAGUE_HISTORY_CHANGED");
      LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
      this.onBackPressed();
   }

   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Does the same thing as startActivity above.
    */
   public static final void start(android.content.Context context) {
      context.startActivity(new android.content.Intent(context, LeagueHistoryActivity.class));
   }

   /**
    * Exposes the private dismiss handler to outside callers.
    */
   public static void dismissPopup2(EasyPopup popup, View view) {
      handleDismissPopup(popup, view);
   }
}
