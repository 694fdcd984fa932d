/*
 * Gathers static helpers used across screens. They read a channel name from APK entries, encrypt
 * byte arrays with a password using AES-GCM, and open the annotation, label and share screens
 * after network and login checks. They also build clause image URLs and local file URIs, and copy
 * bundled images into private storage on a worker thread. The class has no fields; the helpers
 * read session values from BaseApp and network state from TDevice. Most failures are logged and
 * turned into empty strings, null or an early return rather than thrown.
 */
package cn.elvavel.www.smartstandard.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.ShareMsg;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.ui.activity.AddLabel2Activity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 基本业务相关功能的统一实现处
 */

public class BusinessUtils {

    /**
     * Scans the installed APK's zip entries for the first whose path begins with "bztchannel" and
     * returns the text after its first underscore. Entry names include their folder, so only
     * entries at the archive root can match. For "bztchannel_abc_1" the split gives three parts,
     * the first of length 10, so substring(11) returns "abc_1". No match, a read error, or nothing
     * after the underscore each yield the empty string.
     */
    public static String getApkChannel(Context ctx) {
        String apkPath = ctx.getApplicationInfo().sourceDir;
        String iniPath = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);

            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();

                if (name.startsWith("bztchannel")) {
                    iniPath = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String channelName = "";

        String[] channelNames = iniPath.split("_");
        if (channelNames.length >= 2) {
            channelName = iniPath.substring(channelNames[0].length() + 1);
        }

        return channelName;
    }

    /**
     * Output is salt, IV and ciphertext-with-tag in one array, which is the form decrypt expects;
     * returns null on any caught cryptographic failure.
     */
    public static byte[] encrypt(byte[] content, String password) {
        return crypt(content, password, Cipher.ENCRYPT_MODE);
    }

    /**
     * Input must be the whole array produced by encrypt with the same password; a wrong password
     * or altered bytes fail the GCM tag check and give null.
     */
    public static byte[] decrypt(byte[] content, String password) {
        return crypt(content, password, Cipher.DECRYPT_MODE);
    }

    private static byte[] crypt(byte[] content, String password, int mode) {
        try {
            // The key comes from the password by PBKDF2 with a random salt; the salt and the GCM IV are
            // stored in front of the ciphertext, so decrypt reads them back from there.
            byte[] salt = new byte[16];
            byte[] iv = new byte[12];
            int offset = 0;
            if (mode == Cipher.ENCRYPT_MODE) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(salt);
                random.nextBytes(iv);
            } else {
                // Decrypt needs at least 28 bytes (16 salt plus 12 IV); a shorter array makes
                // arraycopy throw, and that exception is not among those caught below.
                System.arraycopy(content, 0, salt, 0, salt.length);
                System.arraycopy(content, salt.length, iv, 0, iv.length);
                offset = salt.length + iv.length;
            }
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBKDF2 with 10000 iterations yields a 128-bit key, so AES runs with a 16-byte key;
            // the same password and salt always derive the same key, which is why the salt must
            // travel with the data.
            byte[] enCodeFormat = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits; in decrypt mode the tag is checked inside
            // doFinal.
            cipher.init(mode, key, new GCMParameterSpec(128, iv));// 初始化
            // In encrypt mode offset is 0 and the whole input is processed; in decrypt mode the
            // 28-byte header is skipped. GCM adds a 16-byte tag, so a 10-byte plaintext gives 26
            // bytes here.
            byte[] result = cipher.doFinal(content, offset, content.length - offset);
            if (mode == Cipher.DECRYPT_MODE) {
                return result;
            }
            // Sealed layout is the 16-byte salt, the 12-byte IV, then the ciphertext with its tag,
            // so the 10-byte example becomes 16 + 12 + 26 = 54 bytes.
            byte[] sealed = new byte[salt.length + iv.length + result.length];
            System.arraycopy(salt, 0, sealed, 0, salt.length);
            System.arraycopy(iv, 0, sealed, salt.length, iv.length);
            System.arraycopy(result, 0, sealed, salt.length + iv.length, result.length);
            return sealed;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Every caught failure falls through to null, so callers must check the result.
        return null;
    }

    /**
     * 显示章节批注内容
     *
     * @param context 上下文
     * @param postil  章节批注内容
     * @param standno 标准号
     */
    public static void showPostil(Context context, String postil, int standno) {
        // Empty text means the annotation has not arrived yet, so only a loading notice is shown.
        if (TextUtils.isEmpty(postil)) {
            ToastUtils.showToast("正在加载内容");
            return;
        }
        // Online, viewing needs a logged-in user (a non-zero user number); offline, the annotation
        // opens without the login check.
        if (TDevice.hasInternet()) {
            if(BaseApp.getLoginUserNo() != 0){
                Postil p = new Postil(standno, 0, postil);
                ArrayList<Postil> list = new ArrayList<>();
                list.add(p);
                PageUtils.startPostilHolderActivity(context, list);
            }else {
                ToastUtils.showUniqueToastResId(R.string.error9988);
                PageUtils.startLoginActivity(context);
            }

        } else {
            Postil p = new Postil(standno, 0, postil);
            ArrayList<Postil> list = new ArrayList<>();
            list.add(p);
            PageUtils.startPostilHolderActivity(context, list);
        }
    }

    /**
     * 打开添加标签页面
     *
     * @param context 上下文
     * @param standno 标准号
     */
    public static void openAddLabel(Context context, int standno) {
        // Adding a label needs a connection; offline, only a network error toast appears.
        if (TDevice.hasInternet()) {
            Intent intent = new Intent(context, AddLabel2Activity.class);
            intent.putExtra("no", standno);
            context.startActivity(intent);
        } else {
            ToastUtils.showUniqueToastResId(R.string.network_error);
        }
    }

    /**
     * 弹出分享面板
     *
     * @param ctx   上下文
     * @param title 分享标题
     * @param text  分享正文
     * @param stdNo 标准号
     */
    public static void showShareDialog(final Context ctx, final String title, final String text,
                                       final int stdNo) {
        ShareMsg.setSharedValue(stdNo);
        ShareSDK.initSDK(ctx);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        // The same share link, carrying the standard number and the current operator number, is
        // built for the title link, the text, the page URL and the site URL; a change to its
        // format must be made in all four places.
        oks.setTitleUrl("http://share.example/appshare.html?stdno=" + stdNo + "&oprno=" + BaseApp.getOperatorNo()
                + "&source=tezhongbiaozhuntong");
        // The body text is the given text, a Chinese full stop, then the link.
        oks.setText(text + "。" + "http://share.example/appshare.html?stdno=" + stdNo
                + "&oprno=" + BaseApp.getOperatorNo() + "&source=tezhongbiaozhuntong");
        oks.setImageUrl("http://www.share.example/pic/bzt_tzsb.png");
        oks.setUrl("http://share.example/appshare.html?stdno=" + stdNo + "&oprno=" + BaseApp.getOperatorNo()
                + "&source=tezhongbiaozhuntong");
        oks.setSite(ctx.getString(R.string.app_name));
        oks.setSiteUrl("http://share.example/appshare.html?stdno=" + stdNo + "&oprno=" + BaseApp.getOperatorNo()
                + "&source=tezhongbiaozhuntong");
        oks.show(ctx);
    }

    public static String getClauseImageUrl(String fileName, int standNo) {
        // Images are grouped in folders of 2000 standard numbers: standNo 4500 gives 4500 / 2000 =
        // 2, plus 1, so the path part is "3/4500/"; numbers 0 to 1999 fall in folder 1.
        String urlPart = ((standNo / 2000) + 1) + "/" + standNo + "/";
        String url = HttpHelper.imageUrl + urlPart + fileName;
        LogUtils.c("clauseImageUrl: " + url);
        return url;
    }

    public static String encryptString(String srcString) {
        // The same fixed key string is used on every call.
        return EncryptUtils.encrypt(srcString, "ENCRYPTION_KEY_PLACEHOLDER");
    }

    public static Uri getFileUri(int no, String fileName) {
        // Files are stored under the encrypted form of fileName, inside a folder named after no,
        // below the app's private files directory.
        File dirTable = new File(BaseApp.getAppContext().getFilesDir(), String.valueOf(no));
        String encryptedFileName = encryptString(fileName);
        File file = new File(dirTable, encryptedFileName);
        return Uri.fromFile(file);
    }

    /**
     * 拷贝内置图片到应用私有目录
     */
    public static void copyAssetsImages(final Context context) throws IOException {
        File filesDir = context.getFilesDir();
        final File file = new File(filesDir, "62205_image");
        if (!file.exists()) {
            file.mkdir();
        }
        final String dirPath = file.getPath();

        //看看图片的总数、解压的数量
        final String[] assets = context.getAssets().list("62205_image");
        int assetsCount = assets.length;
        // Nothing is bundled, so neither the copy nor the success marker is done.
        if (assetsCount == 0) return;

        String[] fileList = file.list();
        int count = fileList == null ? 0 : fileList.length;
        final File successFile = new File(dirPath, "success");
        //被解压文件夹中的文件实际数量 多一个
        if (count - 1 == assetsCount && successFile.exists())
            return;

        // Copying runs on a worker thread, so this method returns before the files are written;
        // callers cannot count on the images being present right after it returns.
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                // One 3 KB buffer is reused for every asset, and existing files with the same name
                // are overwritten.
                byte[] data = new byte[3 * 1024];
                boolean allCopied = true;
                for (String asset : assets) {
                    InputStream in = null;
                    FileOutputStream outputStream = null;
                    try {
                        in = context.getAssets().open("62205_image/" + asset);
                        outputStream = new FileOutputStream(new File(dirPath, asset));
                        int length = -1;
                        while ((length = in.read(data)) != -1) {
                            outputStream.write(data, 0, length);
                        }
                        outputStream.flush();
                        in.close();
                        outputStream.close();
                        Log.e("BusinessUtils", "copyFile: " + asset + " success !");
                    } catch (IOException e) {
                        // One failed asset does not stop the loop, but it keeps the success marker
                        // from being written, so the next call copies everything again.
                        allCopied = false;
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(in);
                        IOUtils.closeQuietly(outputStream);
                    }
                }
                if (!allCopied) return;
                File successFile = new File(dirPath, "success");
                try {
                    successFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
