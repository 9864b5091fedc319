/*
 * Kotlin zero-argument lambda that creates the logo ImageView with the owner's context; it runs on
 * the first access of AnimCircleLogoView's lazy imageView.
 */
package com.app.alescore.widget;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnimCircleLogoImageViewFactory extends Lambda<ImageView> implements Function0<ImageView> {

    public final AnimCircleLogoView owner;

    public AnimCircleLogoImageViewFactory(AnimCircleLogoView owner) {
        super(0);

        this.owner = owner;
    }

    @Override
    public final ImageView invoke() {
        return new ImageView(owner.getContext());
    }
}
