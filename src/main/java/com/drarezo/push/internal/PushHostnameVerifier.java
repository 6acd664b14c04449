/*
 * Hostname check installed only together with the custom TLS socket factory in PushBindManager; it
 * hands every check to the platform's default HttpsURLConnection verifier.
 */
package com.drarezo.push.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PushHostnameVerifier implements HostnameVerifier {
    final PushBindManager manager;

    PushHostnameVerifier(PushBindManager pushBindManager) {
        this.manager = pushBindManager;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
