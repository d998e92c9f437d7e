package unnamed;

/**
 * Null checks that fail with a NullPointerException naming what was null.
 */
public abstract class ParamChecks {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // For the name "url", the message ends in "parameter url".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
