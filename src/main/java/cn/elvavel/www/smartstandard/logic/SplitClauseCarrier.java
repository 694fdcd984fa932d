/*
 * Loads the structured clauses of one standard from either the local database or the server, and
 * caches the clause images on disk. checkStandardUpdate reads the local Auth and asks the server
 * for the standard's latest edit time. If the standard is already stored and the server time sorts
 * higher, it deletes the old clauses, images and terms; onAfter then starts term loading and
 * loadClauses. loadClauses either posts the stored clauses and retries failed images listed in
 * auth.unSave, or pages through the server with ClauseCallback, which collects each page,
 * downloads image clauses, and requests the next page until the last one, when saveClauses writes
 * everything and a new Auth. The fields stdType, needsUpdate, clauses, clauseRequest and
 * unsavedNames are instance state shared by these callbacks.
 */
package cn.elvavel.www.smartstandard.logic;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.EventBean.ClauseEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.LocalStdUpdateRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.SplitClauseRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.LocalStdUpdateResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.ClauseDao;
import cn.elvavel.www.smartstandard.db.OnymDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.FileUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SplitClauseCarrier {
    /**
     * 0 when no Auth exists, otherwise Auth.stdType, and -2 once marked for update. loadClauses
     * reads 1 as stored locally; saveClauses reads 0 as insert, any other value as update, and 2
     * as also clearing the ImgCarrier cache.
     */
    private int stdType;
    /**
     * Stays false when the server returns no records.
     */
    private boolean needsUpdate;

    /**
     * Each successful page creates a new ClauseCallback for the next request, so pages load one
     * after another.
     */
    class ClauseCallback extends JsonCallBack<ClauseResponse> {
        public ClauseCallback() {
            super(ClauseResponse.class);
        }

        @Override
        public void handleBean(boolean isFromCache, final ClauseResponse response, Request request, @Nullable Response response1) {
            List<Clause> data = response.getRecords();
            // The response's stdno is copied onto each clause; downloadImage later uses it to
            // build image URLs.
            for (Clause clause : data) {
                clause.stdno = response.stdno;
            }
            clauses.addAll(data);
            //下载图片
            downloadImages(data);
            //设置下次加载内容
            clauseRequest.pagesize = response.pagesize;
            clauseRequest.pageindex = clauseRequest.pageindex + 1;
            // Example: if pageindex was 2 and pagecount is 3, it becomes 3, and 3 >= 3, so no
            // further request is sent and saveClauses runs.
            boolean needsSave = clauseRequest.pageindex >= response.pagecount;
            if (!needsSave) {
                //继续加载
                HttpHelper.postAsync(clauseRequest, "", new ClauseCallback());
            } else {
                saveClauses();
            }
            // The end flag is true only on the last page, after the save has been started.
            postClauseEvent(data, needsSave);
        }

        @Override
        public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // Any failure posts an empty end event; pages already in clauses are not saved.
            super.handleError(isFromCache, call, response, e);
            postClauseEvent(null, true);
        }

        @Override
        public void showError(boolean isFromCache, @NonNull ClauseResponse response, Request request, @Nullable Response response1) {
            super.showError(isFromCache, response, request, response1);
            postClauseEvent(null, true);
        }

        @Override
        public void logParseError(boolean isFromCache, Request request, Response response) {
            super.logParseError(isFromCache, request, response);
            postClauseEvent(null, true);
        }
    }

    private ClauseDao clauseDao = new ClauseDao();
    private AuthDao authDao = new AuthDao();
    /**
     * Collects every page until saveClauses writes it and then clears it.
     */
    private List<Clause> clauses = new ArrayList<>();
    private SplitClauseRequest clauseRequest;
    /**
     * Captions whose image download failed, separated by semicolons; written to Auth.unSave so
     * cacheImages can retry them.
     */
    private StringBuffer unsavedNames = new StringBuffer();


    public void checkStandardUpdate(final int stdno) {
        Auth auth = authDao.getAuth(stdno);
        this.stdType = auth == null ? 0 : auth.stdType;
        // With no Auth or a null editTime this is empty, and any non-empty server time compares
        // greater, so needsUpdate becomes true.
        final String localEditTime = auth == null ? "" : auth.editTime == null ? "" : auth.editTime;
        final String stdnoText = String.valueOf(stdno);
        LocalStdUpdateRequest request = new LocalStdUpdateRequest(stdnoText);
        final Auth finalAuth = auth;
        HttpHelper.postAsync(request, this,
                new JsonCallBack<LocalStdUpdateResponse>(LocalStdUpdateResponse.class) {
                    @Override
                    public void handleBean(boolean isFromCache, LocalStdUpdateResponse response, Request request, @Nullable Response response1) {
                        List<LocalStdUpdateResponse.StandardInfo> infoList = response.getRecords();
                        if (infoList != null && infoList.size() > 0) {
                            String updateTime = infoList.get(0).sdcmaxtime;
                            LogUtils.c((Object) ("标准更新时间: " + updateTime));
                            LogUtils.c((Object) ("本地更新时间: " + localEditTime));
                            // Plain lexicographic String comparison of the two time texts.
                            needsUpdate = updateTime.compareTo(localEditTime) > 0;
                            // Only a standard that already has an Auth is purged. Setting stdType
                            // to -2 makes loadClauses download from the server and makes
                            // saveClauses update rather than insert.
                            if (stdType != 0 && needsUpdate) {
                                String stdnoText = String.valueOf(stdno);
                                authDao.markForUpdate(stdnoText);
                                stdType = -2;
                                LogUtils.c((Object) ("标准等待更新: " + stdno));
                                List<Integer> stdArr = new ArrayList<Integer>();
                                stdArr.add(stdno);
                                LogUtils.c((Object) ("旧结构化数据是否完全删除: " + new ClauseDao().deleteClausesByStandards(stdArr)));
                                LogUtils.c((Object) ("图片缓存是否完全删除: " + FileUtils.deleteDir(imageCacheDir(stdno))));
                                LogUtils.c((Object) ("术语删除条数: " + new OnymDao().deleteOnymsByStandard(stdno)));
                            }
                            // With no Auth, leftover clause rows for this standard number are
                            // deleted before the fresh download.
                            if (stdType == 0) {
                                List<Integer> stdArr = new ArrayList<Integer>();
                                stdArr.add(stdno);
                                LogUtils.c((Object) ("旧结构化数据是否完全删除: " + new ClauseDao().deleteClausesByStandards(stdArr)));
                            }
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable LocalStdUpdateResponse response, Call call, @Nullable Response response1, @Nullable Exception e) {
                        super.onAfter(isFromCache, response, call, response1, e);
                        // Term and clause loading start from onAfter, not from handleBean.
                        OnymCarrier onymCarrier = new OnymCarrier();
                        onymCarrier.loadOnym(stdno);
                        loadClauses(stdno, finalAuth);
                    }
                });
    }

    private void loadClauses(int stdno, Auth auth) {
        // auth is non-null here: stdType becomes 1 only when it is copied from an existing Auth.
        if (stdType == 1 && !needsUpdate) {
            loadLocalClauses(stdno);
            // Rebuilt with stdType 1 from the stored values; it is inserted only when countByStdno
            // finds no row for this standard.
            Auth authTemp = new Auth(stdno, 1, auth.stdSize, auth.editTime, auth.unSave);
            if (authDao.countByStdno(stdno) == 0) {
                LogUtils.c((Object) "无此账号权限,添加");
                authDao.insertAuth(authTemp);
            }
            cacheImages(stdno, authTemp);
        } else {
            // Kept in a field so ClauseCallback can advance the same request page by page.
            clauseRequest = new SplitClauseRequest(stdno, 0, 0);
            HttpHelper.postAsync(clauseRequest, this, new ClauseCallback());
        }
    }

    private void loadLocalClauses(final int stdno) {
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                // The whole stored list goes out as one event with end = true.
                postClauseEvent(clauseDao.getClausesByStandard(stdno), true);
            }
        });

    }

    private void postClauseEvent(List<Clause> clauses, boolean end) {
        if (clauses != null) {
            EventBus.getDefault().post(new ClauseEvent(clauses, end));
        } else {
            EventBus.getDefault().post(new ClauseEvent(new ArrayList<Clause>(), end));
        }
    }

    //本地缓存图片
    private void cacheImages(int stdno, final Auth auth) {
        String imageNamesText = auth.unSave;
        // A null or empty unSave means there are no failed images to retry.
        if (TextUtils.isEmpty(imageNamesText)) {
            return;
        }
        String[] imageNames = imageNamesText.split(";");
        if (imageNames.length > 0) {
            final File cacheDir = imageCacheDir(stdno);
            FileUtils.createDir(cacheDir);
            for (String name : imageNames) {
                downloadImage(cacheDir, name, stdno);
            }
            // After 5 seconds on the app handler, unsavedNames as collected by then replaces
            // auth.unSave and is written back; an empty buffer clears the list.
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (unsavedNames != null) {
                        auth.unSave = unsavedNames.toString();
                        authDao.updateAuth(auth);
                    }
                }
            }, 5 * 1000);

        }

    }

    private void saveClauses() {
        // If nothing was downloaded, no Auth is written.
        if (clauses == null || clauses.size() == 0) {
            return;
        }
        final int stdno = clauseRequest.stdno;
        LocalStdUpdateRequest request = new LocalStdUpdateRequest(String.valueOf(stdno));
        HttpHelper.postAsync(request, this,
                new JsonCallBack<LocalStdUpdateResponse>(LocalStdUpdateResponse.class) {
                    @Override
                    public void handleBean(boolean isFromCache, LocalStdUpdateResponse response, Request request, @Nullable Response response1) {
                        // The server's sdcmaxtime becomes the stored editTime, or "0" when no
                        // records come back.
                        final String editTime = response.records != null && response.records.size() > 0 ? response.records.get(0).sdcmaxtime : "0";
                        ThreadManager.execute2(new Runnable() {
                            @Override
                            public void run() {
                                long stdSize = clauseDao.insertClauses(clauses, stdno);
                                //统计图片大小
                                if (stdSize > -1) {
                                    long imageSize = FileUtils.getDirSize(imageCacheDir(stdno));
                                    if (imageSize > -1) {
                                        // Example: 120000 from the clause insert plus a 30000
                                        // image directory gives stdSize 150000.
                                        stdSize = stdSize + imageSize;
                                    }
                                    final Auth auth = new Auth(stdno, 1, stdSize, editTime, unsavedNames.toString());
                                    // With no prior Auth it inserts. Otherwise it updates, and
                                    // also inserts when countByStdno finds no row.
                                    if (stdType == 0) {
                                        authDao.insertAuth(auth);
                                    } else {
                                        authDao.updateAuth(auth);
                                        if (stdType == 2) {
                                            ImgCarrier.deleteCache(stdno);
                                        }
                                        if (authDao.countByStdno(stdno) == 0) {
                                            LogUtils.c((Object) "无此账号权限,添加");
                                            authDao.insertAuth(auth);
                                        }
                                    }
                                }
                                // Cleared on the worker thread after the save, including when
                                // insertClauses returned a negative value.
                                clauses.clear();
                            }
                        });
                    }
                });
    }

    private void downloadImages(List<Clause> clauses) {
        if (clauses == null || clauses.size() == 0) {
            return;
        }
        File cacheDir = imageCacheDir(clauseRequest.stdno);
        FileUtils.createDir(cacheDir);
        for (Clause clause : clauses) {
            //2 为图片条款
            if (clause.genre != 2) {
                continue;
            }
            String imageName = clause.caption.trim();
            downloadImage(cacheDir, imageName, clause.stdno);
        }
    }


    private void downloadImage(final File dir, final String caption, int stdno) {
        String imageUrl = BusinessUtils.getClauseImageUrl(caption, stdno);
        // The cached file is named with BusinessUtils.encryptString of the caption, not with the
        // caption itself.
        final String fileName = BusinessUtils.encryptString(caption);
        Glide.with(BaseApp.getContext()).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                // Glide's downloaded file is copied into the standard's cache directory; only a
                // successful copy is logged.
                File toFile = new File(dir, fileName);
                if (FileUtils.copyFile(file, toFile)) {
                    LogUtils.b((Object) ("图片 " + caption + " 成功地址: " + toFile));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.d("图片 " + caption + " 缓存失败");
                // The separator goes only between names; for example a failure for a and then for
                // b gives "a;b".
                if (unsavedNames.length() > 0) {
                    unsavedNames.append(";");
                }
                unsavedNames.append(caption);
            }
        });
    }

    @NonNull
    private File imageCacheDir(int stdno) {
        File homeDir = BaseApp.getContext().getFilesDir();
        // Images are stored under the app-private files directory in a folder named after the
        // standard number; for example stdno 42 gives files/42. checkStandardUpdate deletes the
        // same folder when it purges a standard.
        File cacheDir = new File(homeDir, String.valueOf(stdno));
        return cacheDir;
    }


}
