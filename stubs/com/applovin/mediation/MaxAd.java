// Stands in for com.applovin.mediation.MaxAd (AppLovin MAX): a loaded ad; the stand-ins never load one.
package com.applovin.mediation;

public interface MaxAd {
}
