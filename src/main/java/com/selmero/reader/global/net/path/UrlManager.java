/*
 * Gives the server base address that callers append paths to; a JVM system property can override
 * the local default.
 */
package com.selmero.reader.global.net.path;

/**
 * Addresses of the server.
 */
public class UrlManager {
    /**
     * The server's base address, ending with '/': the system property "reader.server",
     * else http://localhost:8090/.
     */
    public static String getBasePath() {
        return System.getProperty("reader.server", "http://localhost:8090/");
    }
}
