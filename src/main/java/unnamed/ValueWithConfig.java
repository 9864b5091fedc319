/*
 * Holds a value fixed at construction and a zzcn config that, being public and non-final, may be
 * replaced; getConfig returns whatever config holds at that moment.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcn;

public final class ValueWithConfig implements ValueConfigHolder {

    public final Object value;
    public zzcn config;

    public ValueWithConfig(Object value, zzcn config) {
        this.value = value;
        this.config = config;
    }

    @Override
    public final zzcn getConfig() {
        return config;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
