/*
 * Keeps the next and third page numbers taken from its arguments. While its view exists, it
 * listens for a local "ACTION_SHOW_PAGE" broadcast and passes the broadcast's page, nextPage and
 * thirdPage extras to doStartPage. doStartPage has an empty body here and the class is open, so a
 * subclass can supply that step.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.IntentUtils;
import com.alibaba.fastjson.JSONObject;

public class StartPageFragment extends LazyFragment {
    /**
     * Holds -1 until onCreate copies the arguments; after that a missing key reads as 0 through
     * getIntValue, not -1.
     */
    private int nextPage = -1;
    private int thirdPage = -1;

    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = IntentUtils.getAction(context, "context", intent, "intent");

            if (action != null && action.equals("ACTION_SHOW_PAGE")) {
                // Each missing extra defaults to -1, and these locals shadow the fields, so the
                // broadcast never changes the stored page numbers.
                int page = intent.getIntExtra("page", -1);
                int nextPage = intent.getIntExtra("nextPage", -1);
                int thirdPage = intent.getIntExtra("thirdPage", -1);
                doStartPage(page, nextPage, thirdPage);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject data = getArgs();
        setNextPage(data.getIntValue("nextPage"));
        setThirdPage(data.getIntValue("thirdPage"));
    }

    public int getNextPage() {
        return this.nextPage;
    }

    public void setNextPage(int p) {
        this.nextPage = p;
    }

    public int getThirdPage() {
        return this.thirdPage;
    }

    public void setThirdPage(int p) {
        this.thirdPage = p;
    }

    public void doStartPage(int page, int nextPage, int thirdPage) {

    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, matching the registration made in onViewCreated.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.myReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        IntentFilter intentFilter = new IntentFilter("ACTION_SHOW_PAGE");
        // Registered per view creation and removed in onDestroyView, so only one registration is
        // active at a time.
        LocalBroadcastManager.getInstance(activity).registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second removal after onDestroyView finds nothing registered and has no effect.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.myReceiver);
    }
}
