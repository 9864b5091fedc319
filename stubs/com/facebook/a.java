// Stands in for the Facebook SDK's AccessToken as its obfuscated copies name it (unnamed/AccessTokenStore saves it): a token and its JSON form.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    public final String token;

    public a(String token) {
        this.token = token;
    }

    public JSONObject i() throws JSONException {
        return new JSONObject().put("token", token);
    }
}
