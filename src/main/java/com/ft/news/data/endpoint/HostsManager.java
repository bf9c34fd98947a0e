package com.ft.news.data.endpoint;

/**
 * Setters may replace the current environment. getApiEndPoint throws when no environment is set.
 * <p>
 * A Java interface, so that Kotlin callers may read its getters as properties (baseUrl) or call them.
 */
public interface HostsManager {

    String getSandboxName(Sandbox sandbox);

    boolean isEnvironmentSet();
    boolean isValidUrl(String url);

    String getBaseUrl();

    String getApiEndPoint() throws ApiEndPointNotSetException;

    String getImageServiceUrl();

    boolean isApiEndpointSet();

    void customizeAppEndpoint(String ftAppHost);

    void customizeApiEndpoint(String url);

    void customizeNodeApiEndpoint(String url);

    void customizeApiEndpoints(String phpApiEndpoint, String nodeApiEndpoint);
}
