// Stand-in for BubbleView (pw.xiaohaozi.bubbleview.BubbleView), not served by any registry: a FrameLayout drawn as a
// rounded bubble in bubble colour with a small arrow on one side, placed arrowOffset px from that side's start
// (centred when 0); the content sits inside the bubble. Layout attributes read: bubble_color, arrow_direction.
package pw.xiaohaozi.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleView extends FrameLayout {
    public static final int LEFT = 2;
    public static final int TOP = 3;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int bubbleColor = 0xFFFFFFFF;
    private int arrowDirection = BOTTOM;
    private int arrowOffset = 0;
    private final int arrowSize;
    private final int corner;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        arrowSize = dp2px(6);
        corner = dp2px(4);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("bubble_color".equals(name)) {
                int res = attrs.getAttributeResourceValue(i, 0);
                bubbleColor = res != 0 ? context.getColor(res) : Color.parseColor(attrs.getAttributeValue(i));
            } else if ("arrow_direction".equals(name)) {
                arrowDirection = attrs.getAttributeIntValue(i, BOTTOM);
            }
        }
        updateBubble();
    }

    public int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    /** LEFT, TOP, RIGHT or BOTTOM: the side the arrow stands on. */
    public void setArrowDirection(int direction) {
        arrowDirection = direction;
    }

    /** Distance in px of the arrow's tip from the start of its side; 0 centres it. */
    public void setArrowOffset(int offset) {
        arrowOffset = offset;
    }

    /** Makes room for the arrow on its side and redraws. */
    public void updateBubble() {
        int a = arrowSize;
        setPadding(arrowDirection == LEFT ? a : 0, arrowDirection == TOP ? a : 0,
                arrowDirection == RIGHT ? a : 0, arrowDirection == BOTTOM ? a : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int a = arrowSize;
        RectF body = new RectF(arrowDirection == LEFT ? a : 0, arrowDirection == TOP ? a : 0,
                w - (arrowDirection == RIGHT ? a : 0), h - (arrowDirection == BOTTOM ? a : 0));
        path.reset();
        path.addRoundRect(body, corner, corner, Path.Direction.CW);
        boolean horizontalSide = arrowDirection == TOP || arrowDirection == BOTTOM;
        float length = horizontalSide ? w : h;
        float tip = arrowOffset > 0 ? arrowOffset : length / 2f;
        tip = Math.max(a + corner, Math.min(length - a - corner, tip));
        switch (arrowDirection) {
            case TOP: triangle(tip - a, a, tip, 0, tip + a, a); break;
            case BOTTOM: triangle(tip - a, h - a, tip, h, tip + a, h - a); break;
            case LEFT: triangle(a, tip - a, 0, tip, a, tip + a); break;
            case RIGHT: triangle(w - a, tip - a, w, tip, w - a, tip + a); break;
            default: break;
        }
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }
}
