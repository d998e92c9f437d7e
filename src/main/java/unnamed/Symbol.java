package unnamed;

/**
 * A named marker value, compared by identity.
 */
public final class Symbol {
    public final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For the name DONE, this gives "<DONE>".
        return "<" + name + ">";
    }
}
