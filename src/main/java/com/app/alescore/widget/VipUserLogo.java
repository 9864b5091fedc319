/*
 * Avatar view with three states set by refresh. Logged out shows a fixed image. Logged in loads
 * the avatar with Glide into a circle crop. Logged in as VIP also swaps the background and shows
 * the VIP badge and spacer. The constructor inflates the layout into itself and starts in the
 * logged-out state.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.alescore.app.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.supascore.app.R;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class VipUserLogo extends ConstraintLayout {

    private final ImageView logo;
    private final ImageView vipIv;
    private final View logoSpace;

    public VipUserLogo(@NonNull Context context) {
        this(context,null);
    }

    public VipUserLogo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipUserLogo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_user_logo,this,true);
        logo = findViewById(R.id.logo);
        vipIv = findViewById(R.id.vipIv);
        logoSpace = findViewById(R.id.logoSpace);

        // Starts in the logged-out state until a caller refreshes it.
        refresh(false,null,false);
    }

    public final void refresh(boolean isLogin,String avatar,boolean isVip){
        if (isLogin){
            // Placeholder and error both use the default avatar, so a null or failed load still
            // shows an image.
            RequestBuilder request = Glide.with(getContext())
                    .load(avatar)
                    .placeholder(R.mipmap.default_user_logo)
                    .error(R.mipmap.default_user_logo)
                    .circleCrop();
            TransitionOptions transition = new DrawableTransitionOptions();
            transition.transition(MyApp.lruCache);
            request.transition(transition);
            request.into(logo);
            if (isVip){
                logo.setBackgroundResource(R.mipmap.vip_avatar_img);
                vipIv.setVisibility(View.VISIBLE);
                logoSpace.setVisibility(View.VISIBLE);
                // The early return keeps the VIP background and visible badge; every other path
                // falls through to reset them.
                return;
            }
        }else {
            logo.setImageResource(R.mipmap.no_login_user_logo);
        }
        // Shared tail for logged-out and non-VIP users: plain circular background, with badge and
        // spacer GONE so they take no space.
        logo.setBackgroundResource(R.drawable.shape_circle_bg_c8ffffff);
        vipIv.setVisibility(View.GONE);
        logoSpace.setVisibility(View.GONE);
    }
}
