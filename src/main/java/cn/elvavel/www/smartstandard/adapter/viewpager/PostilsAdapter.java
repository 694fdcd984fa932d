/*
 * Pages through Postil items, handing each to a new PostilDetailFrag as the Parcelable argument
 * "postil". FragmentPagerAdapter calls getItem only when it has no fragment yet for that position,
 * so a fresh fragment is not built on every swipe.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.ui.fragment.PostilDetailFrag;

import java.util.List;

public class PostilsAdapter extends BaseFragPagerAdapter<Postil> {

    public PostilsAdapter(FragmentManager fm, List<Postil> items) {
        super(fm, items);
    }

    @Override
    public Fragment getItem(int position) {
        Postil postil = items.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("postil", postil);
        PostilDetailFrag postilDetailFrag = new PostilDetailFrag();
        postilDetailFrag.setArguments(bundle);

        return postilDetailFrag;
    }
}
