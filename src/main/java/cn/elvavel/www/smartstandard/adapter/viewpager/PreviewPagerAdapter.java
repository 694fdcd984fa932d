/*
 * Drives a four-page preview pager: the first three pages show images from the item list, and the
 * last page gates further reading behind registration, payment or an application, depending on the
 * user type. For paying users, the last page loads coin and point balances. Its button opens a
 * bottom dialog to choose money or points, and that dialog's confirm opens a password popup. The
 * password goes to the server, and on success payCoinHelper places the order. payCoinHelper is
 * created when page 3 is built, so the pay dialog can only run after that page exists; onPayFailed
 * re-enables the password confirm button.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReadingAuthRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ValidatePasswordRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinsResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.logic.PayCoinHelper;
import cn.elvavel.www.smartstandard.logic.PayHelper;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewReadingActivity;
import cn.elvavel.www.smartstandard.ui.fragment.PreviewFrag;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

/**
 * 试读（预览）页
 */
public class PreviewPagerAdapter extends BaseViewPagerAdapter<Uri> implements PayHelper.PayCaller {
    /**
     * Hosts the pages; the cancel button scrolls it, the password popup is inflated with its
     * context and shown over its window, and onPayResult uses its context to open the reader.
     */
    private ViewPager viewPager;
    /**
     * Created each time page 3 is instantiated, from bookId, authType and chapterId with this
     * adapter as its PayCaller; it holds the chosen pay mode and places the order, so it is null
     * until that page has been built.
     */
    private PayCoinHelper payCoinHelper;
    /**
     * Host activity taken from the fragment at construction; it starts the login, recharge and
     * apply screens, and its type decides sourceType.
     */
    private FragmentActivity activity;
    /**
     * Built once in the constructor and reused for every purchase attempt.
     */
    private PopupWindow popupWindow; // 密码输入popup
    /**
     * Formats to two decimals with at least one integer digit, e.g. 3.5 gives "3.50" and 0.5 gives
     * "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    /**
     * 1 when hosted by NewReadingActivity, 2 otherwise; onPayResult uses it to pick which reader
     * to reopen.
     */
    private int sourceType; // 阅读来源
    private float price; // 价格
    private String priceText; // 显示的价格
    /**
     * coinText, coin and integral are filled only by page 3's balance request and stay at their
     * defaults until that request succeeds.
     */
    private String coinText; // 显示当前金币
    private float coin; // 金币
    private int integralPrice; // 积分价格
    private int integral; // 积分
    private int bookId; // 阅读章节的书
    private int chapterId; // 阅读的章节
    private Dialog payDialog; // 选择支付方式弹窗
    private TextView confirmButton; // 密码输入popup的确认按钮

    /**
     * Passed with bookId into ReadingAuthRequest for the order and never changed in this class.
     */
    private int authType = 2;

    /**
     * Takes the chapter's price in money and in points. The password popup is built here once, so
     * it already exists before any pay dialog can show it.
     */
    public PreviewPagerAdapter(ViewPager viewPager, PreviewFrag previewFrag, int bookId, float price, int chapterId, int integralPrice) {
        this.viewPager = viewPager;
        activity = previewFrag.getActivity();
        if (activity instanceof NewReadingActivity) {
            sourceType = 1;
        } else {
            sourceType = 2;
        }
        this.price = price;
        this.integralPrice = integralPrice;
        // Formatted once; price is never reassigned afterwards, so the text stays in sync with it.
        priceText = decimalFormat.format(price);
        this.bookId = bookId;
        this.chapterId = chapterId;
        setupPasswordPopup();
    }

    // 显示选择支付方式弹窗
    private void showPayDialog() {
        // Builds a fresh bottom dialog on every call and stores it in payDialog so the close and
        // confirm handlers can cancel it. Its only caller is page 3's button in the branch where
        // coin >= price or integral >= integralPrice.
        payDialog = new Dialog(activity, R.style.MyDialogStyle);
        Window window = payDialog.getWindow(); // 得到对话框窗口
        window.setContentView(R.layout.pay_detail_dialog);
        // 设置窗口位置和弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        // 设置对话框大小
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width so the sheet spans the bottom of the screen; the height stays as the layout
        // declares.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        payDialog.show();
        // 关闭弹窗按钮
        ((ImageView) window.findViewById(R.id.book_buy_btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.cancel();
            }
        });
        LinearLayout linmoney1 = (LinearLayout) window.findViewById(R.id.linmoney);//钱
        LinearLayout linjf2 = (LinearLayout) window.findViewById(R.id.linjifen);//积分

        TextView tvperson = (TextView) window.findViewById(R.id.tvperson);//姓名
        tvperson.setText(BaseApp.getUserName());
        TextView tvmoney = (TextView) window.findViewById(R.id.tvmoney);//钱
        TextView tvjf = (TextView) window.findViewById(R.id.tvjifen);//积分
        TextView ckmoney = (TextView) window.findViewById(R.id.ckmoney);//钱
        TextView ckjf = (TextView) window.findViewById(R.id.ckjifen);//积分
        final TextView tvamount = (TextView) window.findViewById(R.id.tvamount);
        // 如果积分和钱都够
        if (integral >= integralPrice && coin >= price) {
            tvamount.setText(String.valueOf(integralPrice) + "积分"); // 默认付积分
        } else {
            // 如果积分不够
            if (integral < integralPrice) {
                linjf2.setEnabled(false); // 积分选不了
                linmoney1.setEnabled(true);
                tvamount.setText(priceText + "元"); // 默认付钱
                tvmoney.setTextColor(UIUtils.getColor(R.color.black_333333));
                tvjf.setTextColor(UIUtils.getColor(R.color.gray_999999));
                ckmoney.setBackgroundResource(R.mipmap.check);
                ckjf.setBackgroundResource(R.mipmap.normal);
                payCoinHelper.setPaymold(1); // 2、积分支付 1、钱支付
            }
            // 如果钱不够
            if (coin < price) {
                linjf2.setEnabled(true); // 钱选不了
                linmoney1.setEnabled(false);
                tvamount.setText(String.valueOf(integralPrice) + "积分"); // 默认付积分
                tvmoney.setTextColor(UIUtils.getColor(R.color.gray_999999));
                tvjf.setTextColor(UIUtils.getColor(R.color.black_333333));
                ckmoney.setBackgroundResource(R.mipmap.normal);
                ckjf.setBackgroundResource(R.mipmap.check);
                payCoinHelper.setPaymold(2); // 2、积分支付 1、钱支付
            }
        }
        View.OnClickListener listener;
        // Tapping a row reselects it: the amount text, colours, check icons and pay mode all
        // change together. A row disabled above ignores taps.
        linmoney1.setOnClickListener(listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = priceText + "元";
                tvamount.setText(money);
                tvmoney.setTextColor(UIUtils.getColor(R.color.black_333333));
                tvjf.setTextColor(UIUtils.getColor(R.color.gray_999999));
                ckmoney.setBackgroundResource(R.mipmap.check);
                ckjf.setBackgroundResource(R.mipmap.normal);
                payCoinHelper.setPaymold(1); // 2、积分支付 1、钱支付
            }
        }); // 金币选择监听
        linjf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fen = String.valueOf(integralPrice) + "积分";
                tvamount.setText(fen);
                tvmoney.setTextColor(UIUtils.getColor(R.color.gray_999999));
                tvjf.setTextColor(UIUtils.getColor(R.color.black_333333));
                ckmoney.setBackgroundResource(R.mipmap.normal);
                ckjf.setBackgroundResource(R.mipmap.check);
                payCoinHelper.setPaymold(2); // 2、积分支付 1、钱支付
            }
        }); // 积分选择监听
        // 确认购买按钮
        TextView confirm = (TextView) window.findViewById(R.id.book_buy_btn_buy);
        // Confirm doesn't pay yet; it swaps this dialog for the password popup, shown at the
        // bottom of the pager's window.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.cancel(); // 关闭选择支付方式弹窗
                popupWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0); // 显示密码输入弹窗
            }
        });
    }

    /**
     * Focusable plus a background drawable lets the EditText get the keyboard and lets outside
     * taps dismiss the popup. ADJUST_RESIZE keeps the popup clear of the soft keyboard.
     */
    private void setupPasswordPopup() {
        View contentView = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.confirm_pwd, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mystyle);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 关闭按钮
        ImageView back = (ImageView) contentView.findViewById(R.id.ivClose);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // 密码输入框
        final EditText edtpwd = (EditText) contentView.findViewById(R.id.txtpwd);
        // Kept in a field so onPayFailed can re-enable it after a failed attempt.
        confirmButton = (TextView) contentView.findViewById(R.id.tvconfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Trimmed, so a password made only of spaces counts
                                                 // as empty and only shows a hint.
                                                 final String password = edtpwd.getText().toString().trim();
                                                 if (TextUtils.isEmpty(password)) {
                                                     ToastUtils.showHint("请输入密码");
                                                     return;
                                                 }
                                                 // The field is cleared and the button disabled
                                                 // before the request, which blocks a second submit
                                                 // while one is pending. The button is enabled again
                                                 // only through onPayFailed.
                                                 edtpwd.setText("");
                                                 v.setEnabled(false);
                                                 validatePassword(password);
                                             }
                                         }
        );
    }

    // 验证密码
    private void validatePassword(String password) {
        // Any success response moves straight on to ordering through payCoinHelper; the response
        // body isn't inspected. All three failure hooks call the base handler first and then
        // onPayFailed, so the confirm button is re-enabled whichever way the request fails.
        ValidatePasswordRequest requestBean = new ValidatePasswordRequest(password);
        HttpHelper.request(requestBean, this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
            @Override
            public void onSuccess(boolean isFromCache, NumberResponse response, Request request, @Nullable Response response1) {
                // 确认订单
                payCoinHelper.requestOrder();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception ex) {
                super.onError(isFromCache, call, response, ex);
                onPayFailed();
            }

            @Override
            public void onResultFailed(boolean isFromCache, @NonNull NumberResponse o, Request request, @Nullable Response response) {
                super.onResultFailed(isFromCache, o, request, response);
                onPayFailed();
            }

            @Override
            public void onRequestFailed(boolean isFromCache, Request request, Response response) {
                super.onRequestFailed(isFromCache, request, response);
                onPayFailed();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page inflates the same layout. Positions other than 3 hide the reminder block and
        // load items.get(position), so items needs entries at indexes 0 to 2.
        View rootView = View.inflate(container.getContext(), R.layout.view_preview_viewpager, null);
        PhotoView imageView = (PhotoView) rootView.findViewById(R.id.img_reading_content);
        final ProgressBar progresBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        final LinearLayout previewLayout = (LinearLayout) rootView.findViewById(R.id.preview_reminder_page);
        switch (position) {
            default:
                previewLayout.setVisibility(View.GONE);
                Glide.with(container.getContext()).load(items.get(position))
                        .error(R.drawable.pic_error)
                        .into(imageView);
                break;
            case 3:
                // getItemPosition checks this tag, so only this page is rebuilt when the adapter
                // is notified of a change.
                rootView.setTag("preview"); // 标记预览页
                // Recreated each time page 3 is built, replacing any earlier helper and the pay
                // mode it held.
                payCoinHelper = new PayCoinHelper(new ReadingAuthRequest(bookId, authType), this, chapterId);
                final Resources resources = container.getContext().getResources();
                final TextView tv1 = (TextView) rootView.findViewById(R.id.preview_tv1);
                final TextView tv2 = (TextView) rootView.findViewById(R.id.preview_tv2);
                final TextView btnsure = (TextView) rootView.findViewById(R.id.btn_sure);
                // cancel键设置转向
                TextView btncancel = (TextView) rootView.findViewById(R.id.btn_cancel);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel scrolls back, with animation, to page 2, the last image page.
                        viewPager.setCurrentItem(2, true);
                    }
                });
                // The user type picks the gate: below 1 asks the user to register, 1 loads
                // balances for paying, and 2 or more asks the user to apply.
                if (BaseApp.getUserType() < 1) {
                    previewLayout.setVisibility(View.VISIBLE);
                    progresBar.setVisibility(View.GONE);
                    // 注册提示
                    tv1.setText(resources.getString(R.string.need_register));
                    tv2.setText(resources.getString(R.string.go_to_register));
                    // 去注册跳转
                    btnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            // Uses request code 0; the result is delivered to the host activity,
                            // not to this adapter.
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else if (BaseApp.getUserType() < 2) {
                    // 显示加载条
                    previewLayout.setVisibility(View.INVISIBLE);
                    progresBar.setVisibility(View.VISIBLE);
                    // 向后台请求可用金币和积分
                    RequestBean requestBean = new RequestBean("usr_getcoin");
                    // onComplete swaps the spinner back for the prompt. Only onSuccess fills the
                    // texts and the button listener, so until then they keep the layout's
                    // contents.
                    HttpHelper.request(requestBean, this, new JsonCallBack<CoinsResponse>(CoinsResponse.class) {
                        @Override
                        public void onComplete(boolean isFromCache, @Nullable CoinsResponse response, Call call, @Nullable Response response1, @Nullable Exception ex) {
                            // 显示提示页，隐藏加载条
                            previewLayout.setVisibility(View.VISIBLE);
                            progresBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, CoinsResponse body, Request request, @Nullable Response response) {
                            // 获取当前用户金币
                            coin = body.coin;
                            coinText = decimalFormat.format(coin);
                            // 获取当前用户的积分
                            integral = (int) body.integral;
                            // 钱不够而且积分也不够，提示去充值
                            String text1 = null;
                            String text2 = null;
                            View.OnClickListener listener = null;
                            // Either balance being enough is reason to offer payment, and the
                            // points option is added to the second line only when points suffice.
                            // Example: coin 10.00, integral 20, price 2.50 and integralPrice 50
                            // show 10.00 and 20 points on the first line and offer only 2.50 yuan
                            // on the second.
                            if (coin >= price || integral >= integralPrice) {
                                text1 = "您有" + coinText + "元和" + integral + "积分";
                                text2 = "是否花费" + priceText + "元";
                                if (integral >= integralPrice) {
                                    text2 = text2.concat("或" + integralPrice + "积分");
                                }
                                text2 = text2.concat("继续阅读");
                                listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPayDialog();
                                    }
                                }; // 跳转到支付
                            } else {
                                // Both balances are short: the message compares only money with
                                // the price, and the button leads to recharge.
                                text1 = "您有" + coinText + "元,继续阅读需要" + priceText + "元";
                                text2 = resources.getString(R.string.go_to_buy_coin);
                                listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PageUtils.toRecharge(activity);
                                    }
                                }; // 跳转到充值页
                            }
                            // 设置信息
                            tv1.setText(text1);
                            tv2.setText(text2);
                            // Set last, so in this branch the button has no listener until the
                            // balances are known.
                            btnsure.setOnClickListener(listener);
                        }
                    });
                } else {
                    // Apply branch: the button opens the apply page for bookId and then finishes
                    // the host activity.
                    previewLayout.setVisibility(View.VISIBLE);
                    progresBar.setVisibility(View.GONE);
                    // 付费提示
                    tv1.setText(resources.getString(R.string.need_to_apply));
                    tv2.setText(resources.getString(R.string.go_to_apply));
                    // 跳转到申请页
                    btnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageUtils.toApply(v.getContext(), bookId);
                            activity.finish();
                        }
                    });
                }
                break;
        }
        // The view itself serves as the page key, which destroyItem and getItemPosition cast back
        // to View.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // Fixed at four pages whatever the item count: three image pages and the gate page.
        return 4;
    }

    // 重写该方法绕过缓存
    @Override
    public int getItemPosition(Object object) {
        // 标记为预览页则通知刷新
        if (((View) object).getTag() != null) {
            // POSITION_NONE makes the pager destroy and re-instantiate the tagged gate page on
            // notifyDataSetChanged, which re-reads the user type and balances. Untagged image
            // pages keep their views.
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    // 支付结果返回
    @Override
    public void onPayResult(int goldleft) {
        // Only 1 counts as success. The password popup closes and the reader reopens at bookId and
        // chapterId, taking the NewReadingActivity route when sourceType is 1.
        if (1 == goldleft) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (sourceType == 1) {
                PageUtils.toNewReading(viewPager.getContext(), bookId, false, 0f, chapterId, 0);
            } else {
                PageUtils.toReading(viewPager.getContext(), bookId, false, 0f, chapterId, 0);
            }
        } else {
            // Any other value only shows an error toast.
            ToastUtils.showError("订单确认失败");
        }
    }

    // 支付失败时调用
    @Override
    public void onPayFailed() {
        // Re-enables the password confirm button so the user can retry; the popup itself is left
        // as it is.
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }
}
