// Stands in for Play services measurement's base of the measurement API (unnamed/MeasurementProxy extends it): the zzhy calls and the typed test flags.
package unnamed;

import com.google.android.gms.measurement.internal.zzhy;

import java.util.Map;

public abstract class MeasurementApiBase implements zzhy {
    public abstract Boolean getBooleanFlag();

    public abstract Double getDoubleFlag();

    public abstract Integer getIntFlag();

    public abstract Long getLongFlag();

    public abstract String getStringFlag();

    public abstract Map getUserPropertyMap(boolean includeInternal);
}
