// Stands in for an unidentified library fragment's (int, String) -> int function (IntIdentityMapper).
package unnamed;

public interface IntStringMapper {
    int apply(int n, String s);
}
