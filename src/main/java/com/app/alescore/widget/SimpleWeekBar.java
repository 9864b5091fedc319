/*
 * Week header bar whose content comes entirely from inflating layout_week_bar into itself.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.supascore.app.R;

import com.haibin.calendarview.WeekBar;

//自定义WeekBar，重写构造方法并加载自定义的布局文件即可
public class SimpleWeekBar extends WeekBar {

    public SimpleWeekBar(Context context) {
        super(context);
        // attachToRoot true adds the inflated views directly as children of this bar.
        LayoutInflater.from(context).inflate(R.layout.layout_week_bar,this,true);
    }


}
