/*
 * Loads the clauses of one standard, or of a list of standards one after another, and reports them
 * through EventBus as a ClauseEvent. The standard's Auth row decides the source: type 1 reads the
 * local database, and any other type requests the clauses over the network and then saves them.
 * Saving first requests the latest update time and then writes clauses and the Auth record on a
 * worker thread. In batch mode (constructed with a list and started by startLoading) the next
 * standard is requested only after a save finishes, and no events are posted for network loads.
 */
package cn.elvavel.www.smartstandard.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.EventBean.ClauseEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ClauseRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.LocalStdUpdateRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.LocalStdUpdateResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.ClauseDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ClauseCarrier{

    /**
     * Both DAOs are used from the calling thread in loadClauses and from worker threads in
     * saveClauses and loadClausesFromDb.
     */
    private ClauseDao clauseDao = new ClauseDao();
    private AuthDao authDao = new AuthDao();


    /**
     * Null when built with the no-argument constructor; that null is what marks single-standard
     * mode, where network results are posted as events.
     */
    private List<Integer> stdNumbers;
    private int currentIndex;//当前加载到 stdNumbers 中的位置

    private int stdType;//当前标准的权限类型，取自 Auth.stdType，无记录时为0

    /**
     * Only this constructor enables batch loading; startLoading must be called to begin.
     */
    public ClauseCarrier(List<Integer> stdNumbers) {
        this();
        this.stdNumbers = stdNumbers;
    }

    public ClauseCarrier() {
    }

    //类型为1时从本地数据库读取条文，否则从网络请求
    public void loadClauses(final int stdNumber) {

        // stdType is stored in the field because saveClauses reads it later, on a worker thread,
        // to choose between insert and update.
        Auth auth = authDao.getAuth(stdNumber);
        stdType = auth == null ?  0 : auth.stdType;

        if(stdType == 1){

            loadClausesFromDb(stdNumber);

            // The local read is queued on a worker thread first; this check runs on the calling
            // thread and inserts an Auth row of type 1 copying size, edit time and unSave from the
            // fetched record.
            if (authDao.countByStdNo(stdNumber) == 0){

                authDao.insertAuth(new Auth(stdNumber, 1, auth.stdSize, auth.editTime,
                        auth.unSave));

            }


        }else{
            // Success saves the clauses; the three failure callbacks each post an empty event. In
            // batch mode a failure also ends the chain, because the next standard is only
            // requested from saveClauses.
            HttpHelper.postAsync(new ClauseRequest(stdNumber), this, new JsonCallBack<ClauseResponse>(ClauseResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, ClauseResponse clauseResponse, Request request, @Nullable Response response) {

                    List<Clause> clauses=clauseResponse.getRecords();
                    saveClauses(clauses, clauseResponse.stdno);
                    //批量加载时不发送事件
                    if (stdNumbers == null) {
                        postClauseEvent(clauses);
                    }

                }


                @Override
                public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.handleError(isFromCache, call, response, e);
                    postClauseEvent(null);

                }

                @Override
                public void showError(boolean isFromLocalCache, @NonNull ClauseResponse clauseResponse, Request request, @Nullable Response response) {
                    super.showError(isFromLocalCache, clauseResponse, request, response);
                    postClauseEvent(null);

                }

                @Override
                public void logParseError(boolean isFromLocalCache, Request request, Response response) {
                    super.logParseError(isFromLocalCache, request, response);
                    postClauseEvent(null);

                }
            });
        }



    }

    /**
     * An empty or null clause list saves nothing and, in batch mode, stops the chain, since the
     * step to the next standard sits inside the save callback.
     */
    private void saveClauses(final List<Clause> clauses, final int stdNo) {

        //请求条文的最新更新时间后，把条文和权限记录保存到本地

        if(clauses != null && clauses.size() > 0){

            HttpHelper.postAsync(
                    new LocalStdUpdateRequest(String.valueOf(stdNo)),
                    this, new JsonCallBack<LocalStdUpdateResponse>(LocalStdUpdateResponse.class) {

                            @Override
                            public void handleBean(boolean isFromCache, final LocalStdUpdateResponse localStdUpdateResponse,
                                                   Request request, @Nullable Response response) {

                                // The first record's sdcmaxtime becomes the stored update time;
                                // with no records the string "0" is stored.
                                final String r_maxtime = (localStdUpdateResponse.records != null &&

                                        localStdUpdateResponse.records.size() > 0) ?

                                        localStdUpdateResponse.records.get(0).sdcmaxtime : "0";

                                // Database writes run off the callback thread through
                                // ThreadManager.execute2.
                                ThreadManager.execute2(new Runnable() {
                                    @Override
                                    public void run() {

                                        long result;

                                        // Type 0 (no Auth row) inserts a new Auth; types 2 and -2
                                        // update the existing one; other types save nothing but
                                        // still advance the batch.
                                        if (stdType == 0){

                                            result = clauseDao.insertClauses(clauses, stdNo);

                                            // The insert result is written into the Auth record
                                            // only when it is not negative.
                                            if (result > -1) {

                                                authDao.insertAuth(new Auth(stdNo, 1, result, r_maxtime));

                                            }

                                        } else if(stdType == 2 || stdType == -2){

                                            result = clauseDao.insertClauses(clauses, stdNo);

                                            if (result > -1) {

                                                authDao.updateAuth(new Auth(stdNo, 1, result, r_maxtime));

                                                if (stdType == 2){
                                                    // Only type 2 clears the standard's cached images
                                                    // after saving.
                                                    ImgCarrier.deleteCache(stdNo);

                                                }



                                            }

                                        }

                                        //批量加载时继续加载下一个标准
                                        if (stdNumbers!=null && stdNumbers.size()>0){

                                            // Advances to the next standard and calls loadClauses
                                            // from this worker thread; the chain ends after the
                                            // last index.
                                            currentIndex++;

                                            if(currentIndex<stdNumbers.size()){

                                                loadClauses(stdNumbers.get(currentIndex));

                                            }

                                        }

                                    }
                                });

                            }
                    }
            );

        }


    }


    /**
     * Reads from the database on a worker thread and always posts an event, even in batch mode.
     */
    private void loadClausesFromDb(final int stdNumber) {
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {


                    List<Clause> clauses=clauseDao.getClausesByStandard(stdNumber);
                    postClauseEvent(clauses);
            }
        });

    }

    /**
     * Subscribers always receive a non-null list; failures and missing data arrive as an empty
     * list.
     */
    private void postClauseEvent(List<Clause> clauses) {
        if(clauses != null){
            EventBus.getDefault().post(new ClauseEvent(clauses));
        }else{
            //没有数据时发送空列表
            EventBus.getDefault().post(new ClauseEvent(new ArrayList<Clause>()));
        }
    }

    /**
     * Resets the position to 0 and loads the first standard; with a null or empty list it does
     * nothing.
     */
    public void startLoading() {

        if (stdNumbers!=null && stdNumbers.size()>0){
            currentIndex = 0;
            loadClauses(stdNumbers.get(currentIndex));

        }

    }

}
