/*
 * Draws a vertical column of letter labels and turns touches on it into letter picks.
 * dispatchTouchEvent maps the touch's y to an index into letters by splitting the view height into
 * equal bands, reports each new index to the listener, and darkens the background while a finger
 * is down. onDraw paints the labels and colors the one equal to target. choose keeps the last
 * reported index between events, so moving within the same band does not repeat the callback;
 * setTarget only changes which label is highlighted and is not touched by touch handling.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

//这个是首字母controller
public class SideBar extends View {

    /**
     * Public and mutable; both the touch mapping and the drawing divide by its length, so its
     * entry count sets the band height.
     */
    public static String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Index of the last letter reported, or -1 when no finger is down; comparing against it
     * suppresses repeated callbacks.
     */
    private int choose = -1; //选中
    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private String target;


    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    /**
     * 重写这个事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Band index, e.g. 27 letters and height 540 with y = 100 give (int)(100 / 540 * 27) = 5,
        // "F"; y at the bottom edge gives 27, which the range check drops, and a slightly negative
        // y truncates to 0.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel clears the highlight and resets choose, so the next touch
                // reports a letter even if it is the same one.
                setBackground(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                break;

            default:
                // Every other action, including down and move, shows the translucent highlight.
                setBackground(new ColorDrawable(0x22000000));
                if (oldChoose != c) {
                    // Out-of-range indices neither notify the listener nor update choose.
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(c, letters[c]);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the following moves and the up event coming to this view.
        return true;
    }

    @Nullable
    public String getTarget() {
        return target;
    }

    /**
     * 重写onDraw方法
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = 1f * height;
        // Band height is the height minus half a band, divided by the count: 540 with 27 letters
        // gives (540 - 10) / 27 ≈ 19.63.
        singleHeight -= (singleHeight / letters.length / 2f);
        singleHeight /= letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(letters[i].equals(target)? 0xffAA1C1C:0xff7F8C8D);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            //计算每一个字母的x，y坐标
            float xPos = width / 2f - paint.measureText(letters[i]) / 2;
            // Baseline of letter i is (i + 1) bands, so the last baseline sits half a band above
            // the bottom.
            float yPos = singleHeight + i * singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears color, size and flags, which is why each pass sets them again.
            paint.reset(); //重置画笔


        }

    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * onDraw matches with equals, so null or a string not in letters highlights nothing.
     */
    public void setTarget(String target) {
        this.target = target;
        invalidate();
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * choose is the index into letters and letter is letters[choose].
         */
        void onTouchingLetterChanged(int choose, String letter);
    }

}
