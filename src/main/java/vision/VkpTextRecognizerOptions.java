/*
 * Holds text-recognizer options as plain values: a config label, a model directory, a language
 * hint and a low-latency-in-background flag. equals, hashCode and toString are built from all four
 * fields. None of the strings is checked at construction, yet equals and hashCode dereference all
 * three, so they must be non-null.
 */
package vision;

import text.Formatter;

public final class VkpTextRecognizerOptions {
    public final String configLabel;
    public final boolean enableLowLatencyInBackground;
    public final String languageHint;
    public final String modelDir;

    /**
     * Argument order is label, model directory, language hint, then flag. The two middle strings
     * share a type, so swapping them compiles silently.
     */
    public VkpTextRecognizerOptions(String configLabel, String modelDir, String languageHint, boolean enableLowLatencyInBackground) {
        this.configLabel = configLabel;
        this.modelDir = modelDir;
        this.languageHint = languageHint;
        this.enableLowLatencyInBackground = enableLowLatencyInBackground;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VkpTextRecognizerOptions) {
            VkpTextRecognizerOptions vkpTextRecognizerOptions = (VkpTextRecognizerOptions) obj;
            // Strings are compared with String.equals, which is case-sensitive, and the flag with
            // ==.
            if (this.configLabel.equals(vkpTextRecognizerOptions.configLabel) && this.modelDir.equals(vkpTextRecognizerOptions.modelDir) && this.languageHint.equals(vkpTextRecognizerOptions.languageHint) && this.enableLowLatencyInBackground == vkpTextRecognizerOptions.enableLowLatencyInBackground) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes the fields in constructor order by XOR and multiplying by 1000003. The flag adds
        // 1231 for true or 1237 for false, so two option sets that differ only in the flag hash
        // differently.
        return (((((((this.configLabel.hashCode() ^ 1000003) * 1000003) ^ this.modelDir.hashCode()) * 1000003) ^ this.languageHint.hashCode()) * 1000003) ^ (true != this.enableLowLatencyInBackground ? 1237 : 1231));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VkpTextRecognizerOptions{configLabel=");
        sb.append(this.configLabel);
        sb.append(", modelDir=");
        sb.append(this.modelDir);
        sb.append(", languageHint=");
        sb.append(this.languageHint);
        sb.append(", enableLowLatencyInBackground=");
        // Writes the flag and the closing "}".
        return Formatter.appendBooleanAndString(sb, this.enableLowLatencyInBackground, "}");
    }
}
