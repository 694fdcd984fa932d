/*
 * Shows one function section chosen by the "function" intent extra. It requests that section's
 * nodes from the server with a progress dialog, groups them into first-level pages and shows them
 * in a ViewPager. For type 2 the flat node list is turned into a tree: nodes whose parentno is 2
 * become pages, and buildTree hangs the rest under them. Any other type gets one page holding
 * every record. With a single page the tab strip is hidden and the title shown instead.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.FunctionFragAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FunctionNodeRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.FunctionNodeResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.customview.PagerSlidingTab;
import cn.elvavel.www.smartstandard.utils.DialogUtils;

import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：功能页面的实现
 */
public class FunctionActivity extends BaseActivity {

    /**
     * Comes from the "function" extra, -1 when absent. Only the value 2 selects tree building.
     */
    private int functionType;
    @BindView(R.id.first_layout_tv)
    TextView tvTitle;
    @BindView(R.id.first_layout_container)
    PagerSlidingTab firstContainer;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_function);
        ButterKnife.bind(this);
        // The "title" extra is read as a string resource id.
        tvTitle.setText(getIntent().getIntExtra("title",0));
    }

    @Override
    protected void initData() {
        functionType = getIntent().getIntExtra("function",-1);
        FunctionNodeRequest request = new FunctionNodeRequest(functionType);
        // The dialog is opened in onBefore and closed in onAfter, which is also passed any
        // exception.
        HttpHelper.postAsync(request,this,new JsonCallBack<FunctionNodeResponse>(FunctionNodeResponse.class){
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                DialogUtils.showProgressDialog(FunctionActivity.this,"请稍等","页面加载中");
            }

            @Override
            public void onResponse(boolean isFromCache, FunctionNodeResponse response, Request request, @Nullable Response rawResponse) {
                List<FunctionNodeResponse.FunctionNode> records = response.getRecords();
                // A null or empty record list sets up no pages, and the pager stays without an
                // adapter.
                if(records != null && records.size() > 0){
                    ArrayList<FunctionNodeResponse.FunctionNode> firstNodes = new ArrayList<>();
                    if(functionType == 2){
                        // 先逆序，再倒序取出父节点为2的节点作为第一层，然后为每个第一层节点构建子树
                        Collections.reverse(records);
                        for(int i = records.size()-1 ; i >= 0 ; i--){
                           FunctionNodeResponse.FunctionNode node =  records.get(i);
                            if(node.parentno == 2){
                                firstNodes.add(node);
                                records.remove(node);
                            }
                        }
                        // The remaining records are all candidate descendants, and each buildTree
                        // call removes the ones it attaches.
                        for(FunctionNodeResponse.FunctionNode firstNode : firstNodes){
                            buildTree(records,firstNode);
                        }
                    }else {
                        // Any other type wraps the whole record list, unchanged, in one node built
                        // from functionType and the current title text.
                        firstNodes.add(new FunctionNodeResponse.FunctionNode(functionType,0,tvTitle.getText().toString(),0,records));
                    }
                    //设置分页内容
                    setupPages(firstNodes);
                }
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable FunctionNodeResponse response, Call call, @Nullable Response rawResponse, @Nullable Exception e) {
                super.onAfter(isFromCache, response, call, rawResponse, e);
                DialogUtils.dismissDialog();
            }
        });
    }

    private void setupPages(List<FunctionNodeResponse.FunctionNode> firstNodes) {
        FunctionFragAdapter adapter = new FunctionFragAdapter(getSupportFragmentManager(),firstNodes,functionType);
        viewPager.setAdapter(adapter);
        // One page needs no tabs, so the plain title is shown in their place.
        if(firstNodes.size() == 1){
            firstContainer.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            firstContainer.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        }
        firstContainer.setViewPager(viewPager);
    }

    /**
     * Attaches each record whose parentno equals parentNode.no as a child, removes it from records
     * and recurses into it depth-first. Records whose parent never turns up stay in the list and
     * are not placed in any page. A children list is created only while records remain, so later
     * nodes may keep null children.
     */
    private void buildTree(List<FunctionNodeResponse.FunctionNode> records,FunctionNodeResponse.FunctionNode parentNode) {
        if(records != null && records.size() > 0){
            if(parentNode.children == null){
                parentNode.children = new ArrayList<>();
            }
            int i = records.size()-1;
            while (i >= 0) {
                FunctionNodeResponse.FunctionNode next = records.get(i);
                // Scanning from the end of the reversed list adds siblings in server order.
                if(next.parentno == parentNode.no){
                    parentNode.children.add(next);
                    records.remove(next);
                    buildTree(records,next);
                    // 列表已改变，从末尾重新遍历
                    i = records.size()-1;
                    continue;
                }
                i--;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes the progress dialog when the activity ends while the request is still
        // running.
        DialogUtils.dismissDialog();
    }

}
