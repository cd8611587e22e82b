/*
 * Performs one HTTPS GET. Query parameters are URL-encoded and appended to the base URL, and
 * headers added through addHeader are set on the connection. execute() logs the final URL, opens
 * the connection with 10-second connect and read timeouts, reads the body fully as UTF-8 text, and
 * closes the stream and disconnects in a finally block before returning the status code and body.
 * Headers must be added before execute() for them to be sent.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.diagnostics.DiagnosticLog;

public class HttpGetRequest {
    private final String url;
    private final Map<String,String> params;
    private final Map<String,String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers = new HashMap<>();
    }

    private String buildQuery(Map<String,String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // An empty map yields "", which makes appendQuery return the URL unchanged.
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> entry = iterator.next();
        // Keys and values are encoded as form data, so {"q": "a b"} becomes "q=a+b"; a null value
        // becomes "q=".
        sb.append( URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + (entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "") );
        while(iterator.hasNext()){
            entry = iterator.next();
            sb.append("&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + (entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : ""));
        }
        return sb.toString();
    }

    private String appendQuery(String url, Map<String,String> params) throws IOException {
        String query = buildQuery(params);
        if( query.isEmpty()) { return url; }
        if( url.contains("?")) {
            if( url.endsWith("&"))  return url + query;
            return url + "&" + query;
        }
        return url + "?" + query;
    }

    private String readBody(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int n;
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();
        // Reads in 8192-char chunks until read() returns -1 at end of stream.
        while ((n = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection conn = null;
        InputStream is = null;
        int responseCode = 0;
        String responseBody = null;
        try {
            String urlForGet = appendQuery(this.url, params);

            DiagnosticLog.getInstance().log("GET Request URL: " + urlForGet);

            URL url = new URL(urlForGet);
            // The cast needs an https URL; an http URL opens a different connection type and
            // throws ClassCastException.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");

            for (Map.Entry<String,String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }

            conn.connect();
            responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            if (is != null) {
                responseBody = readBody(is);
            }

        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResponse(responseCode, responseBody);
    }

    public HttpGetRequest addHeader(String key, String value) {
        // A repeated key replaces the earlier value; returning this allows chained calls.
        headers.put(key,value);
        return this;
    }
}
