/*
 * Shows a yes/no dialog on the given activity asking whether to quit. Yes dismisses it, prints a
 * line to standard output and calls SysApplication's exitApp, which ends the process; no only
 * dismisses the dialog.
 */
package cn.elvavel.www.smartstandard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

//显示退出应用的对话框
public class ShowDialog {
    public static void showExitDialog(final Activity c) {

        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.setTitle("提示");
        dialog.setMessage("是否退出程序");
        // setButton and setButton2 are the older AlertDialog calls for the first and second
        // buttons.
        dialog.setButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                dialog.dismiss();
                System.out.println("the smartstandard program exit");

                SysApplication.getInstance().exitApp();
            }
        });
        dialog.setButton2("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
