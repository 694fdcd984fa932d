/*
 * Shows the pages of one standard, identified by the STD_NO extra, as images in a swipeable pager,
 * unless the intent asks for a preview, in which case PreviewFrag is shown instead. initData picks
 * between the two paths; the reading path runs loadPictures, which prefers page files stored on
 * the device and otherwise asks the server for a base address and page count, with every source
 * ending in showImages. onNewIntent clears the preview, sets isFirstLaunch to false and reruns
 * initData, so the pager path is always taken the second time. A download-finished event, received
 * only between onStart and onStop, reloads the pages from local files.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.ImageReadingAdapter;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.EventBean.ImagesDownLoadSuccessfulEvent;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.PictureAdressResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.logic.DataCarrier;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.customview.HackyViewPager;
import cn.elvavel.www.smartstandard.ui.customview.PopupOverFlow;
import cn.elvavel.www.smartstandard.ui.fragment.PreviewFrag;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.SpfUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageReadingActivity extends BaseActivity implements PopupOverFlow.MenuListener {
    public final static String TOPICAL_DOC_PICTURE = "topical_docpicture";
    public final static String STD_NO = "stdno";
    public final static String E_PRICE = "ePrice";
    public final static String POINT_PRICE = "pointPrice";
    public final static String IS_PREVIEW = "isPreview";
    /**
     * Standard number from the intent, -1 when the extra is absent; it is used for the file
     * prefix, the requests and every menu action.
     */
    int stdNo;
    int shareNo;
    @BindView(R.id.img_reading_viewpager)
    HackyViewPager viewpager;
    private ImageReadingAdapter adapter;
    private PopupOverFlow overflowMenu;
    DataCarrier carrier;
    /**
     * Only onNewIntent sets this to false, which forces initData onto the pager path whatever
     * IS_PREVIEW says.
     */
    private boolean isFirstLaunch = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_imagereading);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        stdNo = getIntent().getIntExtra(ImageReadingActivity.STD_NO, -1);
        shareNo = getIntent().getIntExtra("shareno", -1);
        float ePrice = getIntent().getFloatExtra(E_PRICE, -1);
        int pointPrice = getIntent().getIntExtra(POINT_PRICE, -1);
        // A missing IS_PREVIEW extra counts as true, so the preview is shown unless the caller
        // passes false.
        boolean isPreview = getIntent().getBooleanExtra(IS_PREVIEW, true);
        if (isFirstLaunch && isPreview) {
            Bundle arg = new Bundle();
            arg.putInt("no", stdNo);
            arg.putInt("shareno", shareNo);
            arg.putFloat("ePrice", ePrice);
            arg.putInt("pointPrice", pointPrice);
            Fragment pf = Fragment.instantiate(this, PreviewFrag.class.getName(), arg);
            // The "preview" tag is how onNewIntent finds this fragment and removes it later.
            getSupportFragmentManager().beginTransaction().replace(R.id.preview_content, pf, "preview").commit();
        } else {
            // overflowMenu and carrier are created only on this path, so on the preview path they
            // stay null, which is why onDestroy checks carrier.
            overflowMenu = new PopupOverFlow(this);
            overflowMenu.setMenuListener(this);
            carrier = new DataCarrier();
            loadPictures();
        }
    }

    /*优先加载本地图片，加载不到则从远处获取地址并加载*/
    private void loadPictures() {
        List<Uri> list = new ArrayList<>();
        // Pass 0 looks in the external image directory, but only when external storage exists;
        // pass 1 looks in the internal directory. The first directory with matching files wins and
        // the method returns, so the network is used only when neither has any.
        for (int i = 0; i < 2; i++) {
            File dir;
            if (i == 0) {
                if (!TDevice.hasExternalStorage()) {
                    continue;
                }
                dir = UIUtils.getExternalImageDir();
            } else {
                dir = UIUtils.getImageDir();
            }
            if (dir.exists() && dir.isDirectory()) {
                // The underscore keeps numbers apart: for stdNo 12 the prefix "12_" matches
                // "12_3.jpg" but not "123_1.jpg".
                final String prefix = String.valueOf(stdNo) + "_";
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        return s.startsWith(prefix);
                    }
                });
                if (files != null && files.length > 0) {
                    // The listing has no order of its own; "12_3.jpg" is page 3, so pages go by that number.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            return pageNo(f1, prefix) - pageNo(f2, prefix);
                        }
                    });
                    for (int j = 0; j < files.length; j++) {
                        list.add(Uri.fromFile(files[j]));
                    }
                    // Once files were found the list cannot be empty here, so this returns and the
                    // remote request below is skipped.
                    if (list.size() > 0) {
                        showImages(list);
                        return;
                    }
                }
            }

        }
        HttpHelper.postAsync(new NumberRequest(TOPICAL_DOC_PICTURE, stdNo), this, new JsonCallBack<PictureAdressResponse>(PictureAdressResponse.class) {
            @Override
            public void handleBean(boolean isCache, PictureAdressResponse responseBean, Request request, @Nullable Response response) {
                showRemotePictures(responseBean);
            }

            @Override
            public void handleError(boolean isCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // On a failed request the pager still gets a list, built by UIUtils from stdNo and
                // 500.
                showImages(UIUtils.buildDocPictureUris(stdNo, 500));
            }
        });
    }

    /**
     * Reads the page number between the prefix and the first dot, e.g. "12_3.jpg" with prefix
     * "12_" gives 3. A name with no dot, or with text there that is not an integer, makes
     * substring or parseInt throw.
     */
    private static int pageNo(File file, String prefix) {
        String name = file.getName();
        return Integer.parseInt(name.substring(prefix.length(), name.indexOf('.')));
    }

    @Subscribe
    public void onEventImagesDownLoadSuccessful(ImagesDownLoadSuccessfulEvent event) {
        ToastUtils.show(R.string.reload_local);
        loadPictures();
    }

    /**
     * The adapter's second argument is the stored "user" preference (empty if unset) with "专用"
     * appended. The first call creates the adapter and attaches it; later calls, such as a reload
     * after a download, only swap its items so the pager keeps the same adapter.
     */
    private void showImages(List<Uri> uris) {
        String user = SpfUtils.getPreferences().getString("user", "");
        if (adapter == null) {
            adapter = new ImageReadingAdapter(uris, user + "专用");
            viewpager.setAdapter(adapter);
        } else {
            adapter.setItems(uris);
        }
    }

    /**
     * Builds one address per page by appending the number and a 1-based page index, e.g. url "U"
     * with stdNo 12 and pagecount 3 gives U?no=12&pageindex=1, 2 and 3. A pagecount of 0 or less
     * yields an empty list.
     */
    private void showRemotePictures(PictureAdressResponse responseBean) {
        List<Uri> list = new ArrayList<>();
        Uri uri;
        String urlFormat = responseBean.url + "?no=" + String.valueOf(stdNo);
        urlFormat += "&pageindex=%1$s";
        int pagecount = responseBean.pagecount;
        for (int i = 1; i <= pagecount; i++) {
            String url = String.format(urlFormat, i);
            uri = Uri.parse(url);
            if (uri != null) {
                list.add(uri);
            }
        }
        showImages(list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, so a download event posted while
        // it is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads the extras of the new intent.
        setIntent(intent);
        Fragment pf = getSupportFragmentManager().findFragmentByTag("preview");
        if (pf != null) {
            getSupportFragmentManager().beginTransaction().remove(pf).commit();
        }
        isFirstLaunch = false;
        initData();
    }

    /**
     * Any result returned as RESULT_OK closes this screen, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismiss();
        if (carrier != null) {
            carrier.setShowProgress(false);
        }
        super.onDestroy();
    }

    @OnClick(R.id.title_btn_overflow)
    void overflowClick(View v) {
        // The window is dimmed only when toggle returns true; onOverflowDismissed puts the alpha
        // back to 1.
        if (overflowMenu.toggle(v)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        }
    }

    @OnClick(R.id.title_btn_cache)
    void cacheAll() {
        carrier.startCache(stdNo, this);
    }

    @Override
    public void onViewReady(View menu) {
        // This shared menu layout has a postil item, which this screen hides when it exists.
        View overflowPosil = menu.findViewById(R.id.overflow_postil);
        if (overflowPosil != null) {
            overflowPosil.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOverflowDismissed() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Uses the caption from the local Standard record when there is one, and otherwise fetches the
     * detail from the server and uses the caption from the response.
     */
    @Override
    public void onAddStdPostil(View view) {
        Standard standard = new AuthDao().getStandard(stdNo);
        if (standard != null) {
            BusinessUtils.showPostil(this, standard.caption, stdNo);
        } else {
            HttpHelper.postAsync(new NumberRequest("app_topical_detail", stdNo), "detail", new JsonCallBack<Auth>(Auth.class) {
                @Override
                public void handleBean(boolean isCache, Auth responseBean, Request request, @Nullable Response response) {
                    BusinessUtils.showPostil(ImageReadingActivity.this, responseBean.caption, stdNo);
                }
            });
        }
    }

    @Override
    public void onLabelClick(View v) {
        BusinessUtils.openAddLabel(this, stdNo);
    }

    @Override
    public void onMandatoryClick(View v) {
        PageUtils.startMandatoryDetailOrLogin(this, stdNo);
    }

    @Override
    public void onShareClick(View v) {
        // Works like onAddStdPostil, but also needs stdid for the share dialog.
        Standard standard = new AuthDao().getStandard(stdNo);
        if (standard != null) {
            BusinessUtils.showShareDialog(this, standard.stdid, standard.caption, stdNo);
        } else {
            HttpHelper.postAsync(new NumberRequest("app_topical_detail", stdNo), "detail", new JsonCallBack<Auth>(Auth.class) {
                @Override
                public void handleBean(boolean isCache, Auth responseBean, Request request, @Nullable Response response) {
                    BusinessUtils.showShareDialog(ImageReadingActivity.this, responseBean.stdid, responseBean.caption, stdNo);
                }
            });
        }
    }
}
