package com.renrirel.knownuggetssdk.modelClasses;

/**
 * Credentials of the Firebase project that backs the SDK: used by KnowNuggetsSDK to build the
 * FirebaseOptions of its named app, saved as JSON in the SDK's preferences, and sent back as the
 * answer to an auth request (authRequest/response/<request id>).
 */
public class KNInstanceCredentials {

    private String apiKey;
    private String appId;
    private String databaseUrl;
    private String storageBucket;

    public KNInstanceCredentials() {
    }

    public KNInstanceCredentials(String apiKey, String appId, String databaseUrl, String storageBucket) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.databaseUrl = databaseUrl;
        this.storageBucket = storageBucket;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getStorageBucket() {
        return storageBucket;
    }
}
