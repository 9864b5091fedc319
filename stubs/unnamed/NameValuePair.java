// Stands in for a library's name/value pair base (NamedStringPair).
package unnamed;

public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
