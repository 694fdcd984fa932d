/*
 * Pages standards from PersonBookRequest into NormalStandardViewHolder rows. Each time a page
 * arrives, a task handed to ThreadManager.execute2 mirrors it into the TopicalDao store. addItems
 * appends and refreshes the list before scheduling that task. isSameQuery matches responses on
 * sort field and direction.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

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

public class    Person2BookAdapter extends BaseOkListAdapter<Standard,StandardsResponse> {
    private TopicalDao topicalDao;
    private Standard currentStandard;

    public Person2BookAdapter(PersonBookRequest request, Class<StandardsResponse> tClass) {
        super(request, tClass);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType,ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    @Override
    public void addItems( final List<Standard> newItems) {
        LogUtils.c("addDataFromList");
        // A null page is ignored. The task keeps a reference to newItems and reads it later, so
        // later changes to that list affect what gets stored.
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

    @Override
    protected boolean isSameQuery(StandardsResponse response) {
        PersonBookRequest req = (PersonBookRequest) request;
        return req.sortby == response.sortby && req.desc == response.desc;
    }

    /**
     * Inserts the whole page with arguments 1 and 0, then compares each standard's incoming edit
     * time with the one stored under its number. When the incoming time is later, the stored row
     * is deleted and the standard is queued, and the queue is reinserted in one call at the end.
     * For example, stored 10:00 with incoming 11:00 replaces the row, while equal times leave it.
     */
    private void updateTopicalRecords(List<Standard> list) {
        topicalDao = new TopicalDao(BaseApp.getContext());
        List<Standard> standardstoupdate = new ArrayList<>();
        topicalDao.insertStandards(list,1,0);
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
            topicalDao.insertStandards(standardstoupdate,1,0);
    }
}
