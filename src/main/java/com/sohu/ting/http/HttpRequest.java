/*
 * Wraps one shared Apache HttpClient for GET requests and gives network-state helpers that read
 * the active NetworkInfo. The static initializer runs init, which builds the client with timeouts,
 * a WebView-based user agent, redirects, a thread-safe connection pool and a proxy chosen by
 * whether Wi-Fi is up. A request goes from buildGetRequest to doExecute (through executeWithRetry
 * for the bytes and text variants), then to readBody or readText. Every client failure or non-200
 * status reaches the caller as a DataException, mostly carrying a localized message.
 */
package com.sohu.ting.http;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;
import com.sohu.ting.exception.DataException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpRequest {

    /**
     * Holds the WebView user agent string with "ting/1.0" appended; rebuilt on every init.
     */
    private static String userAgent;

    /**
     * Shared by all static methods; every init call replaces it, along with its pool and proxy
     * setting.
     */
    private static DefaultHttpClient client;

    private static BasicCookieStore cookieStore = new BasicCookieStore();

    static {
        // Runs once when the class loads, so TingApplication.getInstance() must already be usable
        // by then.
        init();
    }

    public HttpRequest() {
        // Calls init again, which swaps in a new shared client for every caller, not just for this
        // instance.
        init();
    }

    private static void init() {
        final BasicHttpParams httpParams = new BasicHttpParams();
        // With stale checks off, a pooled connection is reused without a probe; doExecute closes
        // expired ones after each call instead.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        // Connect timeout is 20 s and read timeout 60 s; a read timeout reaches callers as the
        // timeout message mapped in doExecute.
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 1024 * 8);
        String agent = "android";
        try {
            // If creating the WebView or reading its settings throws, the agent stays "android".
            WebView webview = new WebView(TingApplication.getInstance());
            WebSettings webSettings = webview.getSettings();

            agent = webSettings.getUserAgentString();
        } catch (Exception e) {
            // keep the default agent
        }
        // No separator is added: the fallback agent "android" becomes "androidting/1.0".
        userAgent = agent + "ting/1.0";

        HttpProtocolParams.setUserAgent(httpParams, userAgent);

        HttpClientParams.setRedirecting(httpParams, true);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        final PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", sf, 80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        // The thread-safe manager lets requests from several threads share this one client.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        client = new DefaultHttpClient(cm, httpParams);

        // Over Wi-Fi any proxy is cleared; otherwise the proxy host from the APN manager is
        // applied, which may be null and then also means direct.
        if (isWifiConnected()) {
            setProxy(null);
        } else {
            setProxy(TingApplication.getInstance().getApnManager().getProxyHost());
        }
    }

    /**
     * Sends one attempt, without retry, and decodes the body as UTF-8; common params and the map
     * are added to the URL only when the map is non-empty.
     */
    public static String execute(String url, final Map parameters) throws DataException {
        HttpUriRequest request = buildGetRequest(url, parameters);
        HttpResponse response = doExecute(request);
        return readText(response);
    }

    /**
     * Tries up to four times and returns the raw body, or null when the entity is not streaming.
     */
    public static byte[] executeBytes(String url) throws DataException {
        HttpUriRequest request = buildGetRequest(url, null);
        HttpResponse response = executeWithRetry(request);
        return readBody(response);
    }

    /**
     * Same retry path as executeBytes, but decodes the body as UTF-8 text.
     */
    public static String executeText(String url) throws DataException {
        HttpUriRequest request = buildGetRequest(url, null);
        HttpResponse response = executeWithRetry(request);
        return readText(response);
    }

    public static void setProxy(HttpHost host) {
        // Changes the shared client, so every later request from any caller uses this proxy.
        client.getParams().setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY,
                host);
    }

    private static HttpResponse executeWithRetry(HttpUriRequest request) throws DataException {
        HttpResponse response = null;
        // retry goes 3, 2, 1, 0, so there are four attempts; the DataException from the last
        // attempt is rethrown and earlier ones are dropped. A non-null response ends the loop.
        for (int retry = 3; retry >= 0; retry--) {
            try {
                response = doExecute(request);
                if (response != null) {
                    break;
                }
            } catch (DataException e) {
                if (retry == 0) {
                    throw e;
                }
            }
        }
        return response;
    }

    /**
     * Each failure type maps to its own string resource: encoding problems, protocol errors,
     * timeouts, and a general HTTP failure for the rest.
     */
    private static HttpResponse doExecute(HttpUriRequest request) throws DataException {
        try {
            return client.execute(request);
        } catch (IllegalArgumentException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_encode_error));
        } catch (UnsupportedEncodingException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_encode_error));
        } catch (OutOfMemoryError e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_http_error));
        } catch (NullPointerException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_http_error));
        } catch (UnknownHostException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_http_error));
        } catch (ClientProtocolException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_protocol_error));
        } catch (SocketTimeoutException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_timeout_error));
        } catch (IOException e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_http_error));
        } catch (Exception e) {
            Log.i("Exception", e.toString());
            throw new DataException(TingApplication.getInstance().getString(
                    R.string.net_fail_http_error));
        } finally {
            // Runs after success as well as failure, before the caller reads the body; it only
            // closes idle connections whose keep-alive has run out.
            ClientConnectionManager cm = client.getConnectionManager();
            if (cm != null) {
                cm.closeExpiredConnections();
            }
        }
    }

    private static HttpGet buildGetRequest(String url, Map params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?").append(TingApplication.getInstance().getCommonParams());
            Iterator<Entry<String, String>> es = params.entrySet().iterator();
            while (es.hasNext()) {
                Entry<String, String> e = es.next();
                sb.append("&");
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into "+"; the common params are appended without encoding.
                sb.append(URLEncoder.encode(e.getKey())).append("=");
                sb.append(URLEncoder.encode(e.getValue()));
            }
            url = sb.toString();
        }
        HttpGet request = new HttpGet(url);
        // readBody decodes a Content-Encoding of exactly "gzip" or "deflate".
        request.addHeader("Accept-Encoding", "gzip, deflate");
        // Asks the server to keep the connection open so the pool can reuse it.
        request.addHeader("Connection", "Keep-Alive");
        return request;
    }

    /**
     * Any status other than 200 throws, after the entity is consumed so its pooled connection
     * is released; a non-streaming entity yields null rather than its content.
     */
    private static byte[] readBody(HttpResponse response) throws DataException {
        byte[] result = null;
        InputStream istream = null;
        ByteArrayOutputStream os = null;
        // Needs a non-null response; executeWithRetry passes on whatever the last attempt
        // returned.
        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (statusCode != HttpStatus.SC_OK) {
            try {
                if (entity != null)
                    entity.consumeContent();
            } catch (IOException e) {
                Log.i("HttpRequest", e.toString());
            }
            throw new DataException("Http request error code:" + statusCode);
        }
        if (entity.isStreaming()) {
            Header header = response.getFirstHeader("Content-Encoding");

            try {
                // The comparison is exact and case-sensitive, so a value such as "GZIP" is read as
                // plain bytes.
                if (header != null && header.getValue().equals("gzip")) {
                    istream = new GZIPInputStream(entity.getContent());
                } else if (header != null && header.getValue().equals("deflate")) {
                    // InflaterInputStream with its default Inflater expects zlib-wrapped deflate
                    // data.
                    istream = new InflaterInputStream(entity.getContent());
                } else {
                    istream = entity.getContent();
                }
                // Copies the body in reads of at most 1024 bytes until read returns -1; a
                // 2500-byte body needs at least three reads.
                byte[] buffer = new byte[1024];
                os = new ByteArrayOutputStream();
                int read;
                while ((read = istream.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, read);
                }
                result = os.toByteArray();
            } catch (Exception e) {
                Log.i("HttpRequest", e.toString());
                throw new DataException(e.toString());
            } finally {
                // Closing the content stream also ends the entity, which returns its connection to
                // the pool.
                if (istream != null) {
                    try {
                        istream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Always decodes as UTF-8, whatever charset the response names; a null body from readBody
     * gives null text.
     */
    private static String readText(HttpResponse response) throws DataException {
        byte[] bytes = readBody(response);
        String text = null;
        if (bytes != null) {
            try {
                // With a charset name, malformed bytes become replacement characters instead of
                // throwing; the catch covers an unsupported charset name.
                text = new String(bytes, HTTP.UTF_8);
            } catch (Exception e) {
                Log.i("HttpRequest ", e.toString());
                throw new DataException(e.toString());
            }
        }
        return text;
    }

    /**
     * True only when an active network exists, is available, is connected and is of Wi-Fi type;
     * init uses this to clear the proxy.
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = TingApplication.getInstance().getConnectivityManager()
                .getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same checks as isWifiConnected, for any network type.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = TingApplication.getInstance().getConnectivityManager()
                .getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks only at mobile networks, whose extra info holds the APN name.
     */
    public static boolean isExtraInfoStartsWith(String prefix) {
        NetworkInfo info = TingApplication.getInstance().getConnectivityManager()
                .getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            // Only the extra info is lower-cased, in the default locale, so the prefix must be
            // given in lower case to match.
            if (extraInfo != null && extraInfo.toLowerCase().startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }
}
