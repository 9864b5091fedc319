// Stands in for the handler an unidentified library's ParamsHolder carries (type only).
package unnamed;

public interface ParamsHandler {
}
