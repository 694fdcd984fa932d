/*
 * Builds one FunctionFrag page per FunctionNode, passing the node and list settings as fragment
 * arguments, and uses each node's caption as the page title. The constructor's tag picks those
 * settings once for all pages.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.elvavel.www.smartstandard.adapter.viewpager.BaseFragPagerAdapter;
import cn.elvavel.www.smartstandard.bean.responsebean.FunctionNodeResponse;
import cn.elvavel.www.smartstandard.ui.fragment.FunctionFrag;

import java.util.List;

public class FunctionFragAdapter extends BaseFragPagerAdapter<FunctionNodeResponse.FunctionNode> {
    private int sortType;
    private int fileKind;
    private boolean needSearchBar = true;
    private boolean needSortBar = true;

    public FunctionFragAdapter(FragmentManager fm, List<FunctionNodeResponse.FunctionNode> items, int tag) {
        super(fm, items);
        // tag 1 gives fileKind 3 with sortType 2 and both bars. tag 2 or 5 gives fileKind 9,
        // sortType 1 and no bars. Any other tag keeps sortType 2 and both bars, and leaves
        // fileKind at its default of 0.
        this.sortType = 2;
        if (tag == 1) {
            this.fileKind = 3;
        } else if (tag == 2 || tag == 5) {
            this.fileKind = 9;
            this.sortType = 1;
            needSearchBar = false;
            needSortBar = false;
        }
    }

    @Override
    public Fragment getItem(int i) {
        FunctionNodeResponse.FunctionNode node = items.get(i);
        // The fragment receives these settings only through the argument keys below, so whatever
        // reads them must use the same strings. Each call creates a new fragment.
        Bundle bundle = new Bundle();
        bundle.putParcelable("node", node);
        bundle.putInt("sortType", sortType);
        bundle.putInt("fileKind", fileKind);
        bundle.putBoolean("needSearchBar", needSearchBar);
        bundle.putBoolean("needSortBar", needSortBar);
        FunctionFrag frag = new FunctionFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FunctionNodeResponse.FunctionNode node = items.get(position);
        return node.caption;
    }
}
