// Stand-in for Firebase Auth's profile change (Firebase Auth is not served by the registry).
package com.google.firebase.auth;

/**
 * Carries a display name only, whereas Firebase's request also takes a photo URI.
 */
public class UserProfileChangeRequest {
    private final String displayName;

    UserProfileChangeRequest(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static class Builder {
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName);
        }
    }
}
