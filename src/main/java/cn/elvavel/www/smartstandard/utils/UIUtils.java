/*
 * Collects static helpers that read resources, measure and draw views, and use system services
 * through the application context and main-thread handler held by BaseApp. The resource getters
 * take an id and return the matching string, dimension, drawable, colour or array. The capture
 * methods draw a view into a new ARGB_4444 bitmap through a translated canvas. The storage and URL
 * helpers build directory, path and Uri lists, and the clipboard and login helpers report back to
 * the user through ToastUtils.
 */
package cn.elvavel.www.smartstandard.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UIUtils {
    /**
     * Folder name used both for the private app directory and for the folder on external storage.
     */
    public static final String IMAGE_DIR_NAME = "equipmentimage";

    public static String getString2(int resID) {
        return BaseApp.getContext().getResources().getString(resID);
    }

    public static float getDimension2(int resId) {
        return BaseApp.getContext().getResources().getDimension(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return BaseApp.getContext().getResources().getDrawable(resId);
    }

    public static int getColor2(int colorId) {
        return BaseApp.getContext().getResources().getColor(colorId);
    }

    public static String[] getStringArray2(int resID) {
        return BaseApp.getContext().getResources().getStringArray(resID);
    }

    // 别名，委托给 getColor2 / getStringArray2
    public static int getColor(int colorId) { return getColor2(colorId); }
    public static String[] getStringArray(int resID) { return getStringArray2(resID); }

    public static float getDimensionPixelOffset2(int r) {
        return BaseApp.getContext().getResources().getDimensionPixelOffset(r);
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * BaseApp.getDensity() + 0.5f);
    }

    public static void runOnUiThread(Runnable r) {
        // 在主线程运行
        if (BaseApp.getMainThreadId() == Process.myTid()) {
            // On the main thread the runnable runs synchronously, so its effects are visible when
            // this returns. From any other thread it is posted to the main handler and runs later.
            r.run();
            return;
        }
        BaseApp.getMainHandler().post(r);
    }

    public static Bitmap captureView(View v, int width, int height, int scrollY) {

        // 新建一个和视图大小一样得图片，这里尽量要传入视图的高宽
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // 新建一个给定图片的画布
        Canvas canvas = new Canvas(bitmap);
        // A nonzero scrollY shifts drawing upward, so the scrolled-to part of the view lands at
        // the bitmap's top edge.
        if (scrollY != 0) {
            canvas.translate(0, -scrollY);
        }
        v.draw(canvas); // 将视图内容画到画布上
        return bitmap;
    }

    /**
     * 截取以(centerX, centerY)为中心、边长为2 * radius的区域
     *
     * @param isImageView 是否是imageview
     */
    public static Bitmap captureViewCropped(View v, int radius, float centerX, float centerY, int scrollY, boolean isImageView) {

        // 新建一个边长为2 * radius的图片
        Bitmap bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_4444);
        // 新建一个给定图片的画布
        Canvas canvas = new Canvas(bitmap);
        // This moves the chosen centre to the bitmap's middle. For example, radius 50 and centre
        // (200, 300) give a shift of (-150, -250), so view point (200, 300) is drawn at (50, 50).
        canvas.translate(radius - centerX, radius - centerY);
        if (scrollY != 0) {
            canvas.translate(0, -scrollY);
        }
        if (isImageView) {
            // Image views get a further fixed 40-pixel shift to the left before drawing.
            canvas.translate(-40, 0);
        }
        v.draw(canvas); // 将视图内容画到画布上
        return bitmap;
    }

    public static int getScreenWidth() {
        return BaseApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 填充布局
     * @param isAttachRoot  是否附加到root上
     */
    public static View inflateView(Context context,int layoutId,ViewGroup root,boolean isAttachRoot){
        return LayoutInflater.from(context).inflate(layoutId,root,isAttachRoot);
    }

    // 别名，委托给 inflateView
    public static View inflate(Context context, int layoutId, ViewGroup root, boolean isAttachRoot) { return inflateView(context, layoutId, root, isAttachRoot); }

    /**
     * 将文本内容放到系统的粘贴板上
     */
    public static void copyToClipboard(CharSequence text){
        // Null or empty text only shows a prompt toast and leaves the clipboard unchanged.
        if("".equals(text) || text == null){
            ToastUtils.showToast("请选择复制内容");
        }else{
            ClipboardManager cm= (ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("simple",text));
            ToastUtils.showToastResId(R.string.copy_success);
        }
    }

    public static void showNotLoggedInToast() {
        ToastUtils.showToast("尚未登录！");
    }


    /**
     * 获取应用私有目录下的图片文件夹
     * @see #getExternalImageDir()
     */
    public static File getImageDir(){
       // Context.getDir returns the named folder inside the app's private data and creates it if
       // it is missing.
       return BaseApp.getContext().getDir(IMAGE_DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取外部存储卡的保存文件夹
     */
    public static File getExternalImageDir(){
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR_NAME);
        // The folder is created on first use, and the File is returned whether or not creation
        // succeeded.
        if (!file.exists())
            file.mkdirs();
        LogUtils.c("file--"+file);
        return file;
    }

    /**
     * 获取内部存储和外部存储
     */
    public static List<String> getStorageVolumePaths() {
        List<String> list = new ArrayList<>();
        StorageManager manager = (StorageManager) BaseApp.getContext().getSystemService(Context.STORAGE_SERVICE);
        Method method = null;
        try {
            // getVolumePaths is looked up by name and invoked reflectively. Any of the four caught
            // exceptions is printed, and the paths gathered so far are returned, which is an empty
            // list if the call failed.
            method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            String[] paths = (String[]) method.invoke(manager);
            for (String path : paths) {
                list.add(path);
                LogUtils.c("路径："+path);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<Uri> buildDocPictureUris(int no, int pageCount){
        List<Uri> list = new ArrayList<>();
        String docPictureUri = HttpHelper.pictureUrl + "docpicture.php";
        // The %1$s placeholder is later filled with the page index. For example, no 7 produces
        // ...docpicture.php?no=7&pageindex=%1$s.
        docPictureUri = docPictureUri+"?no="+String.valueOf(no) +"&pageindex=%1$s";
        LogUtils.c(docPictureUri);
        // Pages are numbered from 1 to pageCount inclusive, so a pageCount of zero or less returns
        // an empty list.
        for(int i = 1;i <= pageCount;i++){
            Uri uri = Uri.parse(String.format(docPictureUri,i));
            if(uri != null){
                list.add(uri);
            }
        }
        return  list;
    }

}
