/*
 * Stand-in for RxHttp (rxhttp.wrapper.param.RxHttp): only postForm, the one entry the app calls.
 */
package rxhttp.wrapper.param;

public class RxHttp {

    /**
     * Paths are appended to the system property rxhttp.baseUrl, by default the loopback config
     * server.
     */
    public static RxHttpFormParam postForm(String path) {
        // Full URLs get prefixed too, unlike RxHttp.
        return new RxHttpFormParam(System.getProperty("rxhttp.baseUrl", "http://127.0.0.1:18080/") + path);
    }
}
