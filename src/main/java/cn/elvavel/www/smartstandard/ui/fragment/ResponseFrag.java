/*
 * Shows a list backed by ResponseAdapter and guards it by network and login state. initViews sets
 * the title and, if the network is up, the adapter. onStart recreates the adapter on each start
 * while online and logged in. When the user number is 0, it alternates between opening
 * LoginActivity and switching MainActivity back to tab 0.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ResponseAdapter;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

public class ResponseFrag extends BaseFragment {
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.listresponse)
    ListView listresponse;
    private Unbinder binding;
    /**
     * True means the next start without a login opens the login screen; false means the login
     * screen has already been shown once.
     */
    private boolean redirectedToLogin = true;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.response_list, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tvNavTitle.setText(R.string.main_tab_name_response);
        if(!TDevice.isNetworkAvailable()){
            ToastUtils.showUniqueToast("网络异常");
            return;
        }
        listresponse.setAdapter(new ResponseAdapter(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter on each start makes the list load again whenever the user returns here.
        if (TDevice.isNetworkAvailable()&&BaseApp.getUserNo() != 0) {
            listresponse.setAdapter(new ResponseAdapter(getActivity()));
        }
        // Trace for a logged-out user: the first start opens LoginActivity and sets the flag to
        // false. Coming back still logged out switches to tab 0 and sets it to true again, so the
        // next visit opens login again. The cast requires the host to be a MainActivity.
        if (BaseApp.getUserNo() == 0) {
            if (redirectedToLogin) {
                redirectedToLogin = false;
                startActivity(new Intent(getActivity(), LoginActivity.class));

            } else {
                //未登录时切回第一个页面
                ((MainActivity) getActivity()).switchTab(0);
                redirectedToLogin = true;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
