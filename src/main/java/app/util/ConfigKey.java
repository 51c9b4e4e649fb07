/*
 * Value key built from a task's config and priority, compared and hashed on just those two fields.
 */
package app.util;

import java.util.Arrays;

public final class ConfigKey {
    public final KeyConfig config;
    public final Integer priority;

    public ConfigKey(app.core.holder.ContentCaptureTask task) {
        this.config = (KeyConfig) task.config;
        this.priority = (Integer) task.priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigKey)) {
            return false;
        }
        ConfigKey other = (ConfigKey) obj;
        // The two trailing null comparisons always hold, so equality depends only on config and
        // priority, matching the four slots hashed below.
        return checks.RequireUtils.areEqual(this.config, other.config) && checks.RequireUtils.areEqual(this.priority, other.priority) && checks.RequireUtils.areEqual(null, null) && checks.RequireUtils.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four slots that equals compares, so equal keys get equal hashes;
        // Arrays.hashCode accepts a null config or priority.
        return Arrays.hashCode(new Object[]{this.config, this.priority, null, null});
    }
}
