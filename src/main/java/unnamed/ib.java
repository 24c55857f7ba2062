/*
 * Static-only helper; its private constructor prevents instances.
 */
package unnamed;

/** Pass-through for the hidden literals: returns its argument; nothing is decoded. */
public final class ib {
    private ib() {
    }

    public static String a(String s) {
        return s;
    }
}
