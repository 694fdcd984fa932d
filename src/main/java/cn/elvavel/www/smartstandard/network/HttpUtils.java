/*
 * Sends a JSON object as a POST body to baseUrl with HttpURLConnection and returns the reply text.
 * It also records a coarse status in the static loginState, which every caller shares and which
 * holds whatever the last finished call wrote. postJson first builds an SSLContext whose trust
 * store holds a single certificate read from a raw resource. It then takes the HTTPS branch when
 * baseUrl contains "https" and the plain branch otherwise. Both branches send the same headers and
 * body, read the reply through NetUtils.readString and parse it the same way.
 */
package cn.elvavel.www.smartstandard.network;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;

import com.apkfuns.logutils.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class HttpUtils {

    /**
     * Read again on every postJson call, so changing it switches branches at the next call; the
     * value shown contains no "https" and takes the plain branch.
     */
    public static String baseUrl = "http://api.standards.example:10101/api/";
    /**
     * 返回状态
     * 1：失败
     * 2：成功
     */
    public static int loginState = 2;

    /**
     * Returns the raw body on HTTP 200, or an empty string on any other status or on any
     * exception, including certificate, connection and JSON parsing errors. A null json is sent as
     * the text "null", since String.valueOf is used.
     */
    public static String postJson(JSONObject json) {
        // Each call keeps its own answer, so calls on other threads can't overwrite it.
        String responseText;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The keystore starts empty; load(null, null) must run before setCertificateEntry, or
            // the store is not initialized and the call throws.
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            ks.load(null, null);

            // The certificate comes from the app's raw resources, so BaseApp.getContext() must
            // already return a context when this runs.
            InputStream in = BaseApp.getContext().getResources().openRawResource(R.raw.elvavel);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = certificateFactory.generateCertificate(in);
            // Only this one certificate goes into the store, so the trust managers built from it
            // accept only chains that lead to it, not the system roots.
            ks.setCertificateEntry("trust", cer);

            in.close();
            tmf.init(ks);
            TrustManager[] tms = tmf.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tms, new SecureRandom());


            URL url = new URL(baseUrl);
            // The branch is chosen by a substring test on the whole URL string, not by parsing the
            // scheme.
            if (baseUrl.contains("https")) {
                String jsonString = String.valueOf(json);
                LogUtils.c("jsonString--" + jsonString);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The connection is accepted only when the host name equals this exact
                        // literal; any other host fails even if its certificate chains to the
                        // trusted one.
                        return "api.standards.example".equals(hostname);
                    }
                });
                // This limits connecting only; reading the reply uses the connection's default
                // read timeout.
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("ser-Agent", "Fiddler");
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream outputStream = connection.getOutputStream();
                // getBytes() encodes with the platform default charset.
                outputStream.write(jsonString.getBytes());
                outputStream.close();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // clears the answer and sets loginState to 1.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseText = NetUtils.readString(connection.getInputStream());
                    JSONObject objectJson = new JSONObject(responseText);
                    // err 0 sets loginState to 2 and err 9980 sets it to 1; any other err leaves
                    // it unchanged while the body is still returned. A reply without an err field
                    // makes getInt throw, and the catch then returns an empty string.
                    if (objectJson.getInt("err") == 0) {
                        loginState = 2;
                    }
                    if (objectJson.getInt("err") == 9980) {
                        loginState = 1;
                    }
                } else {
                    responseText = "";
                    loginState = 1;
                }
            } else {
                // Same request as the HTTPS branch, minus the custom socket factory and hostname
                // check.
                String jsonString = String.valueOf(json);
                LogUtils.c("jsonString--" + jsonString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("ser-Agent", "Fiddler");
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonString.getBytes());
                outputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseText = NetUtils.readString(connection.getInputStream());
                    JSONObject objectJson = new JSONObject(responseText);
                    if (objectJson.getInt("err") == 0) {
                        loginState = 2;
                    }
                    if (objectJson.getInt("err") == 9980) {
                        loginState = 1;
                    }
                } else {
                    responseText = "";
                    loginState = 1;
                }
            }
        } catch (Exception e) {
            // loginState is not touched on an exception; only the returned text is cleared.
            e.printStackTrace();
            responseText = "";
        }
        return responseText;
    }


}
