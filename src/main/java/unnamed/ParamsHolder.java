/*
 * Mutable pair of a ParamsHandler and its argument array.
 */
package unnamed;

public class ParamsHolder implements HandlerArguments {
    public ParamsHandler handler;
    public Object[] args;
}
