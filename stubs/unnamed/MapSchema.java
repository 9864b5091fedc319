// Stands in for protobuf-lite's map field schema (unnamed/MapFieldSchemaLoader creates the lite one; the full one is looked up by name).
package unnamed;

public class MapSchema {
}
