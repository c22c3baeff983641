// Stand-in for Facebook's AccessToken, for the local user that the local login signs in.
// a() is the current token (null before a login), h() the application id.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String applicationId;
    private final String userId;

    public AccessToken(String applicationId, String userId) {
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken a() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String h() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
