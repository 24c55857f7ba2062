/*
 * Static utility only; the private constructor keeps it from being instantiated.
 */
package unnamed;

/** Pass-through for the hidden literals: returns its argument; nothing is decoded. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
