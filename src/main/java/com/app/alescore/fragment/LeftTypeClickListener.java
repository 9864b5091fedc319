package com.app.alescore.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/** A stat type on the left of the basketball league player ranking: selects it and reloads the list. */
public final class LeftTypeClickListener implements View.OnClickListener {
    private final FragmentBKLianSaiQiuYuan fragment;

    public LeftTypeClickListener(FragmentBKLianSaiQiuYuan fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.leftSelected = (JSONObject) v.getTag();
        fragment.getLeftAdapter().setSelected(fragment.leftSelected);
        fragment.getLeftAdapter().notifyDataSetChanged();
        fragment.statsType = fragment.leftSelected.getIntValue("code");
        fragment.initListNet(1);
    }
}
