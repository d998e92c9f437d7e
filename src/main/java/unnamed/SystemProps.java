package unnamed;

public abstract class SystemProps {
    /**
     * The system property as a boolean, or defaultValue when it is not set.
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        // Only "true", in any case, gives true; any other set value gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
