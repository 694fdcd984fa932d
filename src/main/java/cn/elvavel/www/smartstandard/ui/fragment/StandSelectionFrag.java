/*
 * Lets the user walk down a category tree, one level per screen. Each instance lists the children
 * of one parent number through StandardSelectAdapter. Tapping a row asks the server for that row's
 * children. If there are any, a new instance of this fragment for that row is added over the
 * current one, which is hidden and kept on the back stack. If there are none, the choice is posted
 * on EventBus as a SelectIndustryEvent and the hosting activity is closed.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.StandardSelectAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectIndustryEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.StandardSelectRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardSelectResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 逐级选择分类
 */

public class StandSelectionFrag extends BaseFragment implements View.OnClickListener {

    TextView titleView;
    ImageView backView;
    ListView listView;
    TextView completeView;
    StandardSelectAdapter adapter;

    /**
     * Parent number whose children are listed; 0 marks the top level, which gets a fixed title and
     * closes the activity on back.
     */
    int standardNo;
    String caption;
    String lastCaption;
    String sessionKey;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout)
                inflater.inflate(R.layout.newstandard_list, container, false);
        titleView = layout.findViewById(R.id.tvNavTitle);
        completeView = layout.findViewById(R.id.tvcomplete);
        backView = layout.findViewById(R.id.ivNavBack);
        listView = layout.findViewById(R.id.liststandard);

        // The listener reads adapter when a row is tapped, and adapter is assigned in initViews,
        // not here.
        setItemClickListener();
        return layout;
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StandardSelectResponse.StandardSelectItem item = adapter.getItem(position);
                handleItemSelect(item);
            }
        });
    }

    private void handleItemSelect(final StandardSelectResponse.StandardSelectItem item){
        // Only the number of returned records is used here: a non-empty result means the row is a
        // branch, and an empty one means it is a leaf.
        HttpHelper.postAsync(new StandardSelectRequest(item.no), this,
                new JsonCallBack<StandardSelectResponse>(StandardSelectResponse.class) {
                    @Override
                    public void handleBean(boolean isFromCache, StandardSelectResponse response, Request request, @Nullable Response response2) {
                        if(response.records.size() > 0){
                            Bundle arguments = new Bundle();
                            // The child gets no "lastcaption" argument, so its lastCaption reads
                            // as null.
                            arguments.putInt("no", item.no);
                            arguments.putString("caption", item.caption);
                            Fragment fragment = Fragment.instantiate(getContext(), StandSelectionFrag.class.getName(), arguments);
                            // Items with an empty caption are tagged "first".
                            String tag = TextUtils.isEmpty(item.caption) ? "first" : item.caption;
                            // Hiding rather than replacing keeps this level's views; popping the
                            // back stack reverses the transaction and shows this level again.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .hide(StandSelectionFrag.this).add(R.id.empty_page_frame, fragment, tag).addToBackStack("stack").commit();
                        }else{
                            // A row without children ends the selection: its caption and number
                            // are broadcast and the whole activity closes, dropping every level at
                            // once.
                            EventBus.getDefault().post(new SelectIndustryEvent(item.caption, item.no));
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        standardNo = arguments.getInt("no");
        lastCaption = arguments.getString("lastcaption");
        // At the top level the caption argument is ignored and the title is fixed.
        if(standardNo == 0){
            caption = "分类";
        }
        else {
            caption = arguments.getString("caption");
        }
        sessionKey = BaseApp.getSessionKey();

        titleView.setText(caption);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        adapter = new StandardSelectAdapter(getActivity());
        // The adapter is given the parent number before the first load is requested.
        adapter.setParentNo(standardNo);
        listView.setAdapter(adapter);

        adapter.loadNextPage();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNavBack:
                // At a child level the pop removes this instance and shows the hidden parent; at
                // the top level the activity is also finished, since there is no parent level to
                // return to.
                getActivity().getSupportFragmentManager().popBackStack();
                if (standardNo == 0)
                    getActivity().finish();
                break;
            case R.id.tvcomplete:
                // Completing is left to the adapter; this fragment posts no event and does not
                // finish here.
                adapter.confirmSelection();
                break;
            default:
                break;
        }
    }
}
