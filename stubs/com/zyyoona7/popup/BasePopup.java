// Stand-in for EasyPopup's base (com.zyyoona7.popup.BasePopup, JitPack only, not served by any registry): a
// PopupWindow set up by chained setters, built by apply()/createPopup(), shown at a location or beside an anchor
// view, optionally dimming a view behind it while it shows. Only the members the app calls.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

@SuppressWarnings("unchecked")
public abstract class BasePopup<T extends BasePopup<T>> {
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private int layoutId;
    private View anchorView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int animationStyle;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable = false;
    private float dimValue = 0.7f;
    private int dimColor = 0xFF000000;
    private ViewGroup dimView;
    private ColorDrawable dimDrawable;
    private PopupWindow.OnDismissListener onDismissListener;

    public T setContentView(View contentView) {
        this.contentView = contentView;
        this.layoutId = 0;
        return (T) this;
    }

    public T setContentView(Context context, int layoutId) {
        this.context = context;
        this.contentView = null;
        this.layoutId = layoutId;
        return (T) this;
    }

    public T setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    public T setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return (T) this;
    }

    public T setFocusable(boolean focusable) {
        this.focusable = focusable;
        return (T) this;
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return (T) this;
    }

    /** Focusable and dismissed by a touch outside (true), or neither (false). */
    public T setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return (T) this;
    }

    public T setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return (T) this;
    }

    /** Opacity of the dim, 0 to 1. */
    public T setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return (T) this;
    }

    public T setDimColor(int dimColor) {
        this.dimColor = dimColor;
        return (T) this;
    }

    /** The view dimmed while the popup shows (else the anchor's root view). */
    public T setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return (T) this;
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return (T) this;
    }

    public T apply() {
        if (popupWindow == null) {
            createPopup();
        }
        return (T) this;
    }

    public void createPopup() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        if (context == null) {
            context = contentView.getContext();
        }
        onPopupWindowViewCreated(contentView);
        popupWindow = new PopupWindow(contentView, width, height);
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        if (focusAndOutsideEnable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            if (outsideTouchable) {
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /** Called once the content view is made, before the window is. */
    protected void onPopupWindowViewCreated(View contentView) {
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public <V extends View> V findViewById(int viewId) {
        return contentView == null ? null : (V) contentView.findViewById(viewId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        applyDim(parent);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /** Shows the popup beside anchor: yGravity a YGravity, xGravity an XGravity. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        apply();
        int x = 0;
        int y = 0;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = width >= 0 ? width : contentView.getMeasuredWidth();
        int h = height >= 0 ? height : contentView.getMeasuredHeight();
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        switch (yGravity) {
            case YGravity.ABOVE: y -= ah + h; break;
            case YGravity.ALIGN_TOP: y -= ah; break;
            case YGravity.ALIGN_BOTTOM: y -= h; break;
            case YGravity.CENTER: y -= (ah + h) / 2; break;
            default: break; // BELOW
        }
        switch (xGravity) {
            case XGravity.LEFT: x -= w; break;
            case XGravity.RIGHT: x += aw; break;
            case XGravity.ALIGN_RIGHT: x += aw - w; break;
            case XGravity.CENTER: x += (aw - w) / 2; break;
            default: break; // ALIGN_LEFT
        }
        applyDim(anchor);
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void applyDim(View near) {
        if (!backgroundDimEnable || dimDrawable != null) return;
        ViewGroup target = dimView != null ? dimView : (ViewGroup) near.getRootView();
        dimDrawable = new ColorDrawable(dimColor);
        dimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        target.getOverlay().add(dimDrawable);
        // Stores the dimmed view back into dimView, so every later show dims this same view, even
        // beside another anchor. The published library keeps the dim view as it was set and
        // otherwise dims the activity window's decor view on each show.
        dimView = target;
    }

    private void clearDim() {
        if (dimDrawable != null) {
            // Removes only this stub's own drawable from the overlay, whereas the published
            // library clears the whole overlay of the dimmed view on dismiss.
            dimView.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
    }
}
