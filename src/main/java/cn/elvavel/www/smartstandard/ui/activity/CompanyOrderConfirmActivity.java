/*
 * Shows the confirmation screen for one item named by the "no" intent extra. A background thread
 * sends the detail request, and the main-thread handler then parses the reply, fills the views and
 * installs every click listener. The user picks tvdianzi (materialType 1, quantity locked) or
 * tvpaper (materialType 2, quantity editable), sets a quantity kept within 1..999, and presses
 * tvbuy, which starts a second thread for the order request. Handler message 0 means the detail
 * reply is ready and message 1 means the submit reply is ready; each reply reaches the handler
 * through a field that the thread writes before sending its message.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：订单确定
 */
public class CompanyOrderConfirmActivity extends BaseActivity {

    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    /**
     * Item number from the "no" extra, 0 when absent; sent as "no" in the detail request and as
     * "stdno" in the order request.
     */
    private int stdNo;
    private String detailResponse;
    private String submitResponse;
    private String stdId;
    private String caption;
    /**
     * ePrice and price are shown in tvcoin for materialType 1 and 2 respectively.
     */
    private int ePrice;
    private int price;
    /**
     * 1 while tvdianzi is selected and 2 while tvpaper is selected; sent as "material" and also
     * picks which price tvcoin shows.
     */
    private int materialType = 1;
    @BindView(R.id.txtamount)
    EditText etxtamount;
    /**
     * Quantity text read from etxtamount when tvbuy is pressed; submitOrder parses it to an int.
     */
    private String amount;
    @BindView(R.id.rtvreason)
    RelativeLayout rtvreason;
    @BindView(R.id.txtreason)
    EditText txtreason;
    @BindView(R.id.tvid)
    TextView tvid;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvcoin)
    TextView tvcoin;
    /**
     * Read from BaseApp when the detail arrives. Values 0 or 1 and 2 or 3 choose between the two
     * listener sets, and any other value leaves tvdianzi and tvpaper without click listeners.
     */
    int userType;
    private String remark;
    @BindView(R.id.tvdianzi)
    TextView tvdianzi;
    @BindView(R.id.tvpaper)
    TextView tvpaper;
    @BindView(R.id.tvbuy)
    TextView tvbuy;
    @BindView(R.id.txtjia)
    TextView txtjia;
    @BindView(R.id.txtjian)
    TextView txtjian;
    private String amountInput;
    /**
     * Set by parseSubmitResult to the server's "err", or to -1 when the reply is not valid JSON; 0
     * means success.
     */
    private int errCode;
    private String errorMessage;
    /**
     * "canbuy" from the detail reply; 0 or 2 selects tvpaper at start, and any other value selects
     * tvdianzi.
     */
    private int canBuy;
    ProgressDialog progressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.companybuy_choose);
        ButterKnife.bind(this);
        // Attached here so every change to the quantity is clamped to 1..999, including the
        // setText calls made by the plus and minus buttons.
        etxtamount.addTextChangedListener(amountWatcher);
    }


    @Override
    protected void initData() {
        tvNavTitle.setText("申请确认");
        stdNo = getIntent().getIntExtra("no", 0);
        showProgressDialog();
        // The network call runs off the main thread, and its result comes back through handler
        // message 0, so all view updates run on the main thread.
        new Thread() {
            @Override
            public void run() {
                // The dialog is cancelable, so if the user has already dismissed it, the fetch is
                // skipped and no message is sent.
                if (progressDialog.isShowing()) {
                    fetchDetail();
                    // Sent after fetchDetail returns, so detailResponse already holds the reply,
                    // or "", when the handler reads it.
                    handler.sendEmptyMessage(0);
                    progressDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * 获取文件信息
     */
    private void fetchDetail() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("cmd", "app_topical_detail");
            jsonBody.put("no", stdNo);
            jsonBody.put("token", BaseApp.getToken());
            detailResponse = HttpUtils.postJson(jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string makes parseDetail fail to parse, and the detail fields keep their
            // earlier values.
            detailResponse = "";
        }
    }

    /**
     * 提交订单申请
     */
    private void submitOrder() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("cmd", "order_append2");
            jsonBody.put("token", BaseApp.getToken());
            jsonBody.put("stdno", stdNo);
            jsonBody.put("material", materialType);
            jsonBody.put("remark", remark);
            // Text that is not an int throws NumberFormatException here and is caught below. For
            // example, "99999999999" leaves submitResponse as "", and parseSubmitResult then
            // reports errCode -1 with "提交失败".
            jsonBody.put("amount", Integer.parseInt(amount));
            submitResponse = HttpUtils.postJson(jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
            submitResponse = "";
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled on the main thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                parseDetail(detailResponse);
                // Example: canbuy 2 hides tvdianzi, highlights tvpaper, unlocks the quantity and
                // sets materialType 2, while canbuy 1 keeps tvdianzi selected with the quantity
                // locked and materialType 1. When the detail could not be read, canBuy stays 0 and
                // the tvpaper path is taken.
                if (canBuy == 0 || canBuy == 2) {
                    tvdianzi.setVisibility(View.GONE);
                    tvpaper.setBackgroundResource(R.drawable.red_bgcolor);
                    tvdianzi.setBackgroundResource(R.drawable.normal_bgcolor);
                    etxtamount.setEnabled(true);
                    txtjia.setVisibility(View.VISIBLE);
                    txtjian.setVisibility(View.VISIBLE);
                    materialType = 2;
                } else {
                    tvdianzi.setVisibility(View.VISIBLE);
                    tvdianzi.setBackgroundResource(R.drawable.red_bgcolor);
                    tvpaper.setBackgroundResource(R.drawable.normal_bgcolor);
                    etxtamount.setEnabled(false);
                    txtjia.setVisibility(View.INVISIBLE);
                    txtjian.setVisibility(View.INVISIBLE);
                    materialType = 1;
                }
                userType = BaseApp.getUserType();
                // For these user types the reason field is hidden, and switching options only
                // relabels tvbuy; these listeners do not update tvcoin.
                if (userType == 0 || userType == 1) {
                    rtvreason.setVisibility(View.GONE);
                    tvdianzi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvdianzi.setBackgroundResource(R.drawable.red_bgcolor);
                            tvpaper.setBackgroundResource(R.drawable.normal_bgcolor);
                            tvbuy.setText("购买");
                            etxtamount.setEnabled(false);
                            txtjia.setVisibility(View.INVISIBLE);
                            txtjian.setVisibility(View.INVISIBLE);
                            materialType = 1;

                        }
                    });
                    tvpaper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvpaper.setBackgroundResource(R.drawable.red_bgcolor);
                            tvdianzi.setBackgroundResource(R.drawable.normal_bgcolor);
                            tvbuy.setText("加入购物车");
                            etxtamount.setEnabled(true);
                            txtjia.setVisibility(View.VISIBLE);
                            txtjian.setVisibility(View.VISIBLE);
                            materialType = 2;
                        }
                    });
                }
                // For these user types a reason is collected and sent as "remark". Switching
                // options swaps tvcoin between ePrice and price, and choosing tvdianzi resets the
                // quantity to "1".
                if (userType == 2 || userType == 3) {
                    rtvreason.setVisibility(View.VISIBLE);
                    tvbuy.setText("申请");
                    tvdianzi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvdianzi.setBackgroundResource(R.drawable.red_bgcolor);
                            tvpaper.setBackgroundResource(R.drawable.normal_bgcolor);
                            etxtamount.setEnabled(false);
                            txtjia.setVisibility(View.INVISIBLE);
                            txtjian.setVisibility(View.INVISIBLE);
                            materialType = 1;
                            tvcoin.setText(String.valueOf(ePrice));
                            etxtamount.setText("1");

                        }
                    });
                    tvpaper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvpaper.setBackgroundResource(R.drawable.red_bgcolor);
                            tvdianzi.setBackgroundResource(R.drawable.normal_bgcolor);
                            etxtamount.setEnabled(true);
                            txtjia.setVisibility(View.VISIBLE);
                            txtjian.setVisibility(View.VISIBLE);
                            materialType = 2;
                            tvcoin.setText(String.valueOf(price));
                        }
                    });
                }
                tvbuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remark = txtreason.getText().toString().trim();
                        // Disabled before the request starts so a second tap cannot send another
                        // order; the message-1 branch enables it again on failure.
                        tvbuy.setEnabled(false);
                        amount = etxtamount.getText().toString();
                        // On an empty quantity only the toast is shown and no request thread
                        // starts.
                        if (amount == null || amount.equals("")) {
                            ToastUtils.showUniqueToast("请输入标准数量");
                        }else {
                            new Thread() {
                                @Override
                                public void run() {
                                    submitOrder();
                                    // Message 1 is sent only after submitOrder has set
                                    // submitResponse.
                                    handler.sendEmptyMessage(1);
                                }
                            }.start();
                        }
                    }
                });
                txtjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: "998" becomes "999", and at 999 a tap changes nothing; text
                        // that does not parse only shows the 请输入数字 toast.
                        Integer amount = typedAmount();
                        if (amount == null) {
                            return;
                        }
                        if (amount != 999) {
                            amount++;
                            etxtamount.setText(String.valueOf(amount));
                        }
                    }
                });
                txtjian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts down to a floor of 1: "2" becomes "1", and at 1 a tap changes
                        // nothing.
                        Integer amount = typedAmount();
                        if (amount == null) {
                            return;
                        }
                        if (amount != 1) {
                            amount--;
                            etxtamount.setText(String.valueOf(amount));
                        }
                    }
                });
                tvid.setText(stdId);
                tvTitle.setText(caption);
                // The first price shown follows the materialType chosen by the canBuy branch
                // above.
                tvcoin.setText(String.valueOf(materialType == 2 ? price : ePrice));
            }
            if (msg.what == 1) {
                parseSubmitResult(submitResponse);
                // On success the screen closes. Otherwise the server's "error" text, or "提交失败"
                // when the reply was not JSON, is shown and tvbuy becomes usable again.
                if (errCode == 0) {
                    ToastUtils.showUniqueToast("申请成功");
                    finish();
                } else {
                    ToastUtils.showUniqueToast(errorMessage);
                    tvbuy.setEnabled(true);
                }
            }
        }
    };

    /**
     * 解析详细信息
     */
    private String parseDetail(String result) {
        LogUtils.c(result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // On a non-zero "err" only the server's "error" text is shown, and stdId, caption,
            // prices and canBuy keep their old values. A missing "stdid" or "caption" throws and
            // skips the remaining assignments.
            if (jsonObject.getInt("err") == 0) {
                stdId = jsonObject.getString("stdid");
                caption = jsonObject.getString("caption");
                // optInt gives 0 for a missing value, so absent prices show as 0 and an absent
                // canbuy selects the tvpaper path.
                ePrice = jsonObject.optInt("eprice");
                price = jsonObject.optInt("price");
                canBuy = jsonObject.optInt("canbuy");
            } else {
                ToastUtils.showUniqueToast(jsonObject.getString("error"));
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The typed quantity, or null after the 请输入数字 toast when the text is no int.
     */
    private Integer typedAmount() {
        try {
            return Integer.parseInt(etxtamount.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showUniqueToast("请输入数字");
            return null;
        }
    }

    /**
     * 解析提交结果
     */
    private String parseSubmitResult(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            errCode = jsonObject.getInt("err");
            // "error" is read only on failure, so errorMessage keeps its old value after a
            // success.
            if (errCode != 0) {
                errorMessage = jsonObject.getString("error");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            // -1 makes the handler treat an empty or unparsable reply as a failed submit.
            errCode = -1;
            errorMessage = "提交失败";
        }
        return "";
    }

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int amount;
            amountInput = etxtamount.getText().toString();
            // Examples: "0" or "-3" is replaced by "1", "1500" by "999", and an emptied field by
            // "1". Each setText calls this watcher again with a value that then passes unchanged.
            if(!amountInput.equals("")) {
                try {
                    amount = Integer.parseInt(amountInput);
                    if (amount <= 0) {
                        etxtamount.setText("1");
                    }
                    if (amount > 999) {
                        etxtamount.setText("999");
                    }
                } catch (Exception e) {
                    ToastUtils.showUniqueToast("请输入数字");
                }
            }else{
                etxtamount.setText("1");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * 显示等待中dialog
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("生成中");
        progressDialog.setMessage("请稍等");
        progressDialog.setIndeterminate(true);
        // Cancelable, so the user can dismiss it; the loading thread in initData checks isShowing
        // before fetching.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * The binding class wires ivNavBack to this method through a debouncing click listener.
     */
    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }

}
