/*
 * Holds a fixed keepState flag and an optional Configuration. The one-argument constructor leaves
 * newConfig null, while the two-argument one passes the config to ParamChecks.checkNotNull before
 * storing it.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChangeEvent {
    public final boolean keepState;
    public Configuration newConfig;

    public ConfigChangeEvent(boolean keepState) {
        this.keepState = keepState;
    }

    public ConfigChangeEvent(boolean keepState, Configuration newConfig) {
        this(keepState);
        ParamChecks.checkNotNull(newConfig, "newConfig");
        this.newConfig = newConfig;
    }

    public final boolean getKeepState() {
        return this.keepState;
    }
}
