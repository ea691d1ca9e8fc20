/*
 * A single-instance X509TrustManager whose client and server checks return without throwing, so no
 * chain is rejected. It reports an empty array of accepted issuers.
 */
package almero.connector.tableau.v2.client;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that accepts every certificate, for {@code tls.bypass_certificate_validation}.
 */
public enum TrustAllCertificates implements X509TrustManager {
  INSTANCE;

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) {
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }
}
