/*
 * Base for the app's activities. onCreate calls preInit, initView and initData in that order, so
 * subclasses set their layout and bind views in initView before initData uses them. It also
 * collects RxJava disposables for bulk disposal, finishes on the action-bar home item, and keeps
 * its own destroyed flag for isDestroyed.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    protected final String tag = this.getClass().getName();

    private CompositeDisposable disposables;
    private boolean destroyed = false;

    /**
     * The container is created on first use, so an activity that never adds a disposable allocates
     * nothing.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null) {
            // dispose, unlike clear, also immediately disposes anything added to the same
            // container afterwards.
            disposables.dispose();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preInit();
        initView();
        initData();
    }

    protected void preInit() {

    }

    protected abstract void initView();

    protected abstract void initData();


    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //返回键
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回键
     */
    public void moveBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super so that isDestroyed reports true for the rest of teardown.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
