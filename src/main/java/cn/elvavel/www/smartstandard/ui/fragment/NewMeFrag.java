/*
 * Drives the account tab. It shows the user's name, coin balance, points and unread count, handles
 * daily sign-in, and opens the account screens. onStart calls loadUserInfo, which sets visibility
 * from network state, a stored login key and the user kind held in BaseApp. For kind 1 it starts a
 * thread that calls requestCoin and posts message 1. Worker threads store raw replies in fields
 * and post to handler, which parses them and updates views. Sign-in works the same way with
 * message 2. login sends the stored credentials, copies the reply into BaseApp and reruns
 * loadUserInfo.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.LoginRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.LoginResponse;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.activity.AppInfoActivity;
import cn.elvavel.www.smartstandard.ui.activity.ApplyActivity;
import cn.elvavel.www.smartstandard.ui.activity.BalanceActivity;
import cn.elvavel.www.smartstandard.ui.activity.CoinsActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyCommentListActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyPointsActivity;
import cn.elvavel.www.smartstandard.ui.activity.NoticeListActivity;
import cn.elvavel.www.smartstandard.ui.activity.OfflineManageActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseActivity;
import cn.elvavel.www.smartstandard.ui.activity.ShareActivity;
import cn.elvavel.www.smartstandard.ui.activity.UpdateLogActivity;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页——我的
 */
public class NewMeFrag extends BaseFragment {

    /**
     * Built with no looper argument, so it runs on the thread that constructs the fragment. The
     * worker threads below only write the reply fields and then post here: what 1 shows coin data,
     * what 2 handles a sign-in reply.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A failed request stores the "" literal, which matches here, so a failure leaves
                // the texts as they were.
                if (coinResponse == null || coinResponse == "")
                    return;
                parseCoinJson(coinResponse);
                // A parse failure leaves coinText, integral and unreadCount at their earlier
                // values, which are shown again.
                moneyText.setText(coinText);
                integralText.setText(String.valueOf(integral));
                msgText.setText(String.valueOf(unreadCount));
            }
            if (msg.what == 2) {
                if (TextUtils.isEmpty(signInResponse))
                    return;
                parseSignInJson(signInResponse);
                // Code 0 means success; any other code toasts the error text from the reply.
                if (signInErrCode == 0) {
                    ToastUtils.showUniqueToast("签到成功");
                    // Stored in BaseApp so the next online loadUserInfo shows the signed-in icon.
                    BaseApp.setSignInState(1);
                    signInImage.setBackgroundResource(R.mipmap.yiqiandao);
                    // Disabling the image stops further sign-in clicks on this view.
                    signInImage.setEnabled(false);
                    String points = "+" + String.valueOf(signInPoints);
                    pointsAnimText.setText(points);
                    pointsAnimText.setVisibility(View.VISIBLE);
                    pointsAnimText.startAnimation(signInAnim);
                    // The "+points" label shows for 1000 ms while the animation runs, then hides.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pointsAnimText.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // Refetches coins after sign-in so the new balance appears, posting message 1
                    // just as loadUserInfo does.
                    new Thread() {
                        public void run() {
                            requestCoin();
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                } else {
                    ToastUtils.showUniqueToast(signInError);
                }
            }
        }
    };

    /**
     * Raw replies are written by worker threads and read by handler; an empty string marks a
     * failed request.
     */
    String coinResponse, signInResponse, loginError, signInError, coinText;
    ImageView userAvatar, signInImage;
    TextView userNameText, moneyText, integralText, msgText, shareText, orderText, pointsAnimText;
    private Animation signInAnim;
    /**
     * userType mirrors BaseApp's user kind. Kind 0 gets login prompts, 1 gets coins and sign-in,
     * and 2 or 3 get the apply screen for orders. signInStatus is 0 before sign-in and 1 after.
     */
    float coin;
    int integral, unreadCount, signInErrCode, signInStatus, loginErrCode, signInPoints, userType;
    RelativeLayout personLayout, accountLayout, integralLayout, msgLayout;
    LinearLayout orderLayout, commentsLayout, offlineLayout, aboutLayout, updateLogLayout, feedbackLayout, wenkuLayout;
    /**
     * isConnected is sampled once in initViews, and loginRequested keeps the network callback from
     * logging in more than once per view.
     */
    boolean isConnected, loginRequested;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_new, container, false);

        signInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.me_anim);

        signInImage = (ImageView) view.findViewById(R.id.img_qiandao);
        userAvatar = (ImageView) view.findViewById(R.id.img_user);
        pointsAnimText = (TextView) view.findViewById(R.id.tvanim);
        shareText = (TextView) view.findViewById(R.id.tvshare);
        userNameText = (TextView) view.findViewById(R.id.tv_user);
        moneyText = (TextView) view.findViewById(R.id.tvmoney);
        integralText = (TextView) view.findViewById(R.id.tvintegral);
        msgText = (TextView) view.findViewById(R.id.tvmsg);
        orderText = (TextView) view.findViewById(R.id.tvorder);
        orderLayout = (LinearLayout) view.findViewById(R.id.layout_mine_order);
        commentsLayout = (LinearLayout) view.findViewById(R.id.layout_mine_comments);
        offlineLayout = (LinearLayout) view.findViewById(R.id.layout_mine_offline);
        aboutLayout = (LinearLayout) view.findViewById(R.id.layout_mine_aboutus);
        updateLogLayout = (LinearLayout) view.findViewById(R.id.layout_mine_updatelog);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.layout_mine_feedback);
        wenkuLayout = (LinearLayout) view.findViewById(R.id.layout_mine_wenku);
        personLayout = (RelativeLayout) view.findViewById(R.id.rtvperson);
        accountLayout = (RelativeLayout) view.findViewById(R.id.rtvaccount);
        integralLayout = (RelativeLayout) view.findViewById(R.id.rtvintegral);
        msgLayout = (RelativeLayout) view.findViewById(R.id.rtvmsg);

        return view;
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        // Sampled once, so the network callback can tell whether this view started offline.
        if (TDevice.hasInternet()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        loginRequested = false;

        // Read again in loadUserInfo, which picks up any kind stored by login.
        userType = BaseApp.getUserKind();

        // All fourteen click sources share one dispatch by view id in ClickEvent.
        orderLayout.setOnClickListener(new ClickEvent());
        commentsLayout.setOnClickListener(new ClickEvent());
        offlineLayout.setOnClickListener(new ClickEvent());
        aboutLayout.setOnClickListener(new ClickEvent());
        feedbackLayout.setOnClickListener(new ClickEvent());
        updateLogLayout.setOnClickListener(new ClickEvent());
        wenkuLayout.setOnClickListener(new ClickEvent());
        shareText.setOnClickListener(new ClickEvent());
        userAvatar.setOnClickListener(new ClickEvent());
        userNameText.setOnClickListener(new ClickEvent());
        signInImage.setOnClickListener(new ClickEvent());
        accountLayout.setOnClickListener(new ClickEvent());
        integralLayout.setOnClickListener(new ClickEvent());
        msgLayout.setOnClickListener(new ClickEvent());

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback is registered only from Android N on; on older releases only
        // onNetStateChanged reacts to network changes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Logs in only when the view started offline and the callback has not logged
                    // in yet; a view that started online never logs in from here.
                    if (!isConnected) {
                        if (!loginRequested) {
                            loginRequested = true;
                            login();
                        }
                    }
                }
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    ToastUtils.showUniqueToast("网络异常");
                }
            };
            // The callback stays registered until onDestroyView unregisters it.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering ties the callback to the view's life so it holds no reference to this
        // fragment afterwards.
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from login or other screens refreshes what is shown.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // These preferences hold the stored login, read by login as "txt" for the user name,
        // "txt1" for the full name and "txt2" for the key.
        SharedPreferences pref = getContext().getSharedPreferences("longinvalue", 0);
        String key = pref.getString("txt2", null);

        // The offline-download entry appears only when a non-empty key is stored.
        if (!"".equals(key) && key != null) {
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLayout.setVisibility(View.GONE);
        }

        // Checks connectivity afresh instead of using isConnected.
        if (!TDevice.hasInternet()) {
            // Only a stored key takes this branch and shows the stored name from "txt1".
            if (!TextUtils.isEmpty(key)) {
                userNameText.setText(pref.getString("txt1", null));
                signInImage.setVisibility(View.GONE);
            } else {
                signInImage.setVisibility(View.VISIBLE);
                signInImage.setBackgroundResource(R.mipmap.login);
            }
            // Orders, comments and feedback are hidden whenever the device is offline.
            orderLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        } else {
            // The texts are cleared first so stale numbers do not show while the coin request
            // runs; for kinds other than 1 they stay empty.
            moneyText.setText("");
            integralText.setText("");
            msgText.setText("");
            signInStatus = BaseApp.getSignInState();
            userType = BaseApp.getUserKind();
            signInImage.setVisibility(View.VISIBLE);
            if (userType == 1) {
                personLayout.setVisibility(View.VISIBLE);
                orderText.setText(R.string.orderman);
                // 请求我的金币
                new Thread() {
                    public void run() {
                        requestCoin();
                        handler.sendEmptyMessage(1);
                    }
                }.start();
            } else {
                personLayout.setVisibility(View.GONE);
                orderText.setText(R.string.companyorder);
            }

            // Example: kind 2 online hides the person row and the sign-in image, shows the company
            // order label, and shows orders, comments, library and BaseApp's full name.
            if (userType == 0) {
                signInImage.setBackgroundResource(R.mipmap.login);
                orderLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                userNameText.setText("用户名");
                wenkuLayout.setVisibility(View.GONE);
            } else {
                wenkuLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);
                commentsLayout.setVisibility(View.VISIBLE);
                userNameText.setText(BaseApp.getFullName());
                if (userType == 1) {
                    signInImage.setVisibility(View.VISIBLE);
                    // A sign-in state other than 0 or 1 leaves the current icon unchanged.
                    if (signInStatus == 0) {
                        signInImage.setBackgroundResource(R.mipmap.qiandao);
                    } else if (signInStatus == 1) {
                        signInImage.setBackgroundResource(R.mipmap.yiqiandao);
                    }
                } else {
                    signInImage.setVisibility(View.GONE);
                }
            }
        }
    }

    // 请求我的金币
    private void requestCoin() {
        // Synchronous POST of cmd "usr_getcoin" with the token; every caller runs it on a worker
        // thread. Any exception stores "", so handler skips the update.
        JSONObject jsonObject = new JSONObject();
        String cmd = "usr_getcoin";
        try {
            jsonObject.put("cmd", cmd);
            jsonObject.put("token", BaseApp.getToken());
            coinResponse = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            coinResponse = "";
        }
    }

    // 签到
    private void requestSignIn() {
        // Same shape as requestCoin; an empty reply makes message 2 return without any toast.
        JSONObject jsonObject = new JSONObject();
        String cmd = "app_usersignin_append";
        try {
            jsonObject.put("cmd", cmd);
            jsonObject.put("token", BaseApp.getToken());
            signInResponse = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            signInResponse = "";
        }
    }

    // 解析金币返回结果
    private void parseCoinJson(String result) {
        try {
            JSONObject returnLoginJsonString = new JSONObject(result);
            LogUtils.c("returnLoginJsonString--" + returnLoginJsonString);
            // err is read first, so if it is missing nothing else changes. A nonzero err without
            // an "error" field also stops before the coin fields.
            loginErrCode = returnLoginJsonString.getInt("err");
            if (loginErrCode != 0)
                loginError = returnLoginJsonString.getString("error");
            // coin arrives as a string, and the pattern "##0.00" keeps two decimals and at least
            // one integer digit: "3" becomes "3.00" and "0.5" becomes "0.50", using the default
            // locale's separator.
            coin = Float.parseFloat(returnLoginJsonString.getString("coin"));

            DecimalFormat df = new DecimalFormat("##0.00");
            coinText = df.format(coin);
            // optInt yields 0 when the field is absent.
            integral = returnLoginJsonString.optInt("integral");
            unreadCount = returnLoginJsonString.optInt("unread");
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    // 解析签到结果
    private void parseSignInJson(String result) {
        try {
            JSONObject returnLoginJsonString = new JSONObject(result);
            LogUtils.c("returnLoginJsonString--" + returnLoginJsonString);
            signInErrCode = returnLoginJsonString.getInt("err");

            // A missing "no" gives 0 points. The error text is read only for a nonzero err, and if
            // that read fails the previous signInError is what gets toasted.
            signInPoints = returnLoginJsonString.optInt("no");
            if (signInErrCode != 0)
                signInError = returnLoginJsonString.getString("error");
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    private void gotoPerson() {
        // Opens the profile for any kind other than 0, or for anyone while offline; kind 0 while
        // online does nothing.
        if (userType != 0 || !TDevice.hasInternet()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), PersonActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the points screen is started for a result here, and any
        // request code with RESULT_OK switches the host, which must be a MainActivity, to tab 0.
        if (resultCode == -1) {
            ((MainActivity) getActivity()).setCurrentTab(0);
        }
    }

    @Override
    public void onNetStateChanged(int status) {
        super.onNetStateChanged(status);
        LogUtils.c("网络状态变化:" + status);
        // Status -1 means no network. Any other status calls login regardless of loginRequested,
        // so this path and the N+ callback may both log in.
        if (status == -1) {
            ToastUtils.showUniqueToast("网络异常");
        } else {
            login();
        }
    }

    private void login() {
        SharedPreferences pref = BaseApp.getInstance().getSharedPreferences("longinvalue", 0);
        String username = pref.getString("txt", null),
                fullname = pref.getString("txt1", null),
                key = pref.getString("txt2", null);
        // Without a stored key the request carries empty names along with the empty or null key.
        if (TextUtils.isEmpty(key)) {
            username = "";
            fullname = "";
        }

        final LoginRequest requestJson = new LoginRequest(username, fullname, key);
        // The imei held by the request is saved in BaseApp before sending.
        BaseApp.setImei(requestJson.imei);

        HttpHelper.postAsync(requestJson, this, new JsonCallBack<LoginResponse>(LoginResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, LoginResponse bean, Request request, @Nullable Response response) {
                // Every reply field is copied into BaseApp before loadUserInfo runs, because it
                // reads kind, sign-in state and full name back from there and requestCoin uses the
                // token.
                BaseApp.setUserKind(bean.kind);
                BaseApp.setUserNo(bean.no);
                BaseApp.setUid(bean.uid);
                BaseApp.setToken(bean.token);
                BaseApp.setSignInState(bean.issignined);
                BaseApp.setFullName(bean.fullname);

                loadUserInfo();
            }
        });
    }

    // 处理布局点击事件
    class ClickEvent implements View.OnClickListener {
        /**
         * Routes each click by view id, and several targets depend on userType.
         */
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.rtvaccount:
                    // 我的账户
                    intent.setClass(getActivity(), BalanceActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rtvintegral:
                    // 我的积分
                    Intent intent2 = new Intent(getContext(), MyPointsActivity.class);
                    // Started for a result so onActivityResult can switch tabs on RESULT_OK.
                    startActivityForResult(intent2, 0);
                    break;
                case R.id.rtvmsg:
                    // 消息管理
                    Intent intent1 = new Intent(getContext(), NoticeListActivity.class);
                    startActivity(intent1);
                    break;

                // Kind 0 or below gets a toast and the login screen, 1 goes to coins, 2 or 3 to
                // apply, and any other kind does nothing.
                case R.id.layout_mine_order:
                    // 我的订单
                    if (userType <= 0) {
                        ToastUtils.showToastResId(R.string.error9988);
                        gotoLogin();
                    } else if (userType == 1) {
                        intent.setClass(getActivity(), CoinsActivity.class);
                        startActivity(intent);
                    } else if (userType == 2 || userType == 3) {
                        intent.setClass(getActivity(), ApplyActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Any kind from 1 up opens the comment list.
                case R.id.layout_mine_comments:
                    // 我的评论
                    if (userType <= 0) {
                        ToastUtils.showToastResId(R.string.error9988);
                        gotoLogin();
                    } else {
                        intent.setClass(getActivity(), MyCommentListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.layout_mine_offline:
                    // 离线下载管理
                    intent.setClass(getActivity(), OfflineManageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_mine_aboutus:
                    // 关于我们
                    intent.setClass(getActivity(), AppInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_mine_feedback:
                    // 意见反馈
                    intent.setClass(getActivity(), ResponseActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_mine_updatelog:
                    // 更新日志
                    intent.setClass(getActivity(), UpdateLogActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_mine_wenku:
                    Intent wenkuIntent = new Intent(getContext(), PersonLibraryActivity.class);
                    startActivity(wenkuIntent);
                    break;
                case R.id.tvshare:
                    intent.setClass(getActivity(), ShareActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_user:
                case R.id.tv_user:
                    gotoPerson();
                    break;
                // Kind 0 opens login with state "login". Other kinds sign in only while
                // signInStatus is 0, through a worker thread and message 2.
                case R.id.img_qiandao:
                    if (userType == 0) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("state", "login");
                        startActivity(intent);
                    } else {
                        if (signInStatus == 0) {
                            new Thread() {
                                public void run() {
                                    requestSignIn();
                                    handler.sendEmptyMessage(2);
                                }
                            }.start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
