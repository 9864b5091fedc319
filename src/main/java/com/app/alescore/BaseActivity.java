/*
 * Shared base for the app's screens. It applies the saved language to each activity's context,
 * sets up the status bar, and offers helpers for the signed-in user, toasts, idle-time tasks, a
 * reusable loading dialog and two bottom option pickers. The user is a JSON object kept in private
 * SharedPreferences under "userData"; the static helpers read it from any Context, while the
 * instance helpers go through the activity field set in onCreate. The loading dialog is built
 * lazily by the first showLoading and dismissed in onDestroy. Both pickers bind a list to a
 * RecyclerView inside a EasyPopup and pass each row tap to the caller with the row value and the
 * popup stored as view tags.
 */
package com.app.alescore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alescore.util.AppUiUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import java.util.List;

import android.widget.Toast;
import com.zyyoona7.popup.EasyPopup;
import android.app.Dialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LeagueNameViewUtils;
import unnamed.LocaleUtils;
import unnamed.PrefsUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and null before it; instance helpers such as getCurrentUser and
     * getToken read through it.
     */
    public BaseActivity activity;
    /**
     * Created by the first showLoading and reused afterwards, so it may still be null when
     * closeLoading runs.
     */
    public Dialog loadingDailog;

    @Nullable
    public static JSONObject getUser(Context context){
        try {
            SharedPreferences sp = context.getSharedPreferences("jhdjks", Context.MODE_PRIVATE);
            return JSON.parseObject(sp.getString("userData", null));
        } catch (Exception e){
            return null;
        }
    }

    @Nullable
    public JSONObject getCurrentUser(){
        try {
            SharedPreferences sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE);
            return JSON.parseObject(sp.getString("userData", null));
        } catch (Exception e){
            return null;
        }
    }

    public static String getTokenFromContext(Context context){
        JSONObject user = BaseActivity.getUser(context);
        // Null when no user is stored, otherwise the "loginToken" field.
        return user == null ? null : user.getString("loginToken");
    }

    public static Long getUserId(Context context){
        JSONObject user = BaseActivity.getUser(context);
        // Boxes getLongValue's result, so a stored user always gives a Long; null only when there
        // is no user.
        return user == null ? null : user.getLongValue("memberId");
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(this.getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the new base context with the saved language before anything else reads its
        // resources.
        newBase = LocaleUtils.createContext(newBase, PrefsUtils.getLanguage(newBase));

        // Captured from the wrapped context, so later overrides carry the saved language.
        Configuration configuration = newBase.getResources().getConfiguration();

        super.attachBaseContext(new ContextThemeWrapper(newBase, R.style.Theme_AppCompat_Empty){
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }

                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    public void onInitImmersionBar(){
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
    }

    public void showToast(Object msg) {
        try {
            // A null message shows the text "null"; a failure to show the toast is only printed.
            Toast.makeText(this, msg == null ? "null" : msg.toString(), 0).show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the task once when the main thread's queue goes idle on API 23 and above (getQueue
     * needs that level); older versions post it to the decor view instead.
     */
    public void lazyRun(Runnable task){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(
                    new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            task.run();
                            // Returning false removes the idle handler, so the task runs exactly
                            // once.
                            return false;
                        }
                    }
            );
        } else {
            getWindow().getDecorView().postDelayed(task,0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before onInitImmersionBar so an override of that hook can already use activity.
        activity = this;
        onInitImmersionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if one was ever created.
        closeLoading();
    }

    public String getToken(){
        return BaseActivity.getTokenFromContext(activity);
    }

    public Long getCurrentUserId(){
        return BaseActivity.getUserId(activity);
    }

    public boolean isVipUser(JSONObject user){
        if (user == null) return false;

        // A user counts as VIP only when "status" is 1 or 2; a null user never does.
        return user.getIntValue("status") == 1 || user.getIntValue("status") == 2;
    }

    /**
     * Builds the dialog with the loading hint and makes it cancelable; showLoading then sets
     * cancelability again on every call.
     */
    public void initLoadingDialog(){
        String hint = getResources().getString(R.string.loading_hint);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);

        Dialog loadingDialog = new Dialog(this, R.style.MyDialogStyle);

        ((TextView) inflate.findViewById(R.id.tipTextView)).setText(hint);

        loadingDialog.setContentView(inflate);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        loadingDailog = loadingDialog;
    }

    public void showLoading(){
        String hint = getResources().getString(R.string.loading_hint);
        showLoading(hint,false);
    }

    public void showLoading(String hint){
        showLoading(hint,false);
    }

    /**
     * Creates the dialog on first use, applies canCancel to both back-press and outside-touch
     * dismissal, and hides the hint text when the hint is null or empty.
     */
    public void showLoading(String hint,boolean canCancel) {
        if (loadingDailog == null){
            initLoadingDialog();
        }
        
        loadingDailog.setCancelable(canCancel);
        loadingDailog.setCanceledOnTouchOutside(canCancel);

        TextView textView = loadingDailog.findViewById(R.id.tipTextView);

        if (AppUiUtils.isNonEmptyString(hint)) {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(hint);
            }
        } else {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        // Any exception from show() is printed and swallowed, so callers never see a failure to
        // display.
        try {
            loadingDailog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void closeLoading(){
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    /**
     * Opens a full-window bottom picker of JSONObject rows labelled by "name"; list must be
     * non-null because its size is read directly.
     */
    public EasyPopup showBottomOptionsPopup(String title, List<JSONObject> list, final JSONObject selected,final View.OnClickListener itemListener, PopupWindow.OnDismissListener listener){
        final EasyPopup popup = new EasyPopup();
        popup.setContentView(activity,R.layout.layout_bottom_options_popup);
        popup.setAnimationStyle(R.style.BottomPopAnim);
        popup.setWidth(-1);
        popup.setHeight(-1);
        popup.setFocusAndOutsideEnable(true);
        popup.setBackgroundDimEnable(true);
        popup.setDimValue(0.5f);
        popup.setDimColor(0xff000000);
        popup.setDimView((ViewGroup) getWindow().getDecorView());
        popup.setOnDismissListener(listener);
        popup.apply();

        AppUiUtils.setText(popup.getContentView(),R.id.titleTv,title);

        // Tapping the dimmed content area or the cancel button closes the popup, and listener then
        // receives the dismiss callback.
        View.OnClickListener listener01 = (v) -> popup.dismiss();

        popup.findViewById(R.id.contentView).setOnClickListener(listener01);
        popup.findViewById(R.id.cancel).setOnClickListener(listener01);

        RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.recyclerView);

        BaseQuickAdapter<JSONObject,BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bottom_opt) {
            @Override
            public void convert(BaseViewHolder helper, JSONObject item) {
                TextView textView = helper.getView(R.id.textView);

                // The selected row is matched by equal "name" strings, so two rows with the same
                // name both render as selected.
                if (selected != null && item.getString("name") != null && item.getString("name").equals(selected.getString("name"))) {
                    textView.getPaint().setFakeBoldText(true);
                    helper.setImageResource(R.id.selectedIv, R.mipmap.right_red);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    helper.setImageResource(R.id.selectedIv,0);
                }

                // Each row view carries the item as its tag and the popup under tag_001, so
                // itemListener can read the choice and dismiss the popup itself.
                LeagueNameViewUtils.bindTeamName(item,"name",helper,R.id.textView,R.id.itemMain).setTag(item);
                helper.getView(R.id.itemMain).setTag(R.id.tag_001,popup);
                helper.getView(R.id.itemMain).setOnClickListener(itemListener);
            }
        };

        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(list);

        // Index of the first row whose name equals selected's name, or -1 when there is no match.
        int selected_pos = -1;

        for (int i = 0; i < list.size(); i++){
            JSONObject obj = list.get(i);

            if (selected != null && obj.getString("name") != null && obj.getString("name").equals(selected.getString("name"))) {
                selected_pos = i;
                break;
            }
        }

        // The list scrolls only when the match is at index 10 or later; e.g. index 12 scrolls to
        // row 12, while index 4 or no match leaves it at the top.
        if (selected_pos >= 10){
            recyclerView.scrollToPosition(selected_pos);
        }

        // Gravity value 80 is Gravity.BOTTOM, so the popup is anchored to the bottom of the
        // window.
        popup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);

        return popup;
    }

    public EasyPopup showBottomOptionsPopupIOS(List<String> list, final String selected, final View.OnClickListener itemListener, PopupWindow.OnDismissListener listener) {
        // Defaults: the selected row is opaque black, other rows use the second colour, and
        // boldType 0 means no bold text.
        return showBottomOptionsPopupIOS(list, selected, itemListener, listener, 0xff000000, 0xff0082e0, 0);
    }

    /**
     * String-row variant with caller-chosen colours; the row string itself is the view tag handed
     * to itemListener.
     */
    public EasyPopup showBottomOptionsPopupIOS(List<String> list, final String selected, final View.OnClickListener itemListener, PopupWindow.OnDismissListener listener,
                                                 final int selectedColor, final int normalColor,final int boldType) {
        final EasyPopup popup = new EasyPopup();
        popup.setContentView(activity, R.layout.layout_bottom_options_popup_ios);
        popup.setAnimationStyle(R.style.BottomPopAnim);
        popup.setWidth(-1);
        popup.setHeight(-1);
        popup.setFocusAndOutsideEnable(true);
        popup.setBackgroundDimEnable(true);
        popup.setDimValue(0.5f);
        popup.setDimColor(0xff000000);
        popup.setDimView((ViewGroup) getWindow().getDecorView());
        popup.setOnDismissListener(listener);
        popup.apply();

        View.OnClickListener listener01 = (v) -> popup.dismiss();

        popup.findViewById(R.id.contentView).setOnClickListener(listener01);
        popup.findViewById(R.id.cancel).setOnClickListener(listener01);

        AppUiUtils.setText(popup.getContentView(), R.id.cancelTv, getString(R.string.cancel).toUpperCase());

        RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.recyclerView);

        BaseQuickAdapter<String,BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_opt_ios) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(R.id.textView);

                int color;

                // boldType 1 bolds only the selected row, 2 bolds every row, and any other value
                // bolds none.
                if (item.equals(selected)) {
                    if (boldType == 1 || boldType == 2) {
                        textView.getPaint().setFakeBoldText(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                    }

                    color = selectedColor;
                } else {
                    if (boldType == 2) {
                        textView.getPaint().setFakeBoldText(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                    }

                    color = normalColor;
                }

                textView.setTextColor(color);

                helper.setText(R.id.textView, item);
                helper.getView(R.id.itemMain).setTag(item);
                helper.getView(R.id.itemMain).setTag(R.id.tag_001,popup);
                helper.getView(R.id.itemMain).setOnClickListener(itemListener);
            }
        };

        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(list);

        int selected_pos = -1;

        for (int i = 0;i < list.size();i++) {
            String str = list.get(i);

            if (str.equals(selected)){
                selected_pos = i;
                break;
            }
        }

        // Uses the same rule as the JSONObject picker: it scrolls only when the selected string is
        // found at index 10 or beyond.
        if (selected_pos >= 10){
            recyclerView.scrollToPosition(selected_pos);
        }

        popup.showAtLocation(getWindow().getDecorView(),80,0,0);

        return popup;
    }

    public JSONObject getUser_2() {
        return getUser(this);
    }
}
