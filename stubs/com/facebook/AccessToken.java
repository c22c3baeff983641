// Stand-in for Facebook's AccessToken, for the local user that the local login signs in.
// The current token is null before a login.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String applicationId;
    private final String userId;

    public AccessToken(String applicationId, String userId) {
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
