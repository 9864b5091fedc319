/*
 * Base for the app's fragments that keeps the host BaseActivity, captured in onAttach, and routes
 * token lookup, string lookup, view lookup and toasts through it.
 */
package com.app.alescore.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.alescore.BaseActivity;

public abstract class BaseFragment extends Fragment{

    public BaseActivity activity;

    public void onUserRefresh(@Nullable Object data){}

    /**
     * Uses activity without a null check, so call it only while the fragment is attached.
     */
    public String getToken() {
        return activity.getToken();
    }

    public String getStringSafe(int resid) {
        if (this.activity == null) {
            return "";
        } else {
            return activity.getString(resid);
        }
    }

    /**
     * Returns null before a view has been created and after it is destroyed.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (getView() != null) {
            return this.getView().findViewById(id);
        } else {
            return null;
        }
    }

    public void showToast(Object obj){
        activity.showToast(obj);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host fails fast with a RuntimeException, so activity is a BaseActivity
        // whenever attach succeeds.
        if(context instanceof BaseActivity){
            activity = ((BaseActivity) context);
        }else{
            throw new RuntimeException("请在BaseActivity实例中使用");
        }
    }
}
