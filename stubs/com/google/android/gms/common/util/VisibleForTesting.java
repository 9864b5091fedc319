// Stands in for Play services' annotation com.google.android.gms.common.util.VisibleForTesting (not kept in the served jars): marks a member or class made visible for tests.
package com.google.android.gms.common.util;

public @interface VisibleForTesting {
}
