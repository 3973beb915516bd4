/*
 * Sends GET, form POST, JSON POST, raw-body POST, multipart upload and file download requests
 * through OkHttp without blocking the caller, and hands every outcome back through one shared
 * Handler so the caller's callbacks run on that Handler's thread. Each request method builds its
 * own OkHttpClient and enqueues the call. OkHttp's background callback then packs the result into
 * a Message: the what field picks the callback type and arg1 picks the outcome. Request methods
 * use the ReqeuestCallback path (what 1111) and doDownload uses the DownloadCallback path (what
 * 2222), with text, codes and progress carried in the message Bundle. The request methods return
 * the client they built; doDownload returns nothing.
 */
package cn.dorderel.androidbase.utilities.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.log.ABLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class ABRequestUtility {
    /**
     * Log tag used for response-header logging and for the download steps; the other log calls
     * pass their own literal tags.
     */
    private static String TAG = "AppsRequestUtil";
    /**
     * Created once with the Looper of the thread that first loads this class, so every callback
     * below runs on that thread; the Looper-less Handler constructor throws if that thread has no
     * Looper. Each message carries the callback in obj, the channel in what (1111 request, 2222
     * download) and the outcome in arg1.
     */
    private static Handler mainThreadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //网络请求消息
            if (msg.what == 1111) {
                // The cast matches what every request method puts in obj; a null callback is
                // allowed and the message is then simply dropped.
                ReqeuestCallback callback = (ReqeuestCallback) msg.obj;
                //哪种类型
                if (msg.arg1 == 11111) {
                    if (callback != null) {
                        // The body text was stored under "data" by the worker thread after passing
                        // through filterString.
                        String json = (String) msg.getData().get("data");
                        callback.onSuccess(json);
                    }
                } else if (msg.arg1 == 11112) {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
            //下载消息
            else if (msg.what == 2222) {
                // On this channel obj holds the DownloadCallback given to doDownload, which may be
                // null.
                DownloadCallback callback = (DownloadCallback) msg.obj;
                //哪种类型
                if (msg.arg1 == 22221) {//下载成功
                    if (callback != null) {
                        //创建文件返回
                        String destFilePath = (String) msg.getData().get("data");
                        // Only the path travels in the Bundle, and the File is rebuilt here; this
                        // is the same whether the file was just downloaded or already existed.
                        File destFile = new File(destFilePath);
                        callback.onSuccess(destFile);
                    }
                } else if (msg.arg1 == 22222) {//下载失败
                    if (callback != null) {
                        // Unboxes the code doDownload put in the Bundle: 0 when the URL is empty,
                        // -1 for network, HTTP-status, read or write errors.
                        int code = (Integer) msg.getData().get("code");
                        callback.onFail(code);
                    }
                } else if (msg.arg1 == 22223) {//进度更新
                    if (callback != null) {
                        // total is the response's contentLength, which OkHttp reports as -1 when
                        // the length is unknown, so current can exceed a negative total.
                        long current = (Long) msg.getData().get("current");
                        long total = (Long) msg.getData().get("total");
                        callback.onProgress(current, total);
                    }
                }
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });


    /**
     * doGet请求 无参数
     *
     * @param url
     * @param callback
     */
    public static OkHttpClient doGet(String url, ReqeuestCallback callback) {
        // Only the URL is logged; there are no parameters to add.
        ABLog.i("==AppsRequestUtil.doGet==", url + " |");
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // A fresh client is built for every call: 10 s to connect, 60 s each to read and to write.
        // The same settings repeat in every request method except doDownload.
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        OkHttpClient client = okhttpBuilder.build();
        // enqueue returns at once. The outcome arrives later on an OkHttp worker thread and is
        // forwarded to mainThreadHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                // This path covers connection errors, timeouts and cancellation. HTTP error
                // statuses do not come here, and onFail gets no detail about the cause.
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status, 4xx and 5xx included, reaches onSuccess with its body text; string()
                // reads the whole body into memory and closes it.
                String json = response.body().string();
                ABLog.i("请求成功", json + " |");
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(json));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        // Returned before the response arrives; the result only comes through the callback.
        return client;
    }


    /**
     * doGet请求 带参数
     *
     * @param url
     * @param params   参数
     * @param callback
     */
    public static OkHttpClient doGet(String url, Map<String, String> params, ReqeuestCallback callback) {
        ABLog.i("==AppsRequestUtil.doGet==", url + " |");
        // Builds "key=value&" pairs, and the last '&' is cut off below.
        StringBuilder tempParams = new StringBuilder();
        try {
            //处理参数
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Only the value is URL-encoded, so {q="a b"} becomes "q=a+b&", while a key is
                // written as is, and "" + key writes a null key as "null".
                tempParams.append(String.format("%s=%s", "" + key, URLEncoder.encode(value, "utf-8")));
                tempParams.append("&");
            }
        } catch (Exception e) {
            // A null map, or a null value that URLEncoder cannot encode, ends the loop here; the
            // pairs already appended are still sent.
            e.printStackTrace();
            ABLog.i("参数转换异常", e.toString());
        }
        //将URL与参数拼接，去掉末尾的&
        int length = tempParams.toString().length();
        // Drops the final '&': "a=1&b=2&" becomes "a=1&b=2". An empty builder gives "".
        String param = length > 0 ? tempParams.toString().substring(0, length - 1) : "";

        Request request = new Request.Builder().url(url + "?" + param).get().build();
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        OkHttpClient client = okhttpBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                ABLog.i("请求成功", responseJson + " |");
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(responseJson));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        return client;
    }


    /**
     * doPost请求 Json
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback
     * @return
     */
    public static OkHttpClient doPostJson(String url, Map<String, String> params, ReqeuestCallback callback) {
        // Both the URL and the raw map are logged before the body is built.
        ABLog.i("==AppsRequestUtil.doPostJson==", url + " |");
        ABLog.i("==AppsRequestUtil==", params + " |");
        // Every value goes in as a JSON string, so {age="3"} is sent as {"age":"3"}.
        JSONObject json = new JSONObject();
        try {
            //处理参数
            for (String key : params.keySet()) {
                String value = params.get(key);
                json.put(key, value);
            }
        } catch (Exception e) {
            // Any exception while copying ends the loop, and the body is built from the entries
            // copied so far.
            e.printStackTrace();
            ABLog.i("参数转换异常", e.toString());
        }
        ABLog.i("==AppsRequestUtil==", "json : " + json.toString());
        // The charset in the media type makes OkHttp encode the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The Content-Type header is also set by hand here, with the same value as the body's
        // media type.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .build();
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        OkHttpClient client = okhttpBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                ABLog.i("请求成功", responseJson + " |");
                // Headers are only logged, one line each, and never passed to the callback.
                Headers headers = response.headers();
                if (headers != null) {
                    for (int i = 0; i < headers.size(); i++) {
                        ABLog.i(TAG, "headers : " + headers.name(i) + "," + headers.value(i));
                    }
                }
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(responseJson));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        return client;
    }


    /**
     * doPost请求 Param
     *
     * @param url
     * @param params
     * @param callback
     * @return
     */
    public static OkHttpClient doPost(String url, Map<String, String> params, ReqeuestCallback callback) {
        // Same flow as doPostJson except that the body is form-encoded text.
        ABLog.i("==AppsRequestUtil.doPost==", url + " |");
        ABLog.i("==AppsRequestUtil==", params + " |");
        // Collects the form pairs; the encoding of each pair is explained below.
        StringBuilder tempParams = new StringBuilder();
        try {
            //处理参数
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Same encoding as doGet with parameters, but here the trailing '&' stays in the form
                // body. For example, {a="1"} is sent as "a=1&".
                tempParams.append(String.format("%s=%s", key + "", URLEncoder.encode(value, "utf-8")));
                tempParams.append("&");
            }
        } catch (Exception e) {
            // A null map or a value that fails to encode stops the loop; what was appended is
            // still sent.
            e.printStackTrace();
            ABLog.i("参数转换异常", e.toString());
        }
        // The body is the built string, trailing '&' included; a null or empty map gives an empty
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), tempParams.toString());
        // No header is added by hand; OkHttp takes the Content-Type from the body's media type.
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        OkHttpClient client = okhttpBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                ABLog.i("请求成功", responseJson + " |");
                Headers headers = response.headers();
                if (headers != null) {
                    for (int i = 0; i < headers.size(); i++) {
                        ABLog.i(TAG, "headers : " + headers.name(i) + "," + headers.value(i));
                    }
                }
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(responseJson));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        return client;
    }
    /**
     * doPost请求 Body
     *
     * @param url      请求地址
     * @param paramStr 参数
     * @param callback 回调
     * @return
     */
    public static OkHttpClient doPostBody(String url, String paramStr, ReqeuestCallback callback) {
        // Logs under the same tag as doPost.
        ABLog.i("==AppsRequestUtil.doPost==", url + " |");
        ABLog.i("==AppsRequestUtil==", paramStr + " |");
        // paramStr is sent unchanged and labelled as JSON; unlike doPostJson, nothing here builds
        // or checks the JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramStr);
        // Unlike doPostJson, no Content-Type header is set by hand.
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        OkHttpClient client = okhttpBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                ABLog.i("请求成功", responseJson + " |");
                Headers headers = response.headers();
                if (headers != null) {
                    for (int i = 0; i < headers.size(); i++) {
                        ABLog.i(TAG, "headers : " + headers.name(i) + "," + headers.value(i));
                    }
                }
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(responseJson));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        return client;
    }

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @param filePaths 文件路径集合
     * @param mediaType
     * @param callback
     * @return
     */
    public static OkHttpClient doUpload(String url, Map<String, String> params, List<String> filePaths, String mediaType, ReqeuestCallback callback) {
        ABLog.i("==AppsRequestUtil.upload==", url + " |");
        ABLog.i("==AppsRequestUtil.upload==", params + " |");
        ABLog.i("==AppsRequestUtil.upload==", filePaths + " |");
        // FORM type sends the body as multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part name depends on the list size. One path is sent under "file", two or more are
        // each sent under "files", and an empty list adds no file part. filePaths itself must not
        // be null, as it is outside the try.
        for (int i = 0; i < filePaths.size(); i++) {
            File f = new File(filePaths.get(i));
            if (f != null && filePaths.size() == 1) {
                // The file's own name is the filename of the part. A File body is read when the
                // request is written, so an unreadable file shows up later through onFailure, not
                // here.
                builder.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse(mediaType), f));
            } else if (f != null && filePaths.size() != 1) {
                builder.addFormDataPart("files", f.getName(), RequestBody.create(MediaType.parse(mediaType), f));
            }
        }
        // Only the text fields are guarded. They follow the file parts in the body, and a null map
        // is caught, so the files go out with no fields.
        try {
            //处理参数
            for (String key : params.keySet()) {
                String value = params.get(key);
                builder.addFormDataPart(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ABLog.i("参数转换异常", e.toString());
        }
        // The map is logged again after the parts are added.
        ABLog.i("==AppsRequestUtil==", params + " |");
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)//连接超时时间 s
                .readTimeout(60L, TimeUnit.SECONDS)//读取超时时间 s
                .writeTimeout(60L, TimeUnit.SECONDS);//写入超时时间 s
        // Same 10/60 s timeouts as the other request methods.
        OkHttpClient client = okhttpBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ABLog.i("请求失败", "" + e.getMessage());
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11112;//失败
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the other methods, any HTTP status counts as success with its body text.
                String json = response.body().string();
                ABLog.i("请求成功json : ", json + " |");
                Message msg = new Message();
                msg.obj = callback;
                msg.what = 1111;//网络请求消息
                msg.arg1 = 11111;//成功
                Bundle bundle = new Bundle();
                bundle.putString("data", ABCommonUtility.filterString(json));
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }
        });
        return client;
    }


    /**
     * 下载文件
     *
     * @param downloadFilePath
     * @param destFilePath
     * @param callBack
     */
    public static void doDownload(final String downloadFilePath, final String destFilePath, final DownloadCallback callBack) {
        // The download reports through the 2222 channel: 22221 success, 22222 failure and 22223
        // progress.
        ABLog.i("==doDownload==", downloadFilePath + " | " + destFilePath);
        // An empty URL fails with code 0 through the handler, so onFail never runs inside this
        // call itself.
        if (ABCommonUtility.stringIsEmpty(downloadFilePath)) {
            Message msg = new Message();
            msg.obj = callBack;
            msg.what = 2222;//下载
            msg.arg1 = 22222;//失败
            Bundle bundle = new Bundle();
            bundle.putInt("code", 0);
            msg.setData(bundle);
            mainThreadHandler.sendMessage(msg);
            return;
        }
        // destFilePath is also the target the body is written to below.
        File file = new File(destFilePath);
        // Any existing file at destFilePath counts as downloaded. Success is sent without network
        // access and without checking the file's size or contents.
        if (file.exists()) {
            Message msg = new Message();
            msg.obj = callBack;
            msg.what = 2222;//下载
            msg.arg1 = 22221;//成功
            Bundle bundle = new Bundle();
            bundle.putString("data", ABCommonUtility.filterString(destFilePath));
            msg.setData(bundle);
            mainThreadHandler.sendMessage(msg);
            return;
        }
        Request request = new Request.Builder().url(downloadFilePath).build();
        // A default client is used here, so the 10/60 s timeouts of the request methods do not
        // apply.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code -1, the same code as an HTTP error or a write
                // failure.
                ABLog.i(TAG, e.toString());
                Message msg = new Message();
                msg.obj = callBack;
                msg.what = 2222;//下载
                msg.arg1 = 22222;//失败
                Bundle bundle = new Bundle();
                bundle.putInt("code", -1);
                msg.setData(bundle);
                mainThreadHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                // The body is copied through a 2048-byte buffer, and a single read may return
                // fewer bytes.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fileOutputStream = null;
                try {
                    // An error status, like an exception, leads to the failure branch, so no error
                    // page is saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // total stays -1 when the server sends no length, and that value goes into
                    // every progress message unchanged.
                    long total = response.body().contentLength();
                    ABLog.i(TAG, "total------>" + total);
                    long current = 0;
                    inputStream = response.body().byteStream();
                    // Opening the stream creates or truncates the file. A missing parent directory
                    // throws here and leads to the failure branch.
                    fileOutputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        // current is the running byte count sent with each progress message.
                        current += len;
                        fileOutputStream.write(buf, 0, len);
                        //这里发送当前进度
                        ABLog.i(TAG, "current------>" + current);
                        // One progress message is sent per read. A 5000-byte body read in full
                        // buffers yields current 2048, 4096 and 5000 with total 5000. All go
                        // through the same queue, so they arrive before the success message.
                        Message msg = new Message();
                        msg.obj = callBack;
                        msg.what = 2222;//下载
                        msg.arg1 = 22223;//进度更新
                        Bundle bundle = new Bundle();
                        bundle.putLong("current", current);
                        bundle.putLong("total", total);
                        msg.setData(bundle);
                        mainThreadHandler.sendMessage(msg);
                    }
                    // Flushed before success is reported; the stream itself is closed later in
                    // finally, after the success message is queued.
                    fileOutputStream.flush();
                    //这里回调
                    ABLog.e(TAG, " demo onResponse");
                    // The success message carries only the path, which the handler turns back into
                    // a File.
                    Message msg = new Message();
                    msg.obj = callBack;
                    msg.what = 2222;//下载
                    msg.arg1 = 22221;//成功
                    Bundle bundle = new Bundle();
                    bundle.putString("data", ABCommonUtility.filterString(destFilePath));
                    msg.setData(bundle);
                    mainThreadHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ABLog.i(TAG, e.toString());
                    // A part written before the failure would later pass for the whole file.
                    file.delete();
                    // Sent after the partial file is removed, so onFail never finds a truncated
                    // file left at the path.
                    Message msg = new Message();
                    msg.obj = callBack;
                    msg.what = 2222;//下载
                    msg.arg1 = 22222;//失败
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", -1);
                    msg.setData(bundle);
                    mainThreadHandler.sendMessage(msg);
                } finally {
                    // Runs on every path once the response arrives. A stream that was never opened
                    // is still null and is skipped.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        // A close error is only logged; the success or failure message was already
                        // queued before this point.
                        e.printStackTrace();
                        ABLog.i(TAG, e.toString());
                    }
                }
            }
        });
    }

    /**
     * 请求接口回调
     */
    public interface ReqeuestCallback {
        /**
         * 请求成功回调
         *
         * @param json
         */
        void onSuccess(String json);

        /**
         * 请求失败
         */
        void onFail();
    }

    /**
     * 下载文件回调
     */
    public interface DownloadCallback {
        /**
         * 下载成功
         */
        void onSuccess(File destFile);

        /**
         * 下载失败
         */
        void onFail(int code);

        /**
         * 下载进度回调
         *
         * @param current
         * @param total
         */
        void onProgress(long current, long total);
    }
}
