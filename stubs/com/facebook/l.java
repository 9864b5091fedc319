// Stands in for the Facebook SDK's LoggingBehavior as its obfuscated copies name it (com.facebook.e.a_4 holds them): none is enabled here.
package com.facebook;

public enum l {
}
