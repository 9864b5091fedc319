package unnamed;

import android.view.View;

import com.facebook.share.widget.LikeView;

public class LikeViewClickListener implements View.OnClickListener {
    public final LikeView likeView;

    public LikeViewClickListener(LikeView likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onClick(View v) {
        if (CrashGuard.isDisabled(this)) {
            return;
        }
        try {
            LikeView.a(likeView);
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
        }
    }
}
