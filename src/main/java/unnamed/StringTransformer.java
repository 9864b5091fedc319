/*
 * Maps one string to another through a single transform method.
 */
package unnamed;

// 字符串转换器
public interface StringTransformer {
    String transform(String input);
}
