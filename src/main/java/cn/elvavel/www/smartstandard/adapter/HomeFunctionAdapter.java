/*
 * Shows six fixed function icons from a static list built once when the class loads and shared by
 * all instances. Each holder is a bare ImageView filling its cell. A click opens that function's
 * screen with its number and title. The tile at position 4 instead opens the technical screen, or
 * sends the user to login when the login check fails.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.HomeFunctionBean;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;

public class HomeFunctionAdapter extends BaseListAdapter<HomeFunctionBean> {
    /**
     * List order sets tile order and the functionNo values are not in sequence (1, 3, 4, 2, 6, 5).
     * For example, position 4 is func_professional with number 6.
     */
    static ArrayList<HomeFunctionBean> functions = new ArrayList<>();

    static {
        functions.add(new HomeFunctionBean(R.drawable.func_law, 1, R.string.func_law));
        functions.add(new HomeFunctionBean(R.drawable.func_safe_regulation, 3, R.string.func_safe_regulation));
        functions.add(new HomeFunctionBean(R.drawable.func_library, 4, R.string.func_library));
        functions.add(new HomeFunctionBean(R.drawable.func_news, 2, R.string.func_news));
        functions.add(new HomeFunctionBean(R.drawable.func_professional, 6, R.string.func_professional));
        functions.add(new HomeFunctionBean(R.drawable.func_consult, 5, R.string.func_consult));
    }

    public HomeFunctionAdapter(Context context) {
        super(context, functions);
    }

    @Override
    protected BaseViewHolder<HomeFunctionBean> createViewHolder(int viewType,ViewGroup parent) {
        return new FunctionHolder(parent);
    }

    class FunctionHolder extends BaseViewHolder<HomeFunctionBean> implements View
            .OnClickListener {
        ImageView iconView;

        public FunctionHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onBind(HomeFunctionBean data, int posInList) {
            // setBackgroundResource stretches the icon to the view's full size.
            iconView.setBackgroundResource(data.iconResId);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            iconView = new ImageView(context);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iconView.setOnClickListener(this);
            return iconView;
        }

        @Override
        public void onClick(View v) {
            // position is the tile's place in the list, so reordering the static list changes
            // which tile gets the special handling.
            if (position != 4) {
                PageUtils.startFunctionActivity(context,data.functionNo,data.titleResId);
            }else{
                // Login is forced only when all three hold: user kind at most 0, loginState equal
                // to 2, and network available. For example, a user of kind 0 with no connection
                // goes straight to the technical screen.
                if(BaseApp.getUserKind() <=0 && HttpUtils.loginState == 2 && TDevice.hasInternet()){
                    ToastUtils.showToastResId(R.string.error9988);
                    PageUtils.startLoginActivity(context);
                }else{
                    PageUtils.startTechnicalActivity(context);
                }
            }
        }
    }
}
