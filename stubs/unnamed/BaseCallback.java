// Stands in for an unidentified library fragment's marker callback interface (Initializable).
package unnamed;

public interface BaseCallback {
}
