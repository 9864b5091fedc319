// Stands in for Play asset delivery's pack storage as its obfuscated copies name it (unnamed/AssetPackServiceFactory; type only).
package com.google.android.play.core.assetpacks;

public class k {
}
