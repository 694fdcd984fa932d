/*
 * Shows an order-confirmation screen for one standard and pays for it with either the account
 * balance (payType 1) or points (payType 2). initData reads price, points, ids and caption from
 * the launching Intent. A worker thread started there, and another started in onStart, each run
 * fetchCoin and post message 1; the handler then fills the price views and enables or disables the
 * pay button. Pressing pay opens the detail dialog to pick a method, and its buy button opens the
 * password dialog. A worker there runs validatePwd and posts message 0; on success the handler
 * builds a ReadingAuthRequest and hands it to PayCoinHelper, and results come back through
 * onPayResult.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReadingAuthRequest;
import cn.elvavel.www.smartstandard.logic.PayCoinHelper;
import cn.elvavel.www.smartstandard.logic.PayHelper;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity implements PayHelper.PayCaller{
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;//返回
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;//标题文字
    @BindView(R.id.tvid)
    TextView tvid;//标准id
    @BindView(R.id.tvTitle)
    TextView tvTitle;//标准名称
    @BindView(R.id.tvcoin)
    TextView tvcoin;//所需费用
    @BindView(R.id.tvintegral)
    TextView tvintegral;//所需积分
    @BindView(R.id.tvprice)
    TextView tvprice;//总计费用
    @BindView(R.id.tvcoinremain)
    TextView tvcoinremain;//我的资产
    @BindView(R.id.tvyunfei)
    TextView tvyunfei;//邮费
    @BindView(R.id.tvtotal)
    TextView tvtotal;//总计
    @BindView(R.id.tvpay)
    TextView tvpay;//确认支付

    /**
     * Shown before the first fetch; its worker only fetches while it is still showing, and the
     * dialog is cancelable, so backing out of it skips that fetch.
     */
    ProgressDialog loadingDialog;
    String caption;
    String stdId;
    String coinRemainText;
    String priceText;
    int integralNeeded;//标准所需积分
    int integralOwned;//用户拥有积分
    float ePrice;//电子标准所需费用
    float coinBalance;//用户所有资产
    /**
     * Set when message 1 is handled, e.g. balance 10.00 and price 12.50 give -2.5.
     */
    float balanceDiff;//用户资产与所需费用之差


    Dialog payPwdDialog;//支付时密码的对话框
    Dialog payDetailDialog;//支付明细的对话框

    /**
     * Raw reply from fetchCoin, written on a worker thread and read by the handler on message 1;
     * it becomes "" if the request throws, and the handler skips an empty reply.
     */
    String coinJson;
    /**
     * Both filled by parseCoinJson; errorMessage is only read when err is not "0".
     */
    String errCodeText;
    String errorMessage;

    /**
     * Raw reply from validatePwd, "" if the request threw; read by the handler on message 0.
     */
    String pwdJson;
    /**
     * 0 means the password was accepted; parsePwdJson sets -1 when the reply can't be parsed.
     */
    int pwdErrCode;
    String pwdErrorMessage;

    /**
     * Created anew for each accepted password and given this activity, which implements
     * PayHelper.PayCaller.
     */
    PayCoinHelper payCoinHelper;

    /**
     * Taken from the "no" and "shareno" extras (0 when absent) and passed into ReadingAuthRequest
     * and PayCoinHelper.
     */
    int no;
    int shareNo;
    /**
     * The row that shows the price sets 1 and the row that shows the points sets 2; this value
     * goes into the ReadingAuthRequest.
     */
    int payType=2;//支付方式类型
    /**
     * Always two decimals and at least one integer digit, e.g. 5.5f becomes "5.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * Built on the main thread, so handleMessage runs there and may touch views; what 0 is the
     * password reply and what 1 is the balance reply, checked by two independent ifs.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0 && pwdJson != null && !pwdJson.equals("")){
                parsePwdJson(pwdJson);
                if(pwdErrCode!=0){
                    ToastUtils.showToast(pwdErrorMessage);
                }else if(payPwdDialog.isShowing()){
                    ReadingAuthRequest request = new ReadingAuthRequest(no,payType);
                    payCoinHelper = new PayCoinHelper(request,ConfirmPayActivity.this,shareNo);
                    payCoinHelper.requestOrder();

                    payPwdDialog.cancel();
                }

            }


            if(msg.what == 1 && coinJson != null && !coinJson.equals("")){
                parseCoinJson(coinJson);
                tvcoinremain.setText(coinRemainText);
                tvcoin.setText(priceText);
                tvtotal.setText(priceText);
                tvprice.setText(priceText);
                tvintegral.setText(String.valueOf(integralNeeded));
                // Example: balance 10, price 12.5, 100 points owned, 200 needed gives -2.5 and 100
                // < 200, so the button is disabled; if either balance or points suffice it stays
                // enabled.
                balanceDiff = coinBalance-ePrice;
                if(balanceDiff < 0&& integralOwned<integralNeeded){
                    tvpay.setBackgroundResource(R.drawable.cannotpay_bgcolor);
                    tvpay.setEnabled(false);
                }else{
                    tvpay.setBackgroundResource(R.drawable.canpay_bgcolor);
                    tvpay.setEnabled(true);
                }

            }

        }
    };

    @OnClick(R.id.ivNavBack)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.tvpay)
    public void pay() {
            showPayDetailDialog();
    }

    @OnClick(R.id.tvcancel)
    public void cancle() {
        // finish is only called from the listener given to DialogUtils.showConfirmDialog, so the
        // screen closes only through that confirm dialog.
        DialogUtils.showConfirmDialog(this, "是否取消?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @OnClick(R.id.tvbuy)
    public void goBuy() {
        // On return from the buy page, onStart runs again and refetches the balance.
        PageUtils.startBuyCoinForResultFromActivity(this);
    }






    @Override
    protected void initView() {
        setContentView(R.layout.confirm_coin_pay);
        // Must follow setContentView so the views that ConfirmPayActivity_ViewBinding looks up
        // exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for numbers and null for strings.
        ePrice = intent.getFloatExtra("ePrice",0);
        priceText = priceFormat.format(ePrice);
        no = intent.getIntExtra("no",0);
        shareNo = intent.getIntExtra("shareno",0);

        integralNeeded = intent.getIntExtra("integral",0);
        stdId = intent.getStringExtra("stdid");
        caption = intent.getStringExtra("caption");
        tvid.setText(stdId);
        tvTitle.setText(caption);
        tvNavTitle.setText("订单确认");

        showLoadingDialog();
        new Thread(){
            @Override
            public void run() {
                // The check lets a cancelled loading dialog skip the fetch; the dialog is
                // dismissed only after message 1 has been posted.
                if(loadingDialog.isShowing()){
                    fetchCoin();
                    handler.sendEmptyMessage(1);
                    loadingDialog.dismiss();
                }

            }
        }.start();
    }

    /**
     * Posts a usr_getcoin command with the session token; the call blocks, so it runs only on
     * worker threads, and any exception leaves coinJson as "".
     */
    private void fetchCoin() {
        try {
            JSONObject coinParam = new JSONObject();
            coinParam.put("cmd", "usr_getcoin");
            coinParam.put("token", BaseApp.getToken());
            coinJson = HttpUtils.postJson(coinParam);

        } catch (Exception e) {
            e.printStackTrace();
            coinJson = "";
        }
    }

    /**
     * Example: {"err":"0","coin":"12.5","integral":300} gives coinBalance 12.5, coinRemainText
     * "12.50" and integralOwned 300. A missing "coin" throws JSONException and leaves the earlier
     * values. A missing "integral" gives 0 through optInt.
     */
    private void parseCoinJson(String json){
        try {
            JSONObject rootObject = new JSONObject(json);
            LogUtils.c("returnLoginJsonString--" + rootObject);
            errCodeText = rootObject.getString("err");
            if (!"0".equals(errCodeText)){
                errorMessage = rootObject.getString("error");
            }
            String coinText = rootObject.getString("coin");
            coinBalance = Float.parseFloat(coinText);
            coinRemainText = priceFormat.format(coinBalance);
            integralOwned = rootObject.optInt("integral");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * 支付密码dialog
     */
    private void showPayPwdDialog() {

        // A new dialog is built on every call, anchored to the bottom and stretched to full width.
        payPwdDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = payPwdDialog.getWindow();
        window.setContentView(R.layout.confirm_pwd);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        payPwdDialog.show();
        tvpay.setEnabled(true);

        ImageView ivClose = (ImageView) window.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPwdDialog.cancel();
            }
        });

        final EditText pwdEdit = (EditText) window.findViewById(R.id.txtpwd);
        TextView tvconfirm = (TextView) window.findViewById(R.id.tvconfirm);

        tvconfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input is trimmed; blank input only shows a toast and sends no request.
                final String pwd = pwdEdit.getText().toString().trim();

                if(!pwd.equals("")){
                    // Each tap starts its own worker, which sets pwdJson and then posts message 0.
                    new Thread(){
                        @Override
                        public void run() {
                            validatePwd(pwd);
                            handler.sendEmptyMessage(0);
                        }
                    }.start();

                }else{
                    ToastUtils.showToast("请输入密码");
                }

            }

        });

    }

    /**
     * The preset method is chosen from current balances. When both points and balance suffice, the
     * amount shows points and payType is left as it is. Otherwise the points check runs first and
     * the balance check second, so the balance check wins when both hold. Example: 300 points
     * owned, 200 needed, balance 5, price 10: 300 < 500 selects money (type 1), then 5 < 10
     * switches to points (type 2).
     */
    private void showPayDetailDialog() {
        payDetailDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = payDetailDialog.getWindow();
        window.setContentView(R.layout.pay_detail_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        payDetailDialog.show();//显示对话框
        ImageView ivClose = (ImageView) window.findViewById(R.id.book_buy_btn_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDetailDialog.cancel();
            }
        });
        final LinearLayout linM = (LinearLayout) window.findViewById(R.id.linmoney);
        final LinearLayout linJ = (LinearLayout) window.findViewById(R.id.linjifen);
        final TextView tvperson = (TextView) window.findViewById(R.id.tvperson);
        tvperson.setText(BaseApp.getUserName());
        final TextView tvmoney = (TextView) window.findViewById(R.id.tvmoney);
        final TextView tvjifen = (TextView) window.findViewById(R.id.tvjifen);
        final TextView ckM = (TextView) window.findViewById(R.id.ckmoney);
        final TextView ckJ = (TextView) window.findViewById(R.id.ckjifen);
        final TextView amount = (TextView) window.findViewById(R.id.tvamount);

        final String integral = String.valueOf(integralNeeded)+"积分";

        if(this.integralOwned>=this.integralNeeded &&this.coinBalance>=this.ePrice){
            amount.setText(integral);
        }else{
            if(this.integralOwned<500 || this.integralOwned<this.integralNeeded){
                linJ.setEnabled(false);
                linM.setEnabled(true);
                String strMoney = priceText+"元";
                amount.setText(strMoney);
                tvmoney.setTextColor(UIUtils.getColor2(R.color.black_333333));
                tvjifen.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                ckM.setBackgroundResource(R.mipmap.check);
                ckJ.setBackgroundResource(R.mipmap.normal);
                payType = 1;
            }
            if(this.coinBalance<this.ePrice){
                linJ.setEnabled(true);
                linM.setEnabled(false);
                String strJ = integralNeeded+"积分";
                amount.setText(strJ);
                tvmoney.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                tvjifen.setTextColor(UIUtils.getColor2(R.color.black_333333));
                ckM.setBackgroundResource(R.mipmap.normal);
                ckJ.setBackgroundResource(R.mipmap.check);
                payType=2;
            }

        }
        // Tapping either row switches the amount text, colors, check icons and payType, whatever
        // was preset.
        linM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strMoney = priceText+"元";
                amount.setText(strMoney);

                tvmoney.setTextColor(UIUtils.getColor2(R.color.black_333333));
                tvjifen.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                ckM.setBackgroundResource(R.mipmap.check);
                ckJ.setBackgroundResource(R.mipmap.normal);
                payType = 1;
            }
        });
        linJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText(integral);
                tvmoney.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                tvjifen.setTextColor(UIUtils.getColor2(R.color.black_333333));
                ckM.setBackgroundResource(R.mipmap.normal);

                ckJ.setBackgroundResource(R.mipmap.check);
                payType=2;

            }
        });

        // This local view shadows the tvpay field; it closes the detail dialog and then opens the
        // password dialog.
        TextView tvpay = (TextView) window.findViewById(R.id.book_buy_btn_buy);
        tvpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDetailDialog.cancel();
                showPayPwdDialog();
            }
        });

    }

    /**
     * Posts an app_validlogin command with the token and the entered password; it blocks, and any
     * exception leaves pwdJson as "".
     */
    private void validatePwd(String pwd){
        try {
            JSONObject pwdParam = new JSONObject();
            pwdParam.put("cmd", "app_validlogin");
            pwdParam.put("token", BaseApp.getToken());
            pwdParam.put("pwd", pwd);
            pwdJson = HttpUtils.postJson(pwdParam);

        } catch (Exception e) {
            e.printStackTrace();
            pwdJson = "";
        }
    }

    /**
     * On a parse failure it sets a nonzero code and a failure message, so the handler shows a
     * toast instead of ordering.
     */
    private void parsePwdJson(String json){
        try {
            JSONObject rootObject = new JSONObject(json);
            LogUtils.c("returnLoginJsonString--" + rootObject);
            pwdErrCode = rootObject.getInt("err");
            if (pwdErrCode!=0){
                pwdErrorMessage = rootObject.getString("error");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            pwdErrCode = -1;
            pwdErrorMessage = "支付失败";
        }
    }

    private void showLoadingDialog(){
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("生成中");
        loadingDialog.setMessage("请稍等");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Runs on every start, including a return from the buy-coin page, so the shown balance and the
     * pay button refresh each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new Thread(){
            @Override
            public void run() {
                fetchCoin();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * 1 shows success and closes the screen, 2 shows failure, and any other value does nothing.
     */
    @Override
    public void onPayResult(int result) {
        if(result==1){
            ToastUtils.showToast("支付成功");
            finish();

        }
        if(result==2){
            ToastUtils.showToast("支付失败");
        }
    }

    @Override
    public void onPayFailed() {

    }
}
