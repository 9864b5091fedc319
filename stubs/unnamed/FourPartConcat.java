// Stands in for the R8-outlined four-part string concatenation the library fragments call (AlignedTextBuilder, SizedTarget, UnpairedSurrogateException).
package unnamed;

public final class FourPartConcat {
    public static String concat(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }
}
