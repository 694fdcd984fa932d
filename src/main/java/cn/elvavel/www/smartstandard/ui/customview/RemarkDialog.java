/*
 * A full-width dialog anchored to the bottom of the screen, holding a text field whose contents
 * are copied into remark whenever the dialog is dismissed. getRemark returns "" until the first
 * dismissal and the last entered text afterwards.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.elvavel.www.smartstandard.R;

public class RemarkDialog extends Dialog implements DialogInterface.OnDismissListener {

    private EditText editText;
    private String remark = "";

    public RemarkDialog(Context context) {
        super(context, R.style.Theme_Dialog_remark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_remark_dialog);
        // Runs after setContentView so the window attributes apply to the inflated dialog.
        configureWindow();
        setCanceledOnTouchOutside(true);
        editText = (EditText) findViewById(R.id.checkout_remark_content);
        // The dialog registers itself as its only dismiss listener, so a caller's later
        // setOnDismissListener would replace it and remark would stop updating.
        setOnDismissListener(this);

    }

    private void configureWindow() {
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Width is the full display width in pixels; with the bottom gravity, the dialog spans the
        // lower edge of the screen.
        params.width = display.getWidth();
        window.setAttributes(params);
    }

    /**
     * Works only after onCreate has run, that is once the dialog has been shown, because editText
     * is assigned there.
     */
    public void focusEditText() {
        editText.requestFocus(View.FOCUS_RIGHT);
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        remark = editText.getText().toString();
    }
}
