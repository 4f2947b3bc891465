/*
 * Receives an HTTP request's outcome: response body text, or error code and message.
 */
package app.http;

public interface HttpCallback {
    /**
     * 请求正常，返回数据
     */
    void onSuccess(String jsonResult);

    /**
     * 请求报错
     */
    void onFailed(int errorCode, String msg);
}
