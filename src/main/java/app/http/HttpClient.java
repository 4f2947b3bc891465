/*
 * Performs GET requests on a shared thread pool and reports each outcome through HttpCallback. get
 * queues doRequest, which builds the connection with openConnection and sends it via
 * getResponseCode. It then either passes the body to readStream or reports failure, so callbacks
 * run on pool threads.
 */
package app.http;

import com.evrimex.core.util.common.ZyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * 用于处理Http请求的客户端，支持GET方式请求
 */
public final class HttpClient {

    /**
     * Delegates to the platform's default verifier, fetched anew on each check.
     */
    public final HostnameVerifier hostnameVerifier = (hostname, session) -> {
        // 默认的域名验证方式
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        // 默认的校验策略
        return hv.verify(hostname, session);
    };

    /**
     * 用于获取Url的异常返回码
     */
    @SuppressWarnings("all")
    public final int getResponseCode(String urlPath, URLConnection con) throws IOException {
        int responseCode = 0;
        // Picks the HTTPS cast when the trimmed URL starts with "https"; other URLs are cast to
        // HttpURLConnection.
        if (urlPath.trim().startsWith("https")) {
            HttpsURLConnection conns = (HttpsURLConnection) con;
            // 设置域名校验方式及请求方式
            conns.setHostnameVerifier(hostnameVerifier);
            conns.setRequestMethod("GET");
            // Reading the status sends the request; connect and read timeouts surface here as
            // IOException.
            responseCode = conns.getResponseCode();
        } else {
            HttpURLConnection conns = (HttpURLConnection) con;
            conns.setRequestMethod("GET");
            responseCode = conns.getResponseCode();
        }
        return responseCode;
    }

    /**
     * 请求数据，到这里就已经是异步线程了
     */
    @SuppressWarnings("all")
    private void doRequest(String url, Map<String, String> header, HttpCallback callback) {
        InputStream is = null;
        try {
            URLConnection con = openConnection(url, header);
            int code = getResponseCode(url, con);
            // Only 200 counts as success; any other status goes to onFailed with an empty message,
            // and the body is left unread.
            if (code == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                readStream(is, callback);
            } else {
                ZyLog.showLog("网络请求错误 ---> responseCode=" + code);
                if (callback != null) {
                    callback.onFailed(code, "");
                }
            }
        } catch (IOException e) {
            // Connection, timeout and readStream errors are reported with code -1 and the
            // exception message.
            if (callback != null) {
                callback.onFailed(-1, e.getMessage());
            }
        } finally {
            // Only the 200 path opens a stream; a close failure is only logged because the
            // callback has already run.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ZyLog.showException("get URL", e);
                }
            }
        }
    }

    /**
     * 用户进行get请求
     */
    public final void get(String url, Map<String, String> header, HttpCallback callback) {
        RequestExecutor requestExecutor = RequestExecutor.InstanceHolder.instance;
        Runnable runnable = () -> doRequest(url, header, callback);
        // If the shared executor field was cleared, a pool with the same settings as
        // RequestExecutor's constructor is rebuilt here.
        if (requestExecutor.executor == null) {
            requestExecutor.executor = new ThreadPoolExecutor(
                    4,
                    10,
                    60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(200),
                    new RequestExecutor.NamedThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy()
            );
        }
        // Threads beyond the 4 core threads start only when the 200-slot queue is full; with 10
        // threads busy and 200 tasks queued, AbortPolicy throws RejectedExecutionException on the
        // caller's thread.
        requestExecutor.executor.execute(runnable);
    }

    /**
     * 读取数据流中的内容
     */
    public static void readStream(InputStream is, HttpCallback callback) throws IOException {
        // Buffers the whole body in memory and decodes it as UTF-8; a null callback discards it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.flush();
        if (callback != null) {
            callback.onSuccess(baos.toString("UTF-8"));
        }
    }

    public static URLConnection openConnection(String url, Map<String, String> header) throws IOException {
        URL uri = new URL(url);
        URLConnection con = uri.openConnection();
        con.setConnectTimeout(4 * 1000);
        con.setReadTimeout(4 * 1000);
        con.setRequestProperty("accept", "*/*");
        con.setRequestProperty("connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        con.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36)");
        // 设置请求的头参数
        if (header != null && !header.isEmpty()) {
            // Caller headers are applied after the defaults, so a matching key such as user-agent
            // replaces the default value.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        con.setUseCaches(false);
        return con;
    }

    /**
     * Lazy-holder singleton: INSTANCE is created once, on first access to this class.
     */
    public static final class HttpClientHolder {
        public static final HttpClient INSTANCE = new HttpClient();
    }
}
