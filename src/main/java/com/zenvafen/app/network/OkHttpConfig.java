/*
 * Builds TLS pieces for an HTTP client from platform defaults. createX509TrustManager reads the
 * system trust store. createSSLSocketFactory wraps that trust manager in a new TLS SSLContext.
 * createHostnameVerifier returns HttpsURLConnection's default verifier. Each call builds new
 * objects, and checked errors come out as IllegalStateException.
 */
package com.zenvafen.app.network;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup for NetWorkManager's client: the platform's trusted certificates and host name check.
 */
public class OkHttpConfig {

    public static X509TrustManager createX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The cast assumes the first manager is an X509TrustManager; if it is not, the
            // ClassCastException is wrapped below.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, new TrustManager[]{createX509TrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
