// Stands in for the marker interface of an unidentified library's handler-argument holder (unnamed/ParamsHolder).
package unnamed;

public interface HandlerArguments {
}
