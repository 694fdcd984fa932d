/*
 * Static entry points for requests made through OkHttpUtils. RequestBean objects are serialized
 * with fastjson and sent to apiUrl, either synchronously, returning an okhttp Response, or
 * asynchronously with an AbsCallback. Synchronous results become text in readBody or a file in
 * downloadFile, and both close the body. post, postPublic, request and requestWithoutCallback are
 * thin aliases that end in postAsync. The URL fields are static and mutable, so each request uses
 * whatever value they hold when it is built.
 */
package cn.elvavel.www.smartstandard.network.okhttp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.utils.IOUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class HttpHelper {

    public static final int timeoutMs = 20 * 1000;
        /**
         * postSync, postAsync, postAsyncCached and getAsync all target this address; getSync and
         * downloadFile take their own URL instead.
         */
        public static String apiUrl = "http://api.standards.example:10101/api/";

    // 服务器图片地址
    public static String imageUrl = "http://img.standards.example/sdcpic20180601/";

    // 标准页图（docpicture.php）所在地址
    public static String pictureUrl = "http://standards.example:10101/api/";

    /**
     * Serializes the bean and returns the Response from the chained call, or null when that call
     * throws IOException. The caller must close the body, for example through readBody.
     */
    public static Response postSync(RequestBean bean, Object tag) {
        String requestJsonString = JSON.toJSONString(bean);
        LogUtils.c("requestJsonString--" + requestJsonString);
        try {
            Response response = OkHttpUtils
                    .b(apiUrl)
                    .a(tag)
                    .g(requestJsonString)
                    .j();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern as postSync but with the given url and no JSON body; returns null on
     * IOException.
     */
    public static Response getSync(String url, Object tag) {
        try {
            Response response = OkHttpUtils
                    .a(url)
                    .a(tag)
                    .j();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole body as a string and closes it in finally, so the Response can't be read
     * again. Returns null for a null Response or a failed read.
     */
    public static String readBody(Response response) {
        if (response != null) {
            try {
                String body = response.body().string();
                return body;
            } catch (IOException e) {
                e.printStackTrace();
            } finally { // 及时关闭流
                response.body().close();
            }
        }
        return null;
    }

    /**
     * The apiUrl parameter hides the static field of the same name, so the download uses the URL
     * passed in. Returns false on no Response, an unsuccessful status or a write error. Throws
     * IllegalArgumentException, after closing the stream, when fileDir can't be created or isn't a
     * directory.
     */
    public static boolean downloadFile(String apiUrl, Object tag, @NonNull File fileDir,
                                       String fileName) {
        Response response = getSync(apiUrl, tag);
        if (response != null) {
            if (!response.isSuccessful()) {
                // The body is closed before returning so an unsuccessful response doesn't keep its
                // connection open.
                response.body().close();
                return false;
            }
            InputStream inputStream = response.body().byteStream();

            if (!fileDir.exists()) { // 如果目标文件路径不存在，则新建文件夹。
                boolean result = fileDir.mkdirs();
                if (!result) {
                    IOUtils.closeQuietly(inputStream);
                    throw new IllegalArgumentException("fileDir doesn't exist and can't be created");
                }
            }
            if (!fileDir.isDirectory()) {
                IOUtils.closeQuietly(inputStream);
                throw new IllegalArgumentException("fileDir is not Directory");
            }
            if (TextUtils.isEmpty(fileName)) {// 如果传过来的文件名称为空，则使用apiurl的尾部分割后的字符串作为文件名
                // Example: ".../docs/a.pdf" gives "a.pdf". With no separator, lastIndexOf returns
                // -1 and the whole URL becomes the name.
                int index = apiUrl.lastIndexOf(File.separator);
                fileName = apiUrl.substring(index + 1);
            }
            // An existing file with this name is overwritten, because FileOutputStream truncates
            // it.
            File desFile = new File(fileDir, fileName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Both streams are closed whether copying finished or failed; after a failure the
                // partly written file stays on disk.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(fileOutputStream);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns nothing; results reach the caller only through the callback.
     */
    public static void postAsync(RequestBean bean, Object tag, AbsCallback callback) {
        String requestJsonString = JSON.toJSONString(bean);
        LogUtils.c("requestJsonString--" + requestJsonString);
        OkHttpUtils
                .b(apiUrl)
                .a(tag)
                .g(requestJsonString)
                .b(callback);
    }

    /**
     * Differs from postAsync only in passing the JSON string a second time and
     * CacheMode.REQUEST_FAILED_READ_CACHE in the chain.
     */
    public static void postAsyncCached(RequestBean bean, Object tag, AbsCallback callback) {
        String requestJsonString = JSON.toJSONString(bean);
        LogUtils.c("requestJsonString--" + requestJsonString);
        OkHttpUtils
                .b(apiUrl)
                .a(tag)
                .g(requestJsonString)
                .b(requestJsonString)
                .a(CacheMode.REQUEST_FAILED_READ_CACHE)
                .b(callback);
    }

    /**
     * post, postPublic and request forward unchanged to postAsync, so changing postAsync changes
     * all three.
     */
    public static void post(RequestBean bean, Object tag, AbsCallback callback) {
        postAsync(bean, tag, callback);
    }

    public static void postPublic(RequestBean bean, Object tag, AbsCallback callback) {
        postAsync(bean, tag, callback);
    }

    public static void request(RequestBean bean, Object tag, AbsCallback callback) {
        postAsync(bean, tag, callback);
    }

    public static void requestWithoutCallback(RequestBean bean, Object tag) {
        // Goes through postAsyncDefault, which passes AbsCallback.h as the callback.
        postAsyncDefault(bean, tag);
    }

    public static void postAsyncDefault(RequestBean bean, Object tag) {
        postAsync(bean, tag, AbsCallback.h);
    }

    /**
     * The url argument is logged and passed in the same chain position as the JSON body in
     * postAsync, while the request still goes to apiUrl. ReloginCallBack uses this to re-send a
     * rewritten JSON body.
     */
    public static void getAsync(String url, Object tag, AbsCallback callback) {
        LogUtils.c("requestJsonString--" + url);
        OkHttpUtils
                .b(apiUrl)
                .a(tag)
                .g(url)
                .b(callback);
    }
}
