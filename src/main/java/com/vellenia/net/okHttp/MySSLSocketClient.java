/*
 * Supplies TLS pieces for HTTPS clients: a trust manager, an SSLSocketFactory built on it, and a
 * hostname verifier that defers to the platform default. The trust manager rejects missing or
 * empty server chains, checks each certificate's validity dates, then hands the chain to the
 * platform's default trust manager.
 */
package com.vellenia.net.okHttp;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class MySSLSocketClient  {
    public static X509ExtendedTrustManager X509 = new X509ExtendedTrustManager() {
        // Client-certificate checks have empty bodies and never throw; only the server-side
        // methods check anything.
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, Socket socket) throws CertificateException {

        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // A null or empty chain raises IllegalArgumentException, not CertificateException, so
            // handlers catching only certificate errors will not see it.
            if (x509Certificates == null) {
                throw new IllegalArgumentException("Check Server x509Certificates is null");
            }
            if (x509Certificates.length == 0) {
                throw new IllegalArgumentException("Check Server x509Certificates is empty");
            }
            for (X509Certificate x509Certificate : x509Certificates) {
                // Dates are checked first, so an expired or not-yet-valid certificate fails with
                // its own exception before the chain is path-validated.
                x509Certificate.checkValidity();
            }
            // A new platform trust manager is fetched on every check and validates the chain for
            // the key-exchange type s.
            defaultTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, Socket socket) throws CertificateException {
            // The socket and engine overloads drop that context and run the same checks as the
            // two-argument form.
            checkServerTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) throws CertificateException {
            checkServerTrusted(x509Certificates, s);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    };

    // Platform trust manager backed by the system CA store
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup or init failures are rethrown as CertificateException, as is the case where
            // the factory yields no X509 manager.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public  static SSLSocketFactory getSSLSocketFactory() {
        try {
            // A new context is built on each call; null key managers mean no client certificate is
            // offered, and X509 is the only trust manager. Any failure becomes an unchecked
            // RuntimeException.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{X509}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A null hostname is refused outright; otherwise the platform default verifier
                // decides.
                if(hostname == null){
                    return false;
                }
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
    }
}
