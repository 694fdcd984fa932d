/*
 * StrCallback that shows an indeterminate spinner dialog from the start of the request until the
 * String-typed end method runs, matching JsonDialogCallBack for plain-text replies.
 */
package cn.elvavel.www.smartstandard.network.okhttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringDialogCallback extends StrCallback {

    private ProgressDialog progressDialog;

    public StringDialogCallback(Activity activity) {
        progressDialog = new ProgressDialog(activity);              //要传入上下文类型
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // As in JsonDialogCallBack, tapping outside only hides the spinner.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void a(BaseRequest request) {
        // StrCallback declares no override of this overload, so the super call goes straight to
        // AbsCallback before the dialog is shown.
        super.a(request);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void a(boolean isFromCache, @Nullable String s, Call call,
                  Response response, @Nullable Exception e) {
        // StrCallback's Object-typed end override casts and calls this method, which is how the
        // dialog gets closed; a subclass that overrides it must call super to keep that.
        super.a(isFromCache, s, call, response, e);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
