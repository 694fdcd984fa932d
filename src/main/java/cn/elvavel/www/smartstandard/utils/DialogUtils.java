/*
 * Keeps at most one dialog in a static field. Both show methods first dismiss whatever is held,
 * then store and show the new dialog, and every dismiss variant closes it and clears the field.
 * updateProgressMessage changes text only while the held dialog is a showing ProgressDialog. A
 * show call for a null or finishing activity returns before dismissing, so the previous dialog
 * stays.
 */
package cn.elvavel.www.smartstandard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 确认对话框和进度对话框。同一时间只保留一个对话框：显示新的会先关闭旧的，
 * dismiss / dismissDialog / dismissProgressDialog 都关闭当前这一个。
 */
public class DialogUtils {

    private static Dialog dialog;

    /**
     * 确认对话框，按钮为“确定”“取消”，点“确定”时回调 listener
     */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // Null button texts make the full overload use its default labels.
        showConfirmDialog(activity, message, null, null, listener, null);
    }

    /**
     * 确认对话框
     *
     * @param okText         确定按钮文字，为空时用“确定”
     * @param cancelText     取消按钮文字，为空时用“取消”
     * @param okListener     点确定的回调
     * @param cancelListener 点取消的回调，可为null
     */
    public static void showConfirmDialog(Activity activity, String message, String okText, String cancelText,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, okListener)
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, cancelListener)
                .create();
        dialog.show();
    }

    /**
     * 不可取消的进度对话框
     */
    public static void showProgressDialog(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Neither the back key nor an outside touch closes it; only dismiss, its aliases or
        // another show call remove it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        dialog = progressDialog;
        dialog.show();
    }

    /**
     * 更新当前进度对话框的文字；没有进度对话框时不做任何事
     */
    public static void updateProgressMessage(String message) {
        if (dialog instanceof ProgressDialog && dialog.isShowing()) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所属界面已销毁，窗口已不在
            }
            // The field is cleared even when dismissing threw, so a dead dialog is never held
            // again.
            dialog = null;
        }
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissProgressDialog() {
        dismiss();
    }
}
