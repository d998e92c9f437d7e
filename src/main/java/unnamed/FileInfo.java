package unnamed;

/**
 * The full path is getDirectory() + getName(), with no separator added.
 */
public final class FileInfo {
    public final String name;
    public final String directory;

    public FileInfo(String name, String directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    /**
     * Ends in "/", so the name can be appended directly.
     */
    public String getDirectory() {
        return directory;
    }
}
