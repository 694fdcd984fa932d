/*
 * JsonCallBack that shows an indeterminate spinner dialog, built once for the given Activity, from
 * the start of the request until its final a overload has run.
 */
package cn.elvavel.www.smartstandard.network.okhttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonDialogCallBack<T extends ResponseBean> extends JsonCallBack<T> {

    private ProgressDialog progressDialog;

    public JsonDialogCallBack(Class<T> tClass, Activity activity) {
        super(tClass);
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside hides the spinner; nothing here cancels the request when that happens.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void a(BaseRequest request) {
        // The super call runs first, so the request is stored and onBefore runs before the dialog
        // appears; the isShowing check stops a reused callback from showing it twice.
        super.a(request);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void a(boolean isFromCache, @Nullable T bean, Call call,
                  @Nullable Response response, @Nullable Exception e) {
        // The dialog closes only after all end and failure hooks in the super call have run.
        super.a(isFromCache, bean, call, response, e);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
