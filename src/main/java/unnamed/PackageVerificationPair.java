package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.PackageVerificationResult;

/**
 * Pairs a package name with its PackageVerificationResult; both fields are final and marked
 * non-null.
 */
public final class PackageVerificationPair {
    public final String packageName;
    public final PackageVerificationResult result;

    public PackageVerificationPair(@NonNull String str, @NonNull PackageVerificationResult packageVerificationResult) {
        this.packageName = str;
        this.result = packageVerificationResult;
    }
}
