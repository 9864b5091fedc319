// Stands in for Firebase Auth's mapper of a backend error message to a Status, as unnamed/ResultForwarder names it: the same as StatusMapper.
package unnamed;

public class AuthStatusMapper extends StatusMapper {
}
