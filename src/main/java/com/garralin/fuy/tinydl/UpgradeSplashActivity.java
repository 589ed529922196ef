/*
 * Runs a patch-update step before handing off to the activity named by the NextActivity property,
 * or hands off at once unless the "upgrade" property is exactly "0". When updating, CheckThread
 * fetches a JSON list of patches from url, and mHandler then walks codeList in order through
 * position. For each entry checkCode compares a local file's MD5 with its code; on a missing or
 * mismatched file DownThread saves rootIp plus the file name into dir as a zip, and the handler
 * unzips it and checks the unzipped count against the listed size. codeList, fileNameMap, sizeMap
 * and position are shared between the worker threads and the handler, and every failure ends in a
 * modal dialog.
 */
package com.garralin.fuy.tinydl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSplashActivity extends Activity {

    /**
     * Expected MD5 codes in server order; checkCode compares each against the local file's MD5,
     * and position indexes the entry being checked or downloaded.
     */
    private List<String> codeList = new ArrayList<String>();
    /**
     * Maps a code to the server's "size" string, which must equal the decimal form of the count
     * returned by Zip.unZip for that patch.
     */
    private Map<String, String> sizeMap = new HashMap<String, String>();
    /**
     * Maps a code to its "file" name, used both as the local name looked up in dir and as the path
     * appended to rootIp for the download.
     */
    private Map<String, String> fileNameMap = new HashMap<String, String>();
    /**
     * Only ever increased, by checkCode and by the MSG_UNZIP case, each time one entry is accepted
     * and the next is started.
     */
    private int position = 0;
    /**
     * Set true only when external storage is mounted; the delayed timer task reads it before
     * starting CheckThread.
     */
    private boolean myWillDL = false;
    private String rootIp;
    private String url;
    private String dir;
    private String upgradeDebug;
    /**
     * Static so getServerName can return it without an instance; it is set only from the debug
     * intent extras in onCreate.
     */
    private static String serverName;
    private TextView textView;
    private ProgressBar bar;
    /**
     * Total number of getUpgradeInfo calls CheckThread makes before giving up; with 3, three null
     * results in a row end in GET_UPGRADE_INFO_FAIL.
     */
    private static int UPGRADE_NUM = 3; //重连数

    /**
     * Either launches the next activity directly or builds the splash layout, resolves dir, url
     * and rootIp, and schedules CheckThread 500 ms later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        myWillDL = false;

        // A launcher MAIN intent arriving at an instance that is not the task root makes that
        // instance finish without doing anything, so the task already running keeps its update in
        // progress.
        if (!isTaskRoot()) {
            String action;
            Log.e("upgrade", "is not TaskRoot");
            try {
                Intent mainIntent = getIntent();
                action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                Log.e("upgrade", "isTaskRoot Exception");
            }
        }

        Log.e("upgrade", "onCreate UpgradeSplashActivity");

        PropertiesUtil.defaultProperties(UpgradeSplashActivity.this);
        if (!("0".equals(PropertiesUtil.getPropertiesValue("upgrade")))) {
            Log.e("upgrade", "close upgrade , enter game");
            startUnityActivity();
        } else {
            //布局LinearLayout
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout = new LinearLayout(this);

            //布局FrameLayout
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout frameLayout = new FrameLayout(this);


            //布局LinearLayout1
            LinearLayout.LayoutParams linearLayout1Params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // linearLayout1 fills the FrameLayout on top of the background image, and its gravity
            // puts the progress bar and text in the bottom-right corner.
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setLayoutParams(linearLayout1Params);
            linearLayout1.setGravity(Gravity.RIGHT | Gravity.BOTTOM);


            //布局LinearLayout2
            LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);

            //背景图片
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(getResources().getIdentifier("upgrade_splash_landscape", "drawable", getPackageName()));
            frameLayout.addView(imageView);

            //进度条
            bar = new ProgressBar(this);
            bar.setProgress(0);
            bar.setVisibility(View.VISIBLE);
            linearLayout2.addView(bar);

            //文本信息
            textView = new TextView(this);
            textView.setText(PropertiesUtil.getPropertiesValue("downTitle"));
            textView.setVisibility(View.VISIBLE);
            linearLayout2.addView(textView);

            linearLayout1.addView(linearLayout2, linearLayout2Params);

            //显示出来
            frameLayout.addView(linearLayout1, linearLayout1Params);
            linearLayout.addView(frameLayout, frameParams);
            setContentView(linearLayout, linearLayoutParams);

            // A trailing slash is stripped because "/" is added again when the zip path is built;
            // for example a property of "/patch/" becomes "/patch", and dir becomes the external
            // files path followed by "/patch".
            dir = PropertiesUtil.getPropertiesValue("dir").trim();
            if (dir.length() >= 1) {
                String lastChar = dir.substring(dir.length() - 1);
                if ("/".equals(lastChar)) {
                    dir = dir.substring(0, dir.length() - 1);
                }
            }
            dir = this.getExternalFilesDir("").getAbsolutePath() + dir;

            rootIp = PropertiesUtil.getPropertiesValue("rootIp").trim();
            url = PropertiesUtil.getPropertiesValue("url");
            Bundle data = this.getIntent().getExtras();
            if (data != null) {
                Log.e("upgrade", data.toString());
                upgradeDebug = data.getString("upgradeDebug");
                if (upgradeDebug != null && !"".equals(upgradeDebug.trim())) {
                    //仅可调试版本采用启动参数里的服务器地址
                    if ("0".equals(upgradeDebug) && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        url = data.getString("url").trim();
                        rootIp = data.getString("rootIp").trim();

                        serverName = data.getString("serverName").trim();

                        Log.e("upgrade", "url=" + url + ",rootIp=" + rootIp + ",serverName=" + serverName);
                    }
                }
            }

            // rootIp must end with "/" because DownThread appends the file name directly; for
            // example "a/b" becomes "a/b/", giving "a/b/" plus the name.
            String lastChar = rootIp.substring(rootIp.length() - 1);
            if (!"/".equals(lastChar)) {
                rootIp = rootIp + "/";
            }

            // Without mounted external storage no check is scheduled and the handler shows a
            // dialog whose only button closes the activity.
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                mHandler.sendEmptyMessage(ConstantUtil.EXTERNAL_NOT_AVAILABLE);//外部存储不可用
            } else {
                myWillDL = true;
                Timer t = new Timer();
                // The task runs once after 500 ms, cancels its own Timer so the timer thread ends,
                // and starts CheckThread only if myWillDL is still true.
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        t.cancel();
                        if (myWillDL)
                            new CheckThread().start();
                    }
                }, 500);

            }
        }
    }

    /**
     * Runs on the handler's thread; it ensures dir exists, looks for fileName among dir's direct
     * children, and either accepts the entry or starts DownThread. An accepted last entry sends
     * ENTER_GAME, otherwise it advances position and recurses, so a run of already-valid files is
     * checked in one call chain. A DownThread result re-enters the sequence through MSG_UNZIP, and
     * any unexpected exception sends FILE_OPERATE_FAIL.
     */
    private void checkCode(String fileName, String code) {
        Log.e("upgrade", "checkCode()");
        try {
            File file = new File(dir);
            if (!file.exists()) {
                boolean b = file.mkdirs();
                if (!b) {
                    Log.e("upgrade", "file.mkdirs() fail");
                    mHandler.sendEmptyMessage(ConstantUtil.FILE_OPERATE_FAIL);
                    return;
                }
            }
            Log.e("upgrade", file.getPath() + " exist.");
            //本地文件
            File[] files = file.listFiles();
            List<String> fileNames = new ArrayList<String>();
            int x = 0;
            for (File child : files) {
                fileNames.add(child.getName());
                x++;
            }
            if (fileNames.contains(fileName)) {//如果列表有该文件名，校验md5码
                // fileNames was filled in the same order as files, so the index returned by
                // indexOf selects the matching File.
                x = fileNames.indexOf(fileName);
                String MD5;
                try {
                    MD5 = MD5Util.getFileMD5String(files[x]);
                    Log.e("upgrade", "MD5=" + MD5);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(ConstantUtil.MD5_FAIL);
                    return;
                }
                //校验md5码
                if (code.equals(MD5)) {
                    //校验成功，判断是否最后文件
                    if (isLastRecord(code)) {
                        mHandler.sendEmptyMessage(ConstantUtil.ENTER_GAME);//最后文件，加载utiy
                    } else {
                        // Pre-increment moves the shared position before reading, so position
                        // always points at the entry being checked next.
                        String s = codeList.get(++position);//下一个文件
                        Log.e("upgrade", "check next,code=" + s);
                        checkCode(fileNameMap.get(s), s);
                    }
                } else {
                    //md5校验失败，重新下载
                    new DownThread(fileName, code).start();
                }
            } else {
                //本地没有该文件，直接下载
                new DownThread(fileName, code).start();
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(ConstantUtil.FILE_OPERATE_FAIL);//文件操作失败
        }

    }

    /**
     * Compares by value against the final element, so a code equal to the last code counts as last
     * wherever it occurs in the list.
     */
    private boolean isLastRecord(String code) {
        Log.e("upgrade", "isLastRecord()");
        return code.equals(codeList.get(codeList.size() - 1));
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test, and base plus
     * separator is required so the base itself or a sibling such as "/x/patch2" for base
     * "/x/patch" does not match.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Fetches the update list up to UPGRADE_NUM times, fills codeList, fileNameMap and sizeMap
     * from it, and posts IS_NEED_UPGRADE so the handler starts at position.
     */
    class CheckThread extends Thread {
        @Override
        public void run() {
            Log.e("upgrade", "start CheckThread");
            super.run();
            String infoJson;
            int num = 0;
            // Obtained before the retries but sent only on the success path; every other outcome
            // uses sendEmptyMessage.
            Message msg = mHandler.obtainMessage();
            do {
                infoJson = getUpgradeInfo();
                Log.e("upgrade", "infoJson=" + infoJson);
                num++;
            } while ((infoJson == null) && (num < UPGRADE_NUM));
            if (infoJson == null) {
                mHandler.sendEmptyMessage(ConstantUtil.GET_UPGRADE_INFO_FAIL);//异常，重试或关闭
            } else if ("".equals(infoJson) || "null".equals(infoJson) || "[]".equals(infoJson.trim())) {
                mHandler.sendEmptyMessage(ConstantUtil.ENTER_GAME);//没有文件，加载utiy
            } else {
                try {
                    // Cleared because the retry dialog runs a fresh CheckThread; the maps need no
                    // clearing since each code key is overwritten.
                    codeList.clear();//重试时不重复加入
                    JSONArray array = new JSONArray(infoJson);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String content = array.get(i).toString();
                            // Each element must be an object with "code", "file" and "size"; a
                            // missing key throws JSONException and ends in GET_UPGRADE_INFO_FAIL.
                            JSONObject object = new JSONObject(content);
                            String code = object.getString("code");
                            codeList.add(code);
                            fileNameMap.put(code, object.getString("file"));
                            sizeMap.put(code, object.getString("size"));
                        }
                    } else {
                        // Reached when the array parses with no elements but did not match the
                        // literal "[]" test, for example "[ ]" with a space inside.
                        mHandler.sendEmptyMessage(ConstantUtil.GET_UPGRADE_INFO_FAIL);//信息不能为空
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(ConstantUtil.GET_UPGRADE_INFO_FAIL);//json errorMsg
                    return;
                }
                msg.what = ConstantUtil.IS_NEED_UPGRADE;//继续下载
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses a new client per call with 6000 ms connect and socket timeouts, and returns the body
     * only for status 200. Any other status or exception returns null, which CheckThread treats as
     * a failed attempt, and the connection manager is shut down in finally on every path.
     */
    public String getUpgradeInfo() {
        Log.e("upgrade", "getUpgradeInfo()");
        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            httpclient.getParams().setParameter("http.connection.timeout", 6000);
            httpclient.getParams().setParameter("http.socket.timeout", 6000);
            HttpGet httpget = new HttpGet(url);//升级信息地址
            httpget.addHeader("Cache-Control", "no-cache");//禁用缓存
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
                Log.e("upgrade", "result=" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Static accessor for code outside this activity; returns null unless the debug extras
     * supplied a server name.
     */
    public static String getServerName() {
        Log.e("upgrade", "game call in");
        return serverName;
    }

    /**
     * Loads the class named by the NextActivity property by reflection and starts it, finishing
     * this activity only after startActivity returns; if loading or starting throws, the failure
     * is logged and the splash stays open.
     */
    private void startUnityActivity() {
        String activityName = PropertiesUtil.getPropertiesValue("NextActivity");
        try {
            Class c = Class.forName(activityName);
            if (c == null) {
                Log.e("upgrade", "get class failed, " + activityName);
            }
            Intent intent = new Intent(UpgradeSplashActivity.this, c);
            startActivity(intent);
            UpgradeSplashActivity.this.finish();
        } catch (Exception e) {
            Log.e("upgrade", "StartUnityActivity Failed!!!! " + activityName);
        }
    }

    /**
     * Downloads one patch to dir as fileName plus ".zip" and posts MSG_UNZIP carrying that File
     * and its code.
     */
    class DownThread extends Thread {
        private String fileName;
        private String code;

        public DownThread(String fileName, String code) {
            this.fileName = fileName;
            this.code = code;
        }

        @Override
        public void run() {
            Log.e("upgrade", "start DownThread");
            super.run();
            File file = new File(dir);
            if (!file.exists()) {
                boolean b = file.mkdirs();
                if (!b) {
                    Log.e("upgrade", "file.mkdirs() fail");
                    mHandler.sendEmptyMessage(ConstantUtil.FILE_OPERATE_FAIL);
                    return;
                }
            }
            File zipFile = new File(dir + "/" + fileName + ".zip");
            boolean inside;
            try {
                // Canonicalising rejects names that leave dir, for example "../x" gives dir +
                // "/../x.zip", which resolves outside dir; a failure to resolve is treated the
                // same way.
                inside = isInsideDir(file, zipFile);
            } catch (IOException e) {
                inside = false;
            }
            if (!inside) {
                Log.e("upgrade", "invalid file name: " + fileName);
                mHandler.sendEmptyMessage(ConstantUtil.FILE_OPERATE_FAIL);//文件操作失败
                return;
            }
            // Any earlier copy is removed and an empty file created, so the copy loop always
            // starts from zero bytes.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            try {
                zipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(ConstantUtil.FILE_OPERATE_FAIL);//文件操作失败
                return;
            }
            int len = 0;
            try {
                // The source URL uses the bare file name, while the local copy gets ".zip"
                // appended.
                URL httpurl = new URL(rootIp + fileName);
                URLConnection con = httpurl.openConnection();
                con.getContentLength();
                // try-with-resources closes both streams even if a read or write throws, and the
                // copy moves up to 1024 bytes per read until read returns -1.
                try (InputStream is = con.getInputStream(); OutputStream os = new FileOutputStream(zipFile)) {
                    byte[] bs = new byte[1024];
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(ConstantUtil.DOWNLOAD_FAIL_CLOSE_GAME);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(ConstantUtil.DOWNLOAD_FAIL_CLOSE_GAME);
                return;
            }
            Message msg = mHandler.obtainMessage();
            // The code travels in the data Bundle so the handler can look up its expected size and
            // tell whether it was the last entry.
            msg.what = ConstantUtil.MSG_UNZIP;// 下载完成，解压
            msg.obj = zipFile;
            Bundle data = new Bundle();
            data.putString("code", code);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * activity; it runs sequence steps and shows all UI feedback and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConstantUtil.IS_NEED_UPGRADE://继续下载
                    // Starts or resumes the check at the entry position currently points to.
                    String code = codeList.get(position);
                    String fileName = fileNameMap.get(code);
                    checkCode(fileName, code);
                    break;
                case ConstantUtil.MSG_UNZIP://下载完成，进行解压
                    Log.e("upgrade", "unzip");
                    File zipFile = (File) msg.obj;
                    if (zipFile == null) {
                        Toast.makeText(UpgradeSplashActivity.this, "补丁包下载失败！", Toast.LENGTH_LONG).show();
                        Log.e("upgrade", "补丁包下载失败！");
                        mHandler.sendEmptyMessage(ConstantUtil.DOWNLOAD_FAIL_CLOSE_GAME);//文件下载失败
                    }
                    int size;
                    try {
                        // Zip.unZip returns a count that is compared with the server size; the zip
                        // is deleted after any unzip that did not throw, whatever the count.
                        size = new Zip().unZip(zipFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(ConstantUtil.UNZIP_FAIL_CLOSE_GAME);//解压失败
                        return;
                    }
                    zipFile.delete();
                    if (size > 0) {
                        String thisCode = msg.getData().getString("code");
                        String sizeStr = sizeMap.get(thisCode);
                        // Compared as strings, so a count of 12 matches only "12" exactly and not
                        // "012" or "12.0".
                        if (String.valueOf(size).equals(sizeStr)) {
                            if (isLastRecord(thisCode)) {
                                mHandler.sendEmptyMessage(ConstantUtil.ENTER_GAME);//最后文件，加载UnityActivity
                            } else {
                                String code1 = codeList.get(++position);
                                String name = fileNameMap.get(code1);
                                checkCode(name, code1);
                            }
                        } else {
                            Log.e("upgrade", "解压后文件size不匹配");
                            mHandler.sendEmptyMessage(ConstantUtil.UNZIP_FAIL_CLOSE_GAME);//解压失败
                        }
                    } else {
                        Log.e("upgrade", "解压后文件<=0");
                        mHandler.sendEmptyMessage(ConstantUtil.UNZIP_FAIL_CLOSE_GAME);//解压失败
                    }
                    break;
                case ConstantUtil.ENTER_GAME://最后文件，加载utiy
                    Log.e("upgrade", "enter game");
                    // The bar and text are hidden before the hand-off in case startUnityActivity
                    // fails and the splash stays visible.
                    bar.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    startUnityActivity();
                    break;
                case ConstantUtil.DOWNLOAD_FAIL_CLOSE_GAME://下载失败
                    // Each failure dialog is non-cancelable, so the back key cannot dismiss it and
                    // its button is the only way out.
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage(PropertiesUtil.getPropertiesValue("downFail")).setCancelable(false)
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeSplashActivity.this.finish();
                                }
                            }).show();
                    break;
                case ConstantUtil.UNZIP_FAIL_CLOSE_GAME://解压失败
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage(PropertiesUtil.getPropertiesValue("unzipFail")).setCancelable(false)
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeSplashActivity.this.finish();
                                }
                            }).show();
                    break;
                case ConstantUtil.GET_UPGRADE_INFO_FAIL://读取信息失败，重试或关闭
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage(PropertiesUtil.getPropertiesValue("getInfoFail")).setCancelable(false)
                            .setNegativeButton("重新尝试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retrying runs a new CheckThread, which clears codeList,
                                    // refetches with up to UPGRADE_NUM attempts, and restarts from
                                    // the current position.
                                    new CheckThread().start();
                                }
                            }).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UpgradeSplashActivity.this.finish();
                        }
                    })
                            .show();
                    break;
                case ConstantUtil.MD5_FAIL://加密失败
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage("文件加密失败！").setCancelable(false)
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeSplashActivity.this.finish();
                                }
                            }).show();
                    break;
                case ConstantUtil.FILE_OPERATE_FAIL://文件操作失败
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage("文件操作失败！").setCancelable(false)
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeSplashActivity.this.finish();
                                }
                            }).show();
                    break;
                case ConstantUtil.EXTERNAL_NOT_AVAILABLE://外部存储不可用
                    new AlertDialog.Builder(UpgradeSplashActivity.this).setTitle("提示")
                            .setMessage("外部存储不可用！").setCancelable(false)
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeSplashActivity.this.finish();
                                }
                            }).show();
                    break;
            }
        }
    };

}
