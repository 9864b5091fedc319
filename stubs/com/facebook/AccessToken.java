// Stands in for com.facebook.AccessToken (Facebook SDK): the token of the one test account.
package com.facebook;

public final class AccessToken {
    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }
}
