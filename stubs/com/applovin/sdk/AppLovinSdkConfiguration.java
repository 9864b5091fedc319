// Stands in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin SDK): what the SDK learned at start-up.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {

    String getCountryCode();
}
