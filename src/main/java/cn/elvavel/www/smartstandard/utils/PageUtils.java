/*
 * Static navigation helpers that build an Intent, attach the extras each target screen reads by
 * key, and start it from the given Context. Fragment screens are not started directly. A Fragment
 * is built or handed in and parked in EmptyPageActivity's static pending slot, and only then is
 * EmptyPageActivity launched to host it, so setting the slot must come before the start call. The
 * show, open and to methods are thin aliases that forward to a start method, so a change to extras
 * belongs in the start method they share. Key spelling and case differ from screen to screen and
 * must match what the receiver reads.
 */
package cn.elvavel.www.smartstandard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.ui.activity.AddLabel2Activity;
import cn.elvavel.www.smartstandard.ui.activity.CompanyLibraryListActivity;
import cn.elvavel.www.smartstandard.ui.activity.CompanyOrderConfirmActivity;
import cn.elvavel.www.smartstandard.ui.activity.ConfirmPayActivity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.ui.activity.FlexBuyCoinActivity;
import cn.elvavel.www.smartstandard.ui.activity.FunctionActivity;
import cn.elvavel.www.smartstandard.ui.activity.ImageReadingActivity;
import cn.elvavel.www.smartstandard.ui.activity.IndustryListActivity;
import cn.elvavel.www.smartstandard.ui.activity.IndustryNewsActivity;
import cn.elvavel.www.smartstandard.ui.activity.IndustryStandardsActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MandatoryDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.MandatoryListActivity;
import cn.elvavel.www.smartstandard.ui.activity.MandatoryTreeActivity;
import cn.elvavel.www.smartstandard.ui.activity.New2CatalogActivity;
import cn.elvavel.www.smartstandard.ui.activity.New2CatalogListActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewReadingActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewSearch2Activity;
import cn.elvavel.www.smartstandard.ui.activity.NoticeListActivity;
import cn.elvavel.www.smartstandard.ui.activity.PostilHolderActivity;
import cn.elvavel.www.smartstandard.ui.activity.PostilListActivity;
import cn.elvavel.www.smartstandard.ui.activity.PrefaceActivity;
import cn.elvavel.www.smartstandard.ui.activity.ReplaceBookListActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.SearchDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.SerialPhotoActivity;
import cn.elvavel.www.smartstandard.ui.activity.TechnicalActivity;
import cn.elvavel.www.smartstandard.ui.activity.WebViewActivity;
import cn.elvavel.www.smartstandard.ui.fragment.BookOrderDetailFrag;
import cn.elvavel.www.smartstandard.ui.fragment.BuyBookFrag;

import java.util.ArrayList;

/**
 * 执行页面跳转的类
 */

public class PageUtils {

    /**
     * 启动带参数的Fragment的方法
     */
    public static void startFragmentWithBundle(Context context, Class<? extends Fragment> cls, @Nullable Bundle bundle) {
        // Fragment.instantiate creates the fragment from its class name with the bundle as its
        // arguments; a null bundle leaves it without arguments. It is stored before the activity
        // starts so that EmptyPageActivity can take it when it is created.
        EmptyPageActivity.setPendingFragment(Fragment.instantiate(context, cls.getName(),
                bundle));
        context.startActivity(new Intent(context, EmptyPageActivity.class));
    }

    /**
     * This is the same hand-off as startFragmentWithBundle but with a fragment the caller already
     * built, so any arguments must be set on it before this call.
     */
    public static void startFragmentInEmptyPage(Context context, Fragment fragment) {
        EmptyPageActivity.setPendingFragment(fragment);
        context.startActivity(new Intent(context, EmptyPageActivity.class));
    }


    /**
     * Returns the fragment last handed to EmptyPageActivity through its static setter by the two
     * methods above.
     */
    public static Fragment getEmptyPageFragment() {
        return EmptyPageActivity.getPendingFragment();
    }

    /**
     * The methods from showLogin down to toApply only forward to a start method below and add no
     * extras of their own.
     */
    public static void showLogin(Context context) {
        startLoginActivity(context);
    }

    public static void showSearch(Context context, int source) {
        startNewSearch2Activity(context, source);
    }

    public static void showFunction(Context context, int function, int title) {
        startFunctionActivity(context, function, title);
    }

    public static void showIndustry(Context context, int nodeNo, String caption) {
        startIndustryStandardsActivity(context, nodeNo, caption);
    }

    public static void showNotices(Context context) {
        startNoticeListActivity(context);
    }

    public static void showProfessional(Context context) {
        startNew2CatalogActivity(context);
    }

    /**
     * openUrl and openWebPage are identical; both open WebViewActivity with url and title extras.
     */
    public static void openUrl(Context context, String url, String title) {
        startWebViewActivity(context, url, title);
    }

    public static void openWebPage(Context context, String url, String title) {
        startWebViewActivity(context, url, title);
    }

    public static void openPage(Context context, Class<? extends Fragment> cls, Bundle bundle) {
        startFragmentWithBundle(context, cls, bundle);
    }

    /**
     * startBookDetailActivity, openStandard and openStandardDetail all open NewBookDetailActivity
     * with only the no extra, unlike the Count and Source variants further down.
     */
    public static void startBookDetailActivity(Context context, int no) {
        startNewBookDetailActivity(context, no);
    }

    public static void openStandard(Context context, int no) {
        startNewBookDetailActivity(context, no);
    }

    public static void openStandardDetail(Context context, int no) {
        startNewBookDetailActivity(context, no);
    }

    public static void startReplaceListActivity(Context context, int no) {
        startReplaceBookListActivity(context, no);
    }

    /**
     * This runs the network and login checks in startMandatoryDetailOrLogin instead of opening the
     * detail page directly.
     */
    public static void showMandatoryStandardDetail(Context context, int no) {
        startMandatoryDetailOrLogin(context, no);
    }

    public static void openClause(Context context, int stdNo, int sdcNo) {
        startNewReadingWithSdc(context, stdNo, sdcNo);
    }

    public static void openResponseDetail(Context context, int tilNo) {
        startResponseDetailActivity(context, tilNo);
    }

    public static void showTitleDetail(Context context, int tilNo) {
        startResponseDetailActivity(context, tilNo);
    }

    /**
     * Opens BookOrderDetailFrag inside EmptyPageActivity with orderNo stored as order_no, not a
     * separate payment activity.
     */
    public static void openOrderPay(Context context, int orderNo) {
        startBookOrderDetailFrag(context, orderNo);
    }

    /**
     * toReading opens ImageReadingActivity and toNewReading opens NewReadingActivity; both pass
     * the same five extras.
     */
    public static void toReading(Context context, int stdNo, boolean isPreview, float ePrice, int shareNo, int pointPrice) {
        startImageReadingActivity(context, stdNo, isPreview, ePrice, shareNo, pointPrice);
    }

    public static void toNewReading(Context context, int stdNo, boolean isPreview, float ePrice, int shareNo, int pointPrice) {
        startNewReadingActivity(context, stdNo, isPreview, ePrice, shareNo, pointPrice);
    }

    /**
     * This needs an Activity rather than a Context because the coin purchase screen is started for
     * a result.
     */
    public static void toRecharge(Activity activity) {
        startBuyCoinForResultFromActivity(activity);
    }

    public static void toApply(Context context, int no) {
        startCompanyOrderConfirmActivity(context, no);
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startNewSearch2Activity(Context context, int source) {
        Intent intent = new Intent();
        // source is an int extra, so the receiver must read it with getIntExtra to get the value
        // back.
        intent.putExtra("source", source);
        intent.setClass(context, NewSearch2Activity.class);
        context.startActivity(intent);
    }

    /**
     * Both buy-coin starts use request code 0, so onActivityResult must check for 0 to recognise
     * this result; the fragment form delivers the result to the fragment rather than to its host
     * activity.
     */
    public static void startBuyCoinForResultFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FlexBuyCoinActivity.class), 0);
    }

    public static void startBuyCoinForResultFromActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FlexBuyCoinActivity.class), 0);
    }

    public static void startAddLabel2Activity(Context context, int no) {
        Intent intent = new Intent();
        intent.setClass(context, AddLabel2Activity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    public static void startNew2CatalogListActivity(Context context, int txtNo) {
        Intent intent = new Intent();
        intent.setClass(context, New2CatalogListActivity.class);
        // txtNo is stored under the all-lowercase key txtno.
        intent.putExtra("txtno", txtNo);
        context.startActivity(intent);
    }

    public static void startIndustryNewsActivity(Context context, int no, String title) {
        Intent intent = new Intent(context, IndustryNewsActivity.class);
        intent.putExtra("no", no);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startNewBookDetailActivity(Context context, int no) {
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    public static void startNewBookDetailWithCount(Context context, int no) {
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        intent.putExtra("no", no);
        // The fixed count of 1 is the only difference from startNewBookDetailActivity.
        intent.putExtra("count", 1);
        context.startActivity(intent);
    }

    public static void startNewBookDetailFromSource(Context context, int no) {
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        intent.putExtra("no", no);
        // The fixed source of 1 is the only difference from startNewBookDetailActivity.
        intent.putExtra("source", 1);
        context.startActivity(intent);
    }


    public static void startPostilListActivity(Context context, int no) {
        Intent intent = new Intent(context, PostilListActivity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    public static void startSearchDetailActivity(Context context, int stdNo, String query) {
        Intent intent = new Intent();
        intent.setClass(context, SearchDetailActivity.class);
        // This screen uses the camel-case key stdNo, while the reading screens use stdno; extra
        // keys are case sensitive.
        intent.putExtra("stdNo", stdNo);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }

    public static void startReplaceBookListActivity(Context context, int no) {
        Intent intent = new Intent();
        intent.setClass(context, ReplaceBookListActivity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    /**
     * Each extra keeps the type it is passed with: isPreview is a boolean, ePrice a float, and
     * pointPrice and shareno are ints. The receiver must use the matching getter, for example
     * getFloatExtra for ePrice, or it gets the default value back.
     */
    public static void startImageReadingActivity(Context context, int stdNo, boolean isPreview, float ePrice, int shareNo, int pointPrice) {
        Intent intent = new Intent(context, ImageReadingActivity.class);
        intent.putExtra("stdno", stdNo);
        intent.putExtra("isPreview", isPreview);
        intent.putExtra("ePrice", ePrice);
        intent.putExtra("pointPrice", pointPrice);
        intent.putExtra("shareno", shareNo);
        context.startActivity(intent);
    }

    public static void startNewReadingActivity(Context context, int stdNo, boolean isPreview, float ePrice, int shareNo, int pointPrice) {
        Intent intent = new Intent(context, NewReadingActivity.class);
        intent.putExtra("stdno", stdNo);
        intent.putExtra("isPreview", isPreview);
        intent.putExtra("ePrice", ePrice);
        intent.putExtra("shareno", shareNo);
        intent.putExtra("pointPrice", pointPrice);
        context.startActivity(intent);
    }

    /**
     * Opening at a clause sets isPreview to false and sends no price, share or point extras, so
     * any read of them gets the getter's default.
     */
    public static void startNewReadingWithSdc(Context context, int stdNo, int sdcNo) {
        Intent intent = new Intent(context, NewReadingActivity.class);
        intent.putExtra("stdno", stdNo);
        intent.putExtra("isPreview", false);
        intent.putExtra("sdcno", sdcNo);
        context.startActivity(intent);
    }

    /**
     * This is the same as startNewReadingWithSdc plus a query string extra.
     */
    public static void startNewReadingWithQuery(Context context, int stdNo, int sdcNo, String query) {
        Intent intent = new Intent(context, NewReadingActivity.class);
        intent.putExtra("stdno", stdNo);
        intent.putExtra("isPreview", false);
        intent.putExtra("sdcno", sdcNo);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }

    /**
     * This only forwards to startBuyBookFrag.
     */
    public static void startPurchase(Context context, ArrayList<CartListResponse.Commodity> list) {
        startBuyBookFrag(context, list);
    }

    public static void startBuyBookFrag(Context context, ArrayList<CartListResponse.Commodity> list) {

        Bundle bundle = new Bundle();
        // The commodity list becomes the BuyBookFrag arguments under list; putParcelableArrayList
        // requires Commodity to be Parcelable.
        bundle.putParcelableArrayList("list", list);
        PageUtils.startFragmentWithBundle(context, BuyBookFrag.class, bundle);
    }

    public static void startBookOrderDetailFrag(Context context, int orderNo) {
        Bundle bundle = new Bundle();
        // The order number goes into the fragment arguments as an int under order_no.
        bundle.putInt("order_no", orderNo);
        PageUtils.startFragmentWithBundle(context, BookOrderDetailFrag.class, bundle);

    }

    public static void startCompanyOrderConfirmActivity(Context context, int no) {
        Intent intent = new Intent(context, CompanyOrderConfirmActivity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    public static void startPostilHolderActivity(Context context, ArrayList<Postil> list) {
        Intent intent = new Intent(context, PostilHolderActivity.class);
        // The Postil objects are sent as a Parcelable list under postils.
        intent.putParcelableArrayListExtra("postils", list);
        context.startActivity(intent);
    }

    public static void startResponseDetailActivity(Context context, int tilNo) {
        Intent intent = new Intent(context, ResponseDetailActivity.class);
        intent.putExtra("tilno", tilNo);
        context.startActivity(intent);
    }

    public static void startMandatoryDetailOrLogin(Context context, int no) {
        // With no network this shows the network error toast and returns without starting
        // anything.
        if (!TDevice.isNetworkAvailable()) {
            ToastUtils.showToastResId(R.string.network_error);
            return;
        }
        Intent intent;
        // A user number of 0 is treated as not logged in. The login page opens instead, and no is
        // not passed to it.
        if (BaseApp.getUserNo() == 0) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, MandatoryDetailActivity.class);
            intent.putExtra("no", no);
        }
        context.startActivity(intent);
    }

    public static void startMandatoryListActivity(Context context, String title, int no) {
        Intent intent = new Intent(context, MandatoryListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("no", no);
        context.startActivity(intent);

    }

    public static void startPrefaceActivity(Context context, int no) {
        Intent intent = new Intent(context, PrefaceActivity.class);
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    /**
     * integral and shareno are ints and ePrice is a float; stdid and caption are lowercase keys,
     * while ePrice keeps its capital P.
     */
    public static void startConfirmPayActivity(Context context, int no, String stdId, String caption, float ePrice, int shareNo, int integral) {
        Intent intent = new Intent(context, ConfirmPayActivity.class);
        intent.putExtra("no", no);
        intent.putExtra("stdid", stdId);
        intent.putExtra("caption", caption);
        intent.putExtra("ePrice", ePrice);
        intent.putExtra("shareno", shareNo);
        intent.putExtra("integral", integral);
        context.startActivity(intent);
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startFunctionActivity(Context context, int function, int title) {
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putExtra("function", function);
        // title is an int here, unlike the String title in the web view and industry pages.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startIndustryListActivity(Context context) {
        context.startActivity(new Intent(context, IndustryListActivity.class));
    }

    public static void startTechnicalActivity(Context context) {
        context.startActivity(new Intent(context, TechnicalActivity.class));
    }

    public static void startMandatoryTreeActivity(Context context) {
        context.startActivity(new Intent(context, MandatoryTreeActivity.class));
    }

    public static void startCompanyLibraryListActivity(Context context) {
        context.startActivity(new Intent(context, CompanyLibraryListActivity.class));
    }

    public static void startNew2CatalogActivity(Context context) {
        context.startActivity(new Intent(context, New2CatalogActivity.class));
    }

    public static void startIndustryStandardsActivity(Context context, int nodeNo, String caption) {
        Intent intent = new Intent(context, IndustryStandardsActivity.class);
        // nodeNo and caption go under the lowercase keys nodeno and caption.
        intent.putExtra("nodeno", nodeNo);
        intent.putExtra("caption", caption);
        context.startActivity(intent);
    }

    public static void startNoticeListActivity(Context context) {
        context.startActivity(new Intent(context, NoticeListActivity.class));
    }

    public static void startSerialPhotoActivity(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, SerialPhotoActivity.class);
        // The list goes through the Serializable overload of putExtra, because Intent has no
        // putExtra overload taking an ArrayList.
        intent.putExtra("pictureList", list);
        context.startActivity(intent);
    }


}
