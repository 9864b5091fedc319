// Stand-in for html-textview's image getter (org.sufficientlysecure.htmltextview.HtmlHttpImageGetter), not served by
// any registry: gives each <img> of the HTML a drawable at once and fetches the image (with Glide, relative sources
// against baseUrl) into it, then lays the text out again; with matchParentWidth the image fills the text's width.
package org.sufficientlysecure.htmltextview;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        String url = baseUrl == null || source.startsWith("http") ? source
                : Uri.parse(baseUrl).buildUpon().appendEncodedPath(source).toString();
        Glide.with(container).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                if (matchParentWidth && w > 0 && width > 0) {
                    h = h * width / w;
                    w = width;
                }
                resource.setBounds(0, 0, w, h);
                urlDrawable.setBounds(0, 0, w, h);
                urlDrawable.drawable = resource;
                container.setText(container.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                urlDrawable.drawable = null;
            }
        });
        return urlDrawable;
    }

    /** The drawable put in the text at once; draws the image once fetched. */
    private static final class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
