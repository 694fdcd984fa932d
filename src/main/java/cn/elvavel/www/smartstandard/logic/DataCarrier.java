/*
 * Caches a standard's page images in the image directory and records the cached state in the local
 * auth store. startCache checks the stored Auth and the shared in-progress list. It then starts
 * DownloadImageTask on the thread pool, at once on Wi-Fi and after a confirm dialog on other
 * networks. The task fetches the page URL list from the server and downloads only pages whose
 * stdNo_pageNo.jpg file is absent, showing percent progress in the dialog. It then asks the server
 * for the edit time and saves an Auth of type 2 with the cache size. onDownloadFinished closes the
 * dialog, clears the in-progress entry and posts ImagesDownLoadSuccessfulEvent when pages were
 * fetched.
 */
package cn.elvavel.www.smartstandard.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.EventBean.ImagesDownLoadSuccessfulEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.LocalStdUpdateRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.LocalStdUpdateResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.PictureAdressResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.JsonUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 标准图片的
 * 加载|缓存 .
 */

public class DataCarrier {

    private AuthDao authDao;
    /**
     * Standard number last passed to startCache; the non-Wi-Fi confirm listener reads it at click
     * time, and onDownloadFinished resets it to -1.
     */
    private int currentId;
    /**
     * Only gates the percent text; the progress dialog is still shown when a download starts.
     */
    private boolean showProgress = true;

    /**
     * Static, so every DataCarrier shares it: holds standard numbers with a task in flight, added
     * before the task starts and removed in onDownloadFinished, so a second download of the same
     * standard is refused.
     */
    private static List<Integer> downloadingIds = new ArrayList<>();

    public DataCarrier() {
        authDao = new AuthDao();
    }


    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Example: standard 5, page 2 gives 5_2.jpg; downloadPages parses this pattern back to find
     * cached pages, and the other methods match on the stdNo_ prefix.
     */
    private String getPageFileName(int stdNo, int pageNo) {
        return String.valueOf(stdNo).concat("_").concat(String.valueOf(pageNo)).concat(".jpg");
    }

    /**
     * Starts caching only when no Auth exists or its stdType is 0 or below; otherwise it reports
     * that the standard is already cached.
     */
    public void startCache(int id, final Activity activity) {
        currentId = id;
        Auth auth = authDao.queryAuth(id);
        if (auth == null || auth.stdType <= 0) {

            // A standard already in downloadingIds gets a toast and no second task.
            for (Integer integer : downloadingIds) {
                if (integer == id) {
                    ToastUtils.showUniqueToast("缓存中");
                    return;
                }
            }

            if (!TDevice.isNetworkAvailable()) {
                ToastUtils.showUniqueToastResId(R.string.network_error);
                return;
            }

            // Wi-Fi starts at once; any other connection type first asks for confirmation.
            if (TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                DialogUtils.showProgressDialog(activity, activity.getString(R.string.waiting), "缓存中");
                downloadingIds.add(id);
                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
            } else {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtils.showProgressDialog(activity, activity.getString(R.string.waiting), "缓存中");
                        // Reads currentId when the button is pressed, not the id captured when the
                        // dialog opened.
                        downloadingIds.add(currentId);
                        new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentId);
                    }
                };
                DialogUtils.showConfirmDialog(activity, UIUtils.getString2(R.string.confirm_no_wifi_download),
                        UIUtils.getString2(R.string.confirm),
                        null,
                        listener, null);
            }
        } else {
            ToastUtils.showUniqueToast("已缓存,无需继续缓存");
            // When getAuthCount reports no row for this id, a copy of the queried Auth is saved
            // with the same type, size and edit time.
            if (authDao.getAuthCount(id) == 0) {
                authDao.saveAuth(new Auth(id, auth.stdType, auth.stdSize, auth.editTime));
            }
        }
    }

    /**
     * Runs downloadPages on a background thread, turns publishProgress percentages into dialog
     * text, and hands the result array to onDownloadFinished on the UI thread. A null result means
     * the URL list could not be fetched; an empty one means every page was already on disk.
     */
    private class DownloadImageTask extends AsyncTask<Integer, Integer, boolean[]> {
        private int taskStdNo;

        @Override
        protected boolean[] doInBackground(Integer... params) {
            // Must be set before downloadPages, since fetchPageUrls builds its request from
            // taskStdNo.
            taskStdNo = params[0];
            return downloadPages(params);
        }

        @Override
        protected void onPostExecute(boolean[] result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showDownloadProgress(values);
        }



        protected boolean[] downloadPages(Integer... params) {

            int stdNo = params[0];

            boolean[] downloadResults;
            // A failed request, a server error or zero pages makes the task return null.
            List<String> pageImageUrls = fetchPageUrls();
            if (pageImageUrls == null || pageImageUrls.size() == 0) return null;

            File storageDir = UIUtils.getImageDir();

            int totalPage = pageImageUrls.size();
            // Without an existing image directory every page is downloaded, as in the case with no
            // local files.
            if (storageDir.exists() && storageDir.isDirectory()) {
                final String prefix = String.valueOf(stdNo).concat("_");
                File[] files = storageDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith(prefix);
                    }
                });
                // No file with this prefix means a full download. Fewer files than pages means
                // only the missing pages are fetched. As many or more means nothing is downloaded
                // and an empty array is returned.
                if (files != null && files.length != 0) {
                    if (files.length < totalPage) {
                        int localFileCount = files.length;
                        int[] localFilePageNos = new int[localFileCount];
                        for (int i = 0; i < localFileCount; i++) {
                            File file = files[i];
                            String fileName = file.getName();
                            // Relies on every matched file being named stdNo_pageNo.jpg as
                            // getPageFileName writes it; for 5_3.jpg the underscore is at 1 and
                            // .jpg at 3, giving page 3.
                            int pageEnd = fileName.indexOf(".jpg");
                            int underline = fileName.indexOf("_");
                            int pageNo = Integer.parseInt(fileName.substring(underline + 1, pageEnd));
                            localFilePageNos[i] = pageNo;
                        }
                        // Starts from every page 1..totalPage and removes the cached ones, leaving
                        // the pages to fetch in ascending order.
                        List<Integer> notCachedPageNo = new ArrayList<>();
                        for (int i = 1; i <= totalPage; i++) {
                            notCachedPageNo.add(i);
                        }

                        for (int localFilePageNo : localFilePageNos) {
                            // Integer.valueOf makes this remove the value rather than the element
                            // at that index.
                            notCachedPageNo.remove(Integer.valueOf(localFilePageNo));
                        }

                        // Example: 5 pages with 5_1.jpg and 5_3.jpg on disk leave pages 2, 4 and
                        // 5, so length is 3 and the results array holds one flag per missing page,
                        // in that order.
                        int length = totalPage - localFileCount;
                        downloadResults = new boolean[length];
                        for (int i = 0; i < length; i++) {
                            int pageNo = notCachedPageNo.get(i);
                            // URLs are listed from page 1, so page n is at index n - 1.
                            String urlNeedDownload = pageImageUrls.get(pageNo - 1);
                            boolean downloadResult = HttpHelper.downloadFile(urlNeedDownload, this, storageDir, getPageFileName(stdNo, pageNo));
                            downloadResults[i] = downloadResult;
                            // Percent of this run's downloads, not of all pages: with length 3 it
                            // reports 33, 67 and 100.
                            publishProgress(Math.round((float) (i + 1) / length * 100));
                        }
                        // Runs even if some downloads failed; each flag in downloadResults records
                        // whether that file was fetched.
                        updateAuthState(stdNo);
                    } else {
                        // Already fully cached: the empty array tells onDownloadFinished to show
                        // has_local_data, and the Auth is still refreshed.
                        downloadResults = new boolean[0];
                        updateAuthState(stdNo);
                    }
                } else {
                    // Full download of pages 1..totalPage into stdNo_pageNo.jpg files.
                    downloadResults = new boolean[totalPage];
                    for (int i = 0; i < totalPage; i++) {
                        String pageUrl = pageImageUrls.get(i);
                        boolean downloadResult = HttpHelper.downloadFile(pageUrl, this, storageDir, getPageFileName(stdNo, i + 1));
                        downloadResults[i] = downloadResult;
                        publishProgress(Math.round((float) (i + 1) / totalPage * 100));
                    }
                    updateAuthState(stdNo);
                }
            } else {
                downloadResults = new boolean[totalPage];
                for (int i = 0; i < totalPage; i++) {
                    String pageUrl = pageImageUrls.get(i);
                    boolean downloadResult = HttpHelper.downloadFile(pageUrl, this, storageDir, getPageFileName(stdNo, i + 1));
                    downloadResults[i] = downloadResult;
                    publishProgress(Math.round((float) (i + 1) / totalPage * 100));
                }
                updateAuthState(stdNo);
            }

            return downloadResults;
        }

        /**
         * Asks the server for the standard's latest edit time asynchronously, then stores an Auth
         * with stdType 2 and the current on-disk size from ImgCarrier.getCacheSize.
         */
        private void updateAuthState(final int stdNo) {
            HttpHelper.postAsync(new LocalStdUpdateRequest(String.valueOf(stdNo)), this, new JsonCallBack<LocalStdUpdateResponse>(LocalStdUpdateResponse.class) {
                @Override
                public void handleBean(boolean fromCache, LocalStdUpdateResponse bean, Request request, @Nullable Response response) {
                    // Falls back to "0" when the response has no records; otherwise the first
                    // record's sdcmaxtime is used.
                    String localEditTime = "0";
                    if (bean.records != null && bean.records.size() > 0) {
                        localEditTime = bean.records.get(0).sdcmaxtime;
                    }
                    final String editTime = localEditTime;
                    ThreadManager.execute2(new Runnable() {
                        @Override
                        public void run() {
                            // The database write is handed to ThreadManager.execute2 instead of
                            // running inside the callback.
                            authDao.saveAuth(new Auth(stdNo, 2, ImgCarrier.getCacheSize(stdNo),
                                    editTime));
                        }
                    });
                }
            });
        }

        /**
         * Posts synchronously and is called from doInBackground, off the UI thread. Returns one
         * URL per page, built from the response's base url and pagecount. Returns null on no
         * response, unparsable JSON, a nonzero err (shown as a toast) or an IOException.
         */
        @Nullable
        private List<String> fetchPageUrls() {
            List<String> pageImageUrls = null;
            Response response = HttpHelper.postSync(new NumberRequest("topical_docpicture", taskStdNo), this);
            if (response == null) return null;
            try {
                String string = response.body().string();
                PictureAdressResponse body = JsonUtils.fromJson(string, PictureAdressResponse.class);
                if (body == null) return null;
                if (body.err == 0) {
                    pageImageUrls = new ArrayList<>();
                    String urlWithParams = body.url;
                    int totalPage = body.pagecount;
                    // Example: url "u", standard 5, page 2 gives "u?no=5&pageindex=2".
                    String urlTemplate = urlWithParams.concat("?no=").concat(String.valueOf(taskStdNo)).concat("&pageindex=%1$s");
                    for (int i = 0; i < totalPage; i++) {
                        pageImageUrls.add(String.format(urlTemplate, i + 1));
                    }
                } else {
                    ToastUtils.showUniqueToast(body.error);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The body is closed on every path, including the early returns.
                response.body().close();
            }
            return pageImageUrls;
        }

        /**
         * Runs on the UI thread for every outcome: whatever the result, the dialog is dismissed,
         * the id leaves downloadingIds and currentId becomes -1.
         */
        protected void onDownloadFinished(boolean[] result) {
            if (result == null) {
                ToastUtils.showUniqueToastResId(R.string.network_error);
            } else if (result.length == 0) {
                ToastUtils.showUniqueToastResId(R.string.has_local_data);
            } else {
                // A failed file is only logged by its index in the results array, and the success
                // event is still posted. After a partial download that index is the position in
                // the missing-page list, not the page number.
                for (int i = 0; i < result.length; i++) {
                    boolean downloadResult = result[i];
                    if (!downloadResult) {
                        LogUtils.c("images下载缺页-页数-" + i);
                    }
                }
                EventBus.getDefault().post(new ImagesDownLoadSuccessfulEvent());
            }
            DialogUtils.dismissDialog();
            // The Integer cast selects remove(Object); with a plain int it would remove by index.
            downloadingIds.remove((Integer) taskStdNo);
            currentId = -1;
        }

        /**
         * Receives the rounded percent from publishProgress, from 0 to 100.
         */
        protected void showDownloadProgress(Integer... values) {
            if (showProgress) {
                DialogUtils.updateProgressMessage("缓存进度..." + values[0] + "%");
            }
        }
    }
}
