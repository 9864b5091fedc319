package com.app.alescore.fragment;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

/**
 * Keeps every argument in one JSONObject, which is stored in the Bundle as a single "arguments"
 * JSON string.
 */
public abstract class ArgumentsFragment extends BaseFragment {

    private JSONObject args = new JSONObject();

    public final JSONObject getArgs() {
        return args;
    }

    public final void setArgs(JSONObject args) {
        Intrinsics.checkNotNullParameter(args, "<set-?>");
        this.args = args;
    }

    /**
     * Incoming extras are merged into args, and the Bundle is then replaced by the JSON string, so
     * after this call only the "arguments" key remains. Values must be ones the JSONObject can
     * serialize.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                this.args.put(key, value);
            }
            args.clear();
            args.putString("arguments", this.args.toJSONString());
        }
        super.setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putString("arguments", args.toJSONString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            args.getInnerMap().clear();
            args.getInnerMap().putAll(JSON.parseObject(savedInstanceState.getString("arguments")));
            savedInstanceState.clear();
        } else {
            Bundle arg = getArguments();
            // With no arguments set, args keeps whatever it already holds.
            if (arg == null) {
                return;
            }

            args.getInnerMap().clear();
            args.getInnerMap().putAll(JSON.parseObject(arg.getString("arguments")));
            arg.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
