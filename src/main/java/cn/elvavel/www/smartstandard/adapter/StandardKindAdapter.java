/*
 * Supplies eight fixed standard classification kinds, each drawn only as its icon. The constructor
 * fills the base items list, and the order of that list is the display order.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.StandardKind;

public class StandardKindAdapter extends BaseListAdapter<StandardKind> {

    public StandardKindAdapter(Context context) {
        super(context);

        // Each entry holds a name, a numeric code and an icon. The codes follow no display order:
        // the first is 1, the second 3 and the last 2.
        items.add(new StandardKind("中标分类", 1, R.mipmap.book_detail_zhongbiao));
        items.add(new StandardKind("ICS分类", 3, R.mipmap.book_detail_ics));
        items.add(new StandardKind("UDC分类", 7, R.mipmap.book_detail_udc));
        items.add(new StandardKind("地方分类", 8, R.mipmap.book_detail_difang));
        items.add(new StandardKind("国内标准", 6, R.mipmap.book_detail_guonei));
        items.add(new StandardKind("专业分类", 5, R.mipmap.book_detail_zhuanye));
        items.add(new StandardKind("标准体系", 9, R.mipmap.book_detail_tixi));
        items.add(new StandardKind("行业分类", 2, R.mipmap.book_detail_hangye));
    }

    @Override
    protected BaseViewHolder<StandardKind> createViewHolder(int viewType, ViewGroup parentView) {
        return new KindViewHolder(parentView);
    }

    private class KindViewHolder extends BaseViewHolder<StandardKind> {

        KindViewHolder(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        protected View createView(Context context, ViewGroup parentView) {
            // The row is a bare ImageView with no layout file; bindItem reads it back through
            // getRootView and sets only the icon, so names and codes are never shown.
            return new ImageView(parentView.getContext());
        }

        @Override
        protected void bindItem(StandardKind item, int position) {
            ImageView imageView = (ImageView) getRootView();
            imageView.setImageResource(item.iconRes);
        }
    }
}
