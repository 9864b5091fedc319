// Stands in for the parameters an unidentified library fragment's SourceWrapper is built from (type only).
package unnamed;

public class SourceParams {
}
