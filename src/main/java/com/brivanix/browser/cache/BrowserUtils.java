/*
 * Static helpers used across the browser: caching strings and serialized objects as files, hex MD5
 * hashing, APK install and system download requests, bitmap and PNG conversion, a device id built
 * from build properties, and regex extraction of embedded JSON and image tags from HTML. Every
 * cache reader and writer resolves the filename against getExternalCacheDir() and does nothing
 * when isExternalStorageMounted() is false, so a read finds data only after a write under the same
 * name.
 */
package com.brivanix.browser.cache;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.URLUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserUtils {
    /**
     * 将字节转换成Bitmap
     * @param iconBytes 字节数组
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(byte[] iconBytes) {
        // BitmapFactory returns null when the bytes do not decode to an image.
        return BitmapFactory.decodeByteArray(iconBytes,0,iconBytes.length);
    }

    /**
     * 读取本地数据
     * @param context 上下文
     * @param cacheFile 缓存文件
     * @return 读取到的内容
     */
    public static String readCache(Context context, String cacheFile) {
        StringBuilder sb = new StringBuilder();
        // If storage is not mounted, the file is missing or reading fails, the result is the empty
        // string, or whatever was read before the error.
        if (BrowserUtils.isExternalStorageMounted()) {
            File file = new File(context.getApplicationContext().getExternalCacheDir(),
                    cacheFile);
            if (file.exists()) {
                try {
                    InputStreamReader isr = new InputStreamReader(new FileInputStream(file),
                            StandardCharsets.UTF_8);
                    BufferedReader reader = new BufferedReader(isr);
                    String line;
                    while ((line=reader.readLine()) != null) {
                        // readLine drops line terminators, so lines are joined with no separator:
                        // a file holding "ab", a line break and "cd" reads back as "abcd".
                        sb.append(line);
                    }
                    isr.close();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("TAG", "readCache: 文件不存在，读取缓存失败！");
            }
        }
        return sb.toString();
    }

    public static String md5(String str){
        String value = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash covers that encoding of
            // the text.
            md.update(str.getBytes());
            byte[] md5Bytes = md.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0 to 255, and values under 16 get a leading
                // zero so each byte is exactly two lowercase hex digits: 10 becomes "0a". The
                // result is 32 characters.
                int val = md5Bytes[i] & 0xff;
                if (val < 16){
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            value = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the result is the empty string rather than null.
            value = "";
        }
        return value;
    }

    /**
     * 安装apk文件
     */

    public static void installApk(Activity activity,File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        //判断安卓版本适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri=FileProvider.getUriForFile(activity,"com.brivanix.browser.fileProvider",apkFile);
        }else {
            uri=Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        // 执行的数据类型
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//没有此标志可能报错，
        // 在activity之外启动一个activity的标志
        activity.startActivity(intent);

    }

    /**
     * 安卓系统的下载管理
     * @param url 下载的链接
     * @param contentDisposition 内容识别信息
     * @param mimetype 文件类型信息
     */
    public static void downloadBySystem(Activity activity,String url, String contentDisposition, String mimetype) {
        //获取属性，通过Request实现下载功能，设置时设置下载文件保存路径及显示方式
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //在通知栏显示下载，完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Log.i("TAG", "downloadBySystem: "+mimetype);
        request.setMimeType(mimetype);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // guessFileName derives the saved name from the URL, the content disposition and the mime
        // type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        Log.d("fileName:{}", fileName);
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, fileName);
        //通过DownloadManager添加下载任务并获取返回的下载id
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is only logged; nothing here keeps it to query or cancel the download
        // later.
        long downloadId = downloadManager.enqueue(request);
        Log.d("downloadId:{}", downloadId+"");

    }

    /**
     * 记录对象
     * @param context 上下文环境
     * @param object 对象
     * @param filename 存储的名称
     */
    public static  void  writeObjectCache(Context context, Object object, String filename) {
        if (BrowserUtils.isExternalStorageMounted()) {
            File file = new File(context.getApplicationContext().getExternalCacheDir(),
                    filename);
            // The old file is removed first because createNewFile returns false for an existing
            // file, which would skip the write entirely.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                // A failure to create the cache directory throws, unlike the I/O errors below,
                // which are only logged.
                if (!file.getParentFile().mkdirs()) {
                    throw new RuntimeException("创建目标文件所在目录失败！");
                }
            }
            try {
                if (file.createNewFile()) {
                    // Both streams are closed on leaving, also when the write throws.
                    try (OutputStream outputStream = new FileOutputStream(file);
                         ObjectOutputStream oos = new ObjectOutputStream(outputStream)) {
                        // The object and everything it references must be Serializable. Otherwise
                        // writeObject throws NotSerializableException, an IOException that is
                        // caught below after the file has already been created.
                        oos.writeObject(object);
                        outputStream.flush();
                        oos.flush();
                    }
                    Log.i("appLog", "writeObjectCache: 写入对象缓存完成");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("appLog", "writeObjectCache: 写入对象缓存错误");
            }
        }
    }

    public static  void  writeCache(Context context, String filename, String content) {
        if (BrowserUtils.isExternalStorageMounted()) {
            File file = new File(context.getApplicationContext().getExternalCacheDir(),
                    filename);
            // Deleted first for the same reason as in writeObjectCache: createNewFile succeeds
            // only on a new file.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    throw new RuntimeException("创建目标文件所在目录失败！");
                }
            }
            try {
                if (file.createNewFile()) {
                    // Text is written as UTF-8, the charset readCache decodes with.
                    OutputStreamWriter osWriter = new OutputStreamWriter(new FileOutputStream(file),
                            StandardCharsets.UTF_8);
                    BufferedWriter writer = new BufferedWriter(osWriter);
                    writer.write(content);
                    // Flushing the buffered writer before the underlying stream closes pushes the
                    // text into the file.
                    writer.flush();
                    osWriter.close();
                    writer.close();
                    Log.i("TAG", "writeCache: 写入缓存成功");
                }
            } catch (IOException e) {
                Log.i("TAG", "writeCache: 写入缓存失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断外存是否存在
     */
    public static boolean isExternalStorageMounted() {
        // Only a fully mounted, writable state passes; a read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 图片转byte数组
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] datas = new byte[0];
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument 10 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG,
                    10,baos);
            datas=baos.toByteArray();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * 读取缓存的对象
     * @param context 上下文环境
     * @param filename 需要读取的文件
     * @return 对象
     */
    public static Object readObjectCache(Context context, String filename) {
        // Returns null when storage is not mounted, the file is missing or deserialization fails;
        // callers cast the result to the type they wrote.
        Object object = null;
        if (BrowserUtils.isExternalStorageMounted()) {
            File file = new File(context.getApplicationContext().getExternalCacheDir(),
                    filename);
            if (file.exists()) {
                // A file left by a failed or partial write throws in ObjectInputStream; this is
                // caught and null is returned. Both streams are closed on leaving.
                try (FileInputStream inputStream = new FileInputStream(file);
                     ObjectInputStream inputStreamReader = new ObjectInputStream(inputStream)) {
                    object = inputStreamReader.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    Log.i("appLog", "readObjectCache:读取对象缓存错误 ");
                    e.printStackTrace();
                }
            } else {
                Log.i("TAG", "readCache: 文件不存在，读取缓存失败！");
            }
        }
        return object;
    }

    /**
     * 生成设备的唯一id
     * @return id
     */
    public static String deviceId(){
        // The expression starts with a String, so each length%10 is appended as one digit rather
        // than summed. "35" plus 13 digits gives a 15-character id, and a BRAND of "google"
        // contributes 6. The same build values always yield the same id.
        return "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10
                + Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10
                +Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10
                + Build.USER.length()%10; //十三位
    }

    /**
     * 提取json字符串
     * @param responseBody 该字符串可能是json字符串和其他
     * @return json字符串
     */
    public static String extractJsonString(String responseBody){
        //定义模式
        String pattern = "<script>\\s*var data_new = (.*);\\s*";
        //对比模式提取内部字符串
        Pattern r = Pattern.compile(pattern);
        // The group is greedy and stops at the last semicolon on that line, since a dot does not
        // match line breaks: <script> var data_new = {"a":1}; yields {"a":1}. No match leaves the
        // empty string.
        Matcher m = r.matcher(responseBody);
        String jsonStr = "";
        if (m.find()) {
            jsonStr = m.group(1);
        }
        Log.i("appLog", "getJsonString:json " + jsonStr);
        return jsonStr;
    }

    /**
     * 将文本字符串分割为list集合，其中含图像链接的（img标签的）单独分割
     * @param textString 文本字符串
     * @return list集合
     */
    public static List<String> splitImageTags(String textString){
        // Matches lowercase img tags with a double-quoted src; the lazy parts keep each match to
        // one tag on a single line.
        String imgPattern = "<img.*?src=\\\"(.*?)\\\".*?>";
        List<String> contents = new ArrayList<>();
        Pattern patternImg=Pattern.compile(imgPattern);
        Matcher matcherImg=patternImg.matcher(textString);
        int end=0;
        // The text between tags and each tag become separate entries, in order: ab<img src="x">cd
        // gives ab, the tag and cd. Adjacent tags get no empty entry between them, and empty input
        // gives an empty list.
        while (matcherImg.find()){
            if(matcherImg.start()>end){ // 添加图片标签前的文本
                contents.add(textString.substring(end,matcherImg.start()));
            }
            contents.add(textString.substring(matcherImg.start(),matcherImg.end()));
            end=matcherImg.end();
        }
        if(end!=textString.length()){ // 添加最后一个图片标签后的文本
            contents.add(textString.substring(end));
        }
        return contents;
    }

    /**
     * 提取包含图像链接标签里的图像链接内容
     * @param images 分割的图像标签
     * @return 图像链接
     */
    public static String extractImageSrc(String images) {
        // Group 2 is the tag's attribute text, up to the first />, ></img> or > that ends the tag.
        String imageSrcPattern = "<(img|IMG)(.*?)(/>|></img>|>)";
        Pattern p = Pattern.compile(imageSrcPattern);
        Matcher m = p.matcher(images);
        String imgSrc = null;
        boolean flag = m.find();
        if (flag) {
            while (flag) {
                String group = m.group(2);
                // src may use either quote type, and group 3 is the link itself, so <img
                // src='a.png'/> yields a.png.
                Matcher m1 = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(group);
                if (m1.find()) {
                    imgSrc = m1.group(3);
                }
                // Every tag is scanned and each src found overwrites the previous one, so the
                // result is the src of the last tag that has one, or null if none does.
                flag = m.find();
            }
        }
        return imgSrc;
    }
}
