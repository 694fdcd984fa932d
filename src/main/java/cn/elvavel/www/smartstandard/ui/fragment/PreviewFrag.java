/*
 * Shows a paged preview for one document number. The arguments supply the number, a share number
 * and two prices, which go into a PreviewPagerAdapter on the HackyViewPager. Its items come from
 * UIUtils.buildDocPictureUris(sdcno, 3). ButterKnife binds the views in createContentView, and
 * onDestroyView releases the binding.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.PreviewPagerAdapter;
import cn.elvavel.www.smartstandard.ui.customview.HackyViewPager;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class PreviewFrag extends BaseFragment {
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.preview_viewpager)
    HackyViewPager viewPager;
    @BindView(R.id.rlCommonNav)
    RelativeLayout rlCommonNav;
    private Unbinder binding;
    private PreviewPagerAdapter adapter;
    int shareNo;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_preview, container, false);
        binding = ButterKnife.bind(this, view);
        // A clickable nav bar consumes touches itself, so they do not pass to the views beneath
        // it.
        tvNavTitle.setText("预览");
        rlCommonNav.setClickable(true);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Any int or float argument that is absent reads as 0.
        int sdcno = arguments.getInt("no");
        shareNo = arguments.getInt("shareno");
        float ePrice = arguments.getFloat("ePrice");
        int pointPrice = arguments.getInt("pointPrice");
        adapter = new PreviewPagerAdapter(viewPager,this, sdcno, ePrice, shareNo, pointPrice);
        viewPager.setAdapter(adapter);
       adapter.setItems(UIUtils.buildDocPictureUris(sdcno, 3));
    }

    /**
     * When the fragment starts again on page 2, 3 or 4, the adapter reports a data change so the
     * ViewPager queries it again. Pages 0, 1 and 5 onward are left as they are.
     */
    @Override
    public void onStart() {
        super.onStart();
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 1 && currentItem < 5) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
