/*
 * Pages standards into NormalStandardViewHolder rows and mirrors each page into TopicalDao,
 * passing 2 and the topical type given at construction. It also drives a count label: every
 * non-null response checked by isSameQuery updates that TextView with a document count before the
 * sort match is decided.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.utils.DateUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Personal2BookAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {

    /**
     * Written by isSameQuery, so it must be non-null whenever a non-null response is checked.
     */
    TextView countView = null;
    int topicalType;
    private TopicalDao topicalDao;
    private Standard currentStandard;


    public Personal2BookAdapter(int topicalType,TextView countView, PersonBookRequest request, Class<StandardsResponse> tClass) {
        super(request, tClass);
        this.countView = countView;
        this.topicalType = topicalType;
    }

    /**
     * Returns the request held by the base adapter, cast to the type given at construction.
     */
    public PersonBookRequest getRequest(){
        return (PersonBookRequest)request;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    /**
     * Appends and refreshes at once, then hands the database sync for the same list to
     * ThreadManager.execute2; a null page does nothing.
     */
    @Override
    public void addItems(final List<Standard> newItems) {
        LogUtils.c("addDataFromList");
        if (newItems == null) return;
        items.addAll(newItems);
        notifyDataSetChanged();
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                updateTopicalRecords(newItems);
            }
        });
    }

    /**
     * Inserts the page with 2 and the topical type. Then, for each standard whose incoming edit
     * time is later than the stored one, it deletes the stored row and reinserts those standards
     * in one batch at the end. Equal or earlier times leave the row as it is.
     */
    private void updateTopicalRecords(List<Standard> list) {
        topicalDao = new TopicalDao(BaseApp.getContext());
        List<Standard> standardstoupdate = new ArrayList<>();
        topicalDao.insertStandards(list,2,topicalType);
        for (Standard item : list) {
            long currentEdittime,latestEdittime;
            currentEdittime = DateUtils.parseDateTimeToMillis(topicalDao.findEditTime(item.no));
            latestEdittime = DateUtils.parseDateTimeToMillis(item.editTime);
            if (latestEdittime>currentEdittime){
                topicalDao.deleteByNo(item.no);
                standardstoupdate.add(item);
            }
        }
        if(standardstoupdate.size()>0)
            topicalDao.insertStandards(standardstoupdate,2,topicalType);
    }

    @Override
    public boolean isSameQuery(StandardsResponse response) {
        if(response == null)
            return false;
        // Shows datacount unless it is 0, in which case rowcount is used. For example, datacount 0
        // and rowcount 37 display "文档数：37".
        if (response.datacount==0)
            countView.setText("文档数："+String.valueOf(response.rowcount));
        else{
            countView.setText("文档数："+String.valueOf(response.datacount));
        }
        PersonBookRequest req = (PersonBookRequest) request;
        return req.sortby == response.sortby && req.desc == response.desc;
    }
}
