/*
 * Sends HTTP requests asynchronously through one shared OkHttp client and reports each outcome to
 * an OkHttpListener. The public senders each build a body if they need one (form, JSON, multipart
 * file or none). They pass it to request(), which adds the headers and sends the URL through
 * target(), so the jsw.server setting can redirect it. enqueue() then hands the request to the
 * client and turns its result into exactly one of onSuccess or onFail. The static client is the
 * only shared state, and TestSupport.settle() reads it by its field name through reflection.
 */
package com.pelsalio.jsw_libs.okhttp;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okHttp请求处理：异步发送请求，回调在OkHttp的工作线程上执行（不在主线程），每个请求只回调一次。
 * 成功时 onSuccess 收到响应体字符串（getBitmap 收到 Bitmap，可能为 null），失败时 onFail 收到 Error。
 * 设置了系统属性 jsw.server（如 http://127.0.0.1:PORT）时，请求改发到该地址，路径和参数不变。
 */
public class OkHttpHandle {

    /**
     * How enqueue() maps outcomes: a SocketTimeoutException becomes TIMEOUT, any other IOException
     * becomes NETWORK, and a response that arrives with a status outside 2xx becomes SERVER.
     */
    public enum Error {
        /** 连接或读取超时 */
        TIMEOUT,
        /** 其他网络错误 */
        NETWORK,
        /** 服务器返回非2xx状态 */
        SERVER
    }

    /**
     * Used by postJson; the charset in the media type makes OkHttp encode the JSON string as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Sent as the content type of the file part in postFile, so the server is not told what kind
     * of file it gets.
     */
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * One client for every call, so all requests share its connection pool and dispatcher. Each
     * timeout is 10 s, and running past one surfaces as SocketTimeoutException, which enqueue
     * reports as TIMEOUT. TestSupport.settle() reads this field by reflection under the name
     * "client" to count running calls, so renaming it breaks that helper.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * header may be null; the last argument false makes enqueue deliver the body as a String.
     */
    public static void get(String url, Map<String, String> header, OkHttpListener l) {
        enqueue(request(url, header).build(), false, l);
    }

    /**
     * 表单提交
     */
    public static void post(String url, Map<String, String> header, Map<String, String> params, OkHttpListener l) {
        // params must not be null, since its entrySet is read; FormBody URL-encodes each key and
        // value and sends them as application/x-www-form-urlencoded.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        enqueue(request(url, header).post(form.build()).build(), false, l);
    }

    /**
     * json提交
     */
    public static void postJson(String url, Map<String, String> header, String json, OkHttpListener l) {
        enqueue(request(url, header).post(RequestBody.create(JSON, json)).build(), false, l);
    }

    /**
     * 文件上传（multipart，字段名 file）
     */
    public static void postFile(String url, Map<String, String> header, File file, OkHttpListener l) {
        // Sends a multipart/form-data body with one part named "file", which carries the file's
        // name and its raw bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(FILE, file))
                .build();
        enqueue(request(url, header).post(body).build(), false, l);
    }

    /**
     * 下载图片，成功时回调 Bitmap（无法解码时为 null）
     */
    public static void getBitmap(String url, OkHttpListener l) {
        // No extra headers; passing true makes enqueue decode the body as a Bitmap instead of
        // reading it as text.
        enqueue(request(url, null).build(), true, l);
    }

    /**
     * Returns a builder, not a Request, so each caller can still add its POST body before build().
     */
    private static Request.Builder request(String url, Map<String, String> header) {
        Request.Builder builder = new Request.Builder().url(target(url));
        if (header != null) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                // addHeader appends rather than replaces, so a name the map repeats alongside one
                // OkHttp adds itself would be sent twice.
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    /**
     * jsw.server 设置时替换协议、主机和端口
     */
    private static HttpUrl target(String url) {
        // url must be an absolute http or https URL that HttpUrl can parse.
        HttpUrl u = HttpUrl.parse(url);
        String server = System.getProperty("jsw.server");
        // An unset or empty jsw.server leaves the URL exactly as the caller gave it.
        if (server == null || server.length() == 0) {
            return u;
        }
        HttpUrl origin = HttpUrl.parse(server);
        return u.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
    }

    /**
     * The bitmap flag chooses how a successful body is read. The listener runs on an OkHttp worker
     * thread, so any UI work it does must be posted to the main thread.
     */
    private static void enqueue(Request request, final boolean bitmap, final OkHttpListener l) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called when no response arrives at all (connect failure, a timeout before the
                // headers, a cancelled call); no status code exists here.
                l.onFail(e instanceof SocketTimeoutException ? Error.TIMEOUT : Error.NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // A non-2xx status is reported without reading the body; the finally block
                    // below still closes the response.
                    if (!response.isSuccessful()) {
                        l.onFail(Error.SERVER);
                        return;
                    }
                    // The body is read fully inside the try, because the finally block closes the
                    // response and after that it can no longer be read. decodeStream returns null
                    // for bytes it cannot decode, and that null is passed on as a success.
                    result = bitmap ? BitmapFactory.decodeStream(response.body().byteStream())
                            : response.body().string();
                } catch (IOException e) {
                    // Reading the body can still time out or lose the connection after the headers
                    // came, so the same TIMEOUT/NETWORK mapping as onFailure is applied here.
                    l.onFail(e instanceof SocketTimeoutException ? Error.TIMEOUT : Error.NETWORK);
                    return;
                } finally {
                    response.close();
                }
                // Called only after the response is closed, so the listener gets data that is
                // already in memory and never holds the connection.
                l.onSuccess(result);
            }
        });
    }
}
