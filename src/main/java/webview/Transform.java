/*
 * Maps one value to the next; opcode 20 applies it to held state.
 */
package webview;

public interface Transform {
    Object apply(Object value);
}
