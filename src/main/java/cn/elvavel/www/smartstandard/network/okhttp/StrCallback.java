package cn.elvavel.www.smartstandard.network.okhttp;

import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StrCallback extends AbsCallback {

    @Override
    public Object c(Response response) throws Exception {
        return readString(response);
    }

    public String readString(Response response) {
        String body = null;
        try {
            body = response.h().g();
            return body;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            response.h().close();
        }
        return null;
    }

}
