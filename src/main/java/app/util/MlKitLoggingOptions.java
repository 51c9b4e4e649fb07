/*
 * Value type holding one library name; the other logging settings shown by toString are fixed
 * text.
 */
package app.util;

public final class MlKitLoggingOptions {
    public final String libraryName;

    public MlKitLoggingOptions(String str) {
        this.libraryName = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MlKitLoggingOptions)) {
            return false;
        }
        String str = this.libraryName;
        // Only libraryName is compared; a null name makes this and hashCode throw
        // NullPointerException.
        return str.equals(((MlKitLoggingOptions) obj).libraryName);
    }

    @Override
    public final int hashCode() {
        // Folds the name hash with two fixed constants and a trailing 1 using the 1000003
        // multiplier, so only libraryName varies the hash.
        return ((this.libraryName.hashCode() ^ 0xf4243) * 1000003 ^ 0x4cf) * 1000003 ^ 1;
    }

    @Override
    public final String toString() {
        return platform.Texts.concat(new StringBuilder("MLKitLoggingOptions{libraryName="), this.libraryName,
                ", enableFirelog=true, firelogEventType=1}");
    }
}
