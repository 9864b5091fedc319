// Stands in for the rounded-corner kind of material's shape path operation (unnamed/ShapePathOperation tests for it).
package unnamed;

public class RoundedShapeOperation extends ShapePathOperation {
}
