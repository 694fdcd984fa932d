/*
 * Builds a fixed grid of six catalog tiles and shows each tile's title, icon, background and
 * currently chosen filter key. The constructor assembles every tile's key list in memory, marks a
 * key as chosen on the first tile only, and then hands the list to the base adapter through
 * setItems; nothing is fetched. Each tile's holder inflates its layout once in createView and
 * caches the views that bind later fills. Some time after binding, bind sets the tile's hovered
 * state from whether a key is shown.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.IndustryBean;
import cn.elvavel.www.smartstandard.bean.IndustrySearchKey;

import java.util.ArrayList;

public class IndustryGridAdapter extends BaseListAdapter<IndustryBean> {
    /**
     * Tile list built once in the constructor and handed to setItems; its order is the grid order.
     */
    private ArrayList<IndustryBean> beans = new ArrayList<>();

    public IndustryGridAdapter(Context context) {
        // The second argument is null here, and the tiles are handed over at the end of the
        // constructor through setItems.
        super(context, null);
        //标准目录
        ArrayList<IndustrySearchKey> bean1Items = new ArrayList<>();
        //行业目录
        ArrayList<IndustrySearchKey> bean2Items = new ArrayList<>();
        //地区目录
        ArrayList<IndustrySearchKey> bean3Items = new ArrayList<>();
        //团队目录
        ArrayList<IndustrySearchKey> bean4Items = new ArrayList<>();
        //企业目录
        ArrayList<IndustrySearchKey> bean6Items = new ArrayList<>();

        // Key lists are paired with tiles only by the order of the beans.add calls below. Every
        // list except the last begins with the "(全部)" entry, and the fifth tile gets no list at
        // all.
        bean1Items.add(new IndustrySearchKey("(全部)"));
        bean1Items.add(new IndustrySearchKey("GB"));
        bean1Items.add(new IndustrySearchKey("GB/T"));
        bean2Items.add(new IndustrySearchKey("(全部)"));
        bean2Items.add(new IndustrySearchKey("CJJ"));
        bean2Items.add(new IndustrySearchKey("CJ"));
        bean2Items.add(new IndustrySearchKey("JGJ"));
        bean2Items.add(new IndustrySearchKey("JG"));
        bean3Items.add(new IndustrySearchKey("(全部)"));
        bean4Items.add(new IndustrySearchKey("(全部)"));
        bean4Items.add(new IndustrySearchKey("CECS"));
        bean4Items.add(new IndustrySearchKey("CIAS"));
        bean4Items.add(new IndustrySearchKey("CECA"));
        bean4Items.add(new IndustrySearchKey("CCES"));
        bean4Items.add(new IndustrySearchKey("CCPA"));
        bean6Items.add(new IndustrySearchKey("中国建筑工程总公司"));

        // Tiles are appended in display order, so beans.get(0) is the first grid cell. The fifth
        // tile uses the constructor overload that takes no key list.
        beans.add(new IndustryBean(R.string.industry_catalog_country, R.mipmap.icon_industry_country, R.drawable.bg_industry_grid_1, 35162, bean1Items));
        beans.add(new IndustryBean(R.string.industry_catalog_industry, R.mipmap.icon_industry_industry, R.drawable.bg_industry_grid_2, 4508, bean2Items));
        beans.add(new IndustryBean(R.string.industry_catalog_location, R.mipmap.icon_industry_location, R.drawable.bg_industry_grid_3, 329361, bean3Items));
        beans.add(new IndustryBean(R.string.industry_catalog_institute, R.mipmap.icon_industry_institute, R.drawable.bg_industry_grid_4, 327544, bean4Items));
        beans.add(new IndustryBean(R.string.industry_catalog_international, R.mipmap.icon_industry_international, R.drawable.bg_industry_grid_5, 1892));
        beans.add(new IndustryBean(R.string.industry_catalog_enterprise, R.mipmap.icon_industry_enterprise, R.drawable.bg_industry_grid_6, 326541, bean6Items));

        // Only the first tile starts with a chosen key. The other tiles keep IndustryBean's
        // default currentKey until it is set elsewhere.
        beans.get(0).currentKey = "(全部)";

        // Called last, so the adapter receives the list only after all six tiles and the first key
        // are in place.
        setItems(beans);
    }


    @Override
    protected BaseViewHolder<IndustryBean> createViewHolder(int viewType, ViewGroup parent) {
        return new IndustryCatalogHolder(parent);
    }

    class IndustryCatalogHolder extends BaseViewHolder<IndustryBean> {
        TextView caption;
        TextView subtitle;
        FrameLayout background;
        ImageView icon;

        public IndustryCatalogHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(IndustryBean data, int position) {

            background.setBackgroundResource(data.bgResId);
            caption.setText(data.titleResId);
            // The subtitle shows the chosen key, and its text decides the hovered state below.
            subtitle.setText(data.currentKey);
            icon.setImageResource(data.IconResId);

            // The hovered state is applied 80 ms later on the view's message queue and reads the
            // subtitle as it is at that moment. A non-empty subtitle such as "(全部)" on the first
            // tile marks the tile hovered, and an empty one clears the state. Because holders are
            // reused, the task sees whatever subtitle the holder has when it runs.
            background.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (background != null) {
                        background.setHovered(!TextUtils.isEmpty(subtitle.getText()));
                    }
                }
            }, 80);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // Views are looked up once per holder and kept in fields, so bind only assigns values.
            View view = inflater.inflate(R.layout.view_industry_grid, parent, false);
            background = (FrameLayout) view.findViewById(R.id.industry_grid_root);
            caption = (TextView) view.findViewById(R.id.industry_grid_caption);
            subtitle = (TextView) view.findViewById(R.id.industry_grid_subtitle);
            icon = (ImageView) view.findViewById(R.id.industry_grid_icon);

            return view;
        }
    }
}
