/*
 * Provides two ready-made ClipStrategy instances: one trims a clip rectangle from the bottom, the
 * other trims it equally from left and right. Each evaluate gets a target size from
 * Interpolators.interpolateFloat, divides it by two of its inputs to get scale factors, and packs
 * the results into a ClipState. shouldClip compares that state's start and end size, and applyClip
 * shrinks the rectangle by part of their difference.
 */
package unnamed;

import android.graphics.RectF;

public class ClipStrategies {
    public static final ClipStrategy bottomClipStrategy = new ClipStrategy() {
        @Override
        public ClipState evaluate(float factor, float fullSize, float widthGap, float itemHeight, float itemWidth, float heightGap, float itemLeft) {
            final float targetSize = Interpolators.interpolateFloat(itemHeight, heightGap, fullSize, widthGap, factor, true);
            final float scaleX = targetSize / itemHeight;
            final float scaleY = targetSize / heightGap;
            return new ClipState(scaleX, scaleY, targetSize, itemWidth * scaleX, targetSize, itemLeft * scaleY);
        }

        @Override
        public boolean shouldClip(ClipState clipState) {
            return clipState.startHeight > clipState.endHeight;
        }

        @Override
        public void applyClip(RectF clipRect, float factor, ClipState clipState) {
            // Example: a start height of 200, an end height of 120 and a factor of 0.5 give a gap
            // of 80, so the bottom moves up by 40.
            float centerGap = Math.abs(clipState.endHeight - clipState.startHeight);
            float currentHeight = centerGap * factor;
            clipRect.bottom -= currentHeight;//顶部固定,底部裁掉新高度
        }
    };
    public static final ClipStrategy horizontalClipStrategy = new ClipStrategy() {
        @Override
        public ClipState evaluate(float factor, float fullSize, float widthGap, float itemHeight, float itemWidth, float heightGap, float itemLeft) {
            final float targetSize = Interpolators.interpolateFloat(itemWidth, itemLeft, fullSize, widthGap, factor, true);
            final float scaleX = targetSize / itemWidth;
            final float scaleY = targetSize / itemLeft;
            return new ClipState(scaleX, scaleY, itemHeight * scaleX, targetSize, heightGap * scaleY, targetSize);
        }

        @Override
        public boolean shouldClip(ClipState clipState) {
            return clipState.startWidth > clipState.endWidth;
        }

        @Override
        public void applyClip(RectF clipRect, float factor, ClipState clipState) {
            float centerGap = Math.abs(clipState.endWidth - clipState.startWidth);//左右中心距离
            // Halving splits the trim across both sides. For example, widths 300 and 200 at factor
            // 0.5 inset each edge by 25, so the total width shrinks by 50.
            float marginWidth = centerGap / 2;//左边宽度
            float currentWidth = marginWidth * factor;
            clipRect.left += currentWidth;//左边边界向内缩小宽度
            clipRect.right -= currentWidth;//右边边界向内缩小宽度
        }
    };
}
