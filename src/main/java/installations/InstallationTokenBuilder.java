/*
 * A mutable builder whose fields callers set directly before calling build. build returns an
 * InstallationTokenResult only when registrationStatus is nonzero and both bits of presentFields
 * are set. In every other case it throws IllegalStateException naming each missing property.
 */
package installations;

import text.Formatter;

public final class InstallationTokenBuilder {
    public String authToken;
    public String fid;
    public String fisAuthToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
    // bit 1: expiresInSecs set, bit 2: tokenCreationEpochInSecs set
    public byte presentFields;
    public String refreshToken;
    public int registrationStatus;

    public final InstallationTokenResult build() {
        // Example: presentFields = 1 with registrationStatus = 2 fails, and the message names only
        // tokenCreationEpochInSecs. All missing names are gathered first, so one exception reports
        // every gap.
        if (this.presentFields != 3 || this.registrationStatus == 0) {
            StringBuilder sb = new StringBuilder();
            if (this.registrationStatus == 0) {
                sb.append(" registrationStatus");
            }
            if ((1 & this.presentFields) == 0) {
                sb.append(" expiresInSecs");
            }
            if ((this.presentFields & 2) == 0) {
                sb.append(" tokenCreationEpochInSecs");
            }
            throw new IllegalStateException(Formatter.format("Missing required properties:", sb));
        }
        // The string fields are not checked and may still be null.
        return new InstallationTokenResult(this.authToken, this.registrationStatus, this.fid, this.refreshToken, this.expiresInSecs, this.tokenCreationEpochInSecs, this.fisAuthToken);
    }
}
