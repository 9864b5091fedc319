/*
 * Callback receiving a view, an attribute name and a possibly null value, returning a boolean.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Receives a view together with an attribute name and its optional value.
 */
public interface ViewAttributeListener {

    boolean onAttribute(
            View view, String attribute, @Nullable String value);
}
