/*
 * Stand-in for the outside licence-checking library (not its code): the obfuscator settings a
 * policy is built with (salt, application id, device id). Nothing is stored with them here.
 */
package com.fendavel.dsoplannerfree.licensing;

public class ClientConfig {
    final byte[] salt;
    final String applicationId;
    final String deviceId;

    public ClientConfig(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
