// Stands in for com.facebook.FacebookException (Facebook SDK): a failed Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {
}
