/*
 * Joins a string, a long and a string; a null string appends null.
 */
package unnamed;

public final class TextBuilder {
    public static StringBuilder concat(String s,long n,String str){
        return new StringBuilder().append(s).append(n).append(str);
    }
}
