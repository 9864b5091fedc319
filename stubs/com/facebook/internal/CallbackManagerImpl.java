// Stands in for com.facebook.internal.CallbackManagerImpl (Facebook SDK): the stand-in LoginManager answers at
// once, so no activity result is ever the SDK's.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
