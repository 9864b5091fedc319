// Stands in for the result code that unnamed/SessionHolder holds by default.
package unnamed;

public enum ResultCode {
    SUCCESS
}
