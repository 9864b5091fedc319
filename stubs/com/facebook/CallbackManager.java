// Stands in for com.facebook.CallbackManager (Facebook SDK): where an activity hands its results to the SDK.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
