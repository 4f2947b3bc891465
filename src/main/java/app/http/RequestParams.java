/*
 * Assembles a request URL from base address, path and query parameters, then hands it with the
 * headers to the shared HttpClient's GET.
 */
package app.http;

import com.evrimex.core.util.common.ZyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import app.common.StringUtils;

/**
 * 用户请求所需要的一些参数
 */
public final class RequestParams {

    // 请求的基础地址
    public String baseUrl;
    // 路径
    public String path;
    // 请求的参数
    public Map<String, Object> queryParams;
    // 请求的头信息
    public Map<String, String> headers;

    /**
     * 最终进行请求的方法
     */
    public final void send(HttpCallback callback) {
        // 1、填充所需要的请求路径
        String requestUrl;
        // With no path, the base URL is used minus one trailing slash; baseUrl must then be
        // non-null.
        if (StringUtils.isEmpty(path)) {
            requestUrl = baseUrl;
            if (requestUrl.endsWith("/")) {
                // 去除url最后一个斜杠
                requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
            }
        } else if (path.startsWith("http") || path.startsWith("https")) {
            // Paths beginning "http", which also covers "https", are absolute and replace baseUrl.
            requestUrl = path;
        } else {
            String realPath = path;
            if (!path.startsWith("/")) {
                // 路径查询的第一个必须是 /
                realPath = "/" + path;
            }
            String realBaseUrl = baseUrl;
            if (realBaseUrl.endsWith("/")) {
                realBaseUrl = realBaseUrl.substring(0, realBaseUrl.length() - 1);
            }
            requestUrl = realBaseUrl + realPath;
        }
        // 2、填充请求参数
        if (!queryParams.isEmpty()) {
            // queryParams must be non-null; only values are URL-encoded and keys go in unchanged,
            // so {q: "a b"} appends "?q=a+b".
            StringBuilder sb = new StringBuilder();
            sb.append(requestUrl).append("?");
            StringBuilder encodeBuilder = new StringBuilder();
            try {
                for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
                    encodeBuilder.append(entry.getKey())
                            .append("=");
                    encodeBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                            .append("&");
                }
                // Removes the trailing "&" left by the loop.
                encodeBuilder.deleteCharAt(encodeBuilder.length() - 1);
            } catch (UnsupportedEncodingException e) {
                ZyLog.showLog("generate http param exception:" + e.getMessage());
            }
            sb.append(encodeBuilder.toString());
            requestUrl = sb.toString();
        }
        // The request runs asynchronously; results arrive on the callback.
        HttpClient.HttpClientHolder.INSTANCE.get(requestUrl, headers, callback);
    }

}
