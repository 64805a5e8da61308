/*
 * Hosts an Egret native game runtime inside an Android activity and connects it to an account,
 * payment and reporting SDK reached through Sdk, User, Payment, Platform and Extend. onCreate
 * configures the runtime, registers the JS-callable interfaces and starts the SDK, then probes the
 * game's entry URL on a worker thread. The probe's result reaches netHandler on the main thread,
 * which initializes the runtime with that URL and lays a launch image over it. JS calls such as
 * onEgretInit, login, pay and uploadUserData drive SDK calls, and SDK notifiers feed login, logout
 * and exit results back. Login data and screen measurements are cached in fields and pushed to JS
 * only once isEgretInit is set, so whichever side becomes ready last triggers the push.
 */
package com.gallaza.slg.jh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dyuc.Extend;
import com.dyuc.Payment;
import com.dyuc.Platform;
import com.dyuc.Sdk;
import com.dyuc.User;
import com.dyuc.entity.GameRoleInfo;
import com.dyuc.entity.OrderInfo;
import com.dyuc.entity.UserInfo;
import com.dyuc.notifier.ExitNotifier;
import com.dyuc.notifier.InitNotifier;
import com.dyuc.notifier.LoginNotifier;
import com.dyuc.notifier.LogoutNotifier;
import com.dyuc.notifier.PayNotifier;
import com.dyuc.notifier.SwitchAccountNotifier;
import com.google.gson.JsonObject;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every lifecycle callback below forwards the same event to Sdk.getInstance(), and pause/resume
 * are mirrored on nativeAndroid, so the SDK and the runtime see the activity's state changes in
 * step with Android.
 */
public class MainActivity extends Activity {

    //初始化sdk方式 true：js层控制 false:native层控制
    private boolean initSdkByJs = true;
    /**
     * Assigned in onCreate and extended with one query parameter there; netHandler uses it as the
     * fallback entry URL when the network probe yields nothing.
     */
    private String baseUrl;

    private String productCode = "YOUR_PRODUCT_CODE";
    private String productKey = "YOUR_PRODUCT_KEY";

    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private MyImageView launchScreenImageView = null;
    private FrameLayout rootLayout = null;
    /**
     * Gates the SDK calls in the pay and uploadUserData bridges and picks the URL suffix in
     * onCreate; onCreate sets it to true before first reading it.
     */
    private Boolean isUseSdk = true;
    /**
     * 启动界面占位图片所在的索引名
     */
    private static final String LAUNCH_IMAGE_NAME = "game/resource/assets/slgpreload/login/preloader_login.jpg";
    /**
     * Created on the first onUserLogin and then reused, so a later login or account switch
     * overwrites uid, account, token and channelId in the same object before it is resent to JS.
     */
    private JSONObject sdkUserInfo;
    /**
     * Set once by the JS onEgretInit call and never cleared; sendUserInfoToJs and pushScreenInfo
     * send nothing to JS until it is true.
     */
    private boolean isEgretInit;
    private JSONObject phoneInfo;
    /**
     * Created in onCreate before checkNetWork starts its thread, so the worker's sendMessage
     * always has a target.
     */
    private Handler netHandler;
    /**
     * Boxed Integers so that null can mean "not measured yet": pushScreenInfo tests liuhaiBottom
     * for null to tell whether the notch callback has run.
     */
    private Integer liuhaiBottom,liuhaiTop,liuhaiLeft,liuhaiRight,appPixelWidth, appPixelHeight,screenPixelWidth, screenPixelHeight;
    /**
     * Filled from Extend's channel type by initSDK and again by onUserLogin; the onRegister and
     * onPay bridges compare it to decide whether to report through TurboAgent.
     */
    private Integer channelId;


    /**
     * Shared instance used by checkScreenAndLiuhai to let content extend into the notch area and
     * to read the notch rectangle.
     */
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime object must exist before checkGlEsVersion can be asked; if the check fails,
        // onCreate returns before any SDK, network or window setup.
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        isUseSdk = true;
        baseUrl = "https://app-a.example/slg/index.php?platform=elang57&ver=yisanguo&testgcid=115050&isweb=1";
        // These config values only take effect because they are set here, before
        // nativeAndroid.initialize runs later inside netHandler.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // Registers the JS bridge before the runtime is initialized, so every callback is already
        // in place when the game script starts calling native code.
        setExternalInterfaces();
        /** 软键盘弹出时调整布局大小 */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Log.d(TAG, "onCreate");

        // The SDK branch appends the channel parameter and starts the SDK; the other branch
        // appends a fixed sign parameter and touches no SDK code.
        if (!isUseSdk) {
            String key = "slgsign=YOUR_SLG_SIGN";
            baseUrl = baseUrl + "&" + key;
        } else {
            // With initSdkByJs true, only Sdk.onCreate runs here; permission checks and initSDK
            // wait until the game script calls the initSdkByJs bridge.
            Sdk.getInstance().onCreate(MainActivity.this);
            if(!this.initSdkByJs){
                beforeInitSDK();
            }
            // The channel type is appended to the entry URL, e.g. a channel type of 5 yields
            // "...&isweb=1&quickChannelId=5".
            baseUrl = baseUrl + "&quickChannelId=" + Extend.getInstance().getChannelType();
        }

        // Window tweaks are wrapped so that a failure in hiding navigation keys or measuring the
        // screen is only logged and startup continues.
        try {
            hideNavKey();
            checkScreenAndLiuhai();
        } catch (Exception e) {
            Log.d(TAG, "设置虚拟键盘隐藏失败1" + e.toString());
        }

        final Activity activity = MainActivity.this;
        // A Handler built without a Looper on the main thread binds to the main looper, so
        // handleMessage runs on the UI thread, which setContentView and addView require.
        netHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message with null obj means the probe found no usable URL; the field baseUrl
                // is used instead and a network warning toast is shown.
                String url = baseUrl;//默认使用https
                if (msg.obj != null) {
                    url = (String)msg.obj;
                } else {
                    Toast.makeText(activity, "网络连接失败，请检查网络连接!", Toast.LENGTH_LONG).show();
                }

                // If initialization fails the toast is the only outcome; no content view is set
                // and the launch image is never added.
                if (!nativeAndroid.initialize(url)) {
                    Toast.makeText(activity, "Initialize native failed.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    MainActivity.this.setContentView(nativeAndroid.getRootFrameLayout());
                    MainActivity.this.rootLayout = nativeAndroid.getRootFrameLayout();
                    // showLoadingView adds its image to rootLayout, so rootLayout must be assigned
                    // first or the add fails inside its catch.
                    MainActivity.this.showLoadingView();
                }

            }
        };
        // Starts the background probe; the activity shows nothing until its message reaches
        // netHandler.
        checkNetWork(baseUrl);
    }
    /**
     * Resolves the entry URL on a worker thread and always ends by sending exactly one message to
     * netHandler, holding the resolved URL or nothing. Entry URLs containing index.php are probed
     * for a redirect; any found or direct URL then gets a reachability check with host rewrites on
     * failure.
     */
    private void checkNetWork(final String orgUrl) {
        Log.d(TAG, "=================================================  checkNetWork:" + orgUrl);
        // Maps hostnames to IP addresses used when DNS-based access fails; each IP can be
        // overridden by a JVM system property of the same name, otherwise the default shown is
        // used.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("app-a.example",System.getProperty("app-a.example","203.0.113.10"));
        map.put("app-b.example",System.getProperty("app-b.example","203.0.113.20"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String realUrlStr = null;
                // This local shadows the baseUrl field, so the http and IP rewrites below never
                // change the field that netHandler falls back to.
                String baseUrl = orgUrl;
                Log.d(TAG, "=================================================   baseUrl" + baseUrl);
                //获取php(域名)跳转连接
                if(baseUrl.indexOf("index.php")>=0){
                    try {
                        URL url = new URL(orgUrl);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(30000);
                        con.setReadTimeout(30000);
                        // A 200 status means the entry URL serves content itself, so it is sent as
                        // is and the method returns early, skipping the reachability check and
                        // host rewrites.
                        int responseCode = con.getResponseCode();
                        if (responseCode == 200) {
                            con.disconnect();
                            Message msg = new Message();
                            msg.obj = baseUrl;
                            netHandler.sendMessage(msg);
                            return ;
                        }else {
                            // Any non-200 status is treated as a redirect and the Location header
                            // becomes the real URL; an exception here is logged and leaves
                            // realUrlStr null, which triggers the IP retry below.
                            InputStream is = url.openStream();
                            InputStreamReader reader = new InputStreamReader(is, "utf-8");
                            realUrlStr = con.getHeaderField("Location").toString();
                            reader.close();
                            con.disconnect();
                            Log.d(TAG, "=================================================   获取php(域名)跳转连接1 " + realUrlStr);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "=================================================   检查php(域名)跳转连接失败1 " + baseUrl + e.toString());
                    }

                    if(realUrlStr==null){
                        try {
                            //替换链接 检测是否有跳转链接
                            baseUrl = baseUrl.replace("https://","http://");
                            for (String key : map.keySet()) {
                                baseUrl = baseUrl.replace(key,map.get(key));
                            }
                            Log.d(TAG, "=================================================   替换php链接为ip链接 " + baseUrl);

                            URL url = new URL(baseUrl);
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            con.setConnectTimeout(30000);
                            con.setReadTimeout(30000);
                            InputStream is = con.getInputStream();
                            // getHeaderField returns null when the response has no Location
                            // header, which leaves realUrlStr null and ends in an empty message.
                            realUrlStr = con.getHeaderField("Location");
                            is.close();
                            Log.d(TAG, "=================================================   获取php(ip)跳转连接2 " + realUrlStr);
                        }catch (Exception e){
                            Log.d(TAG, "=================================================   检查php(ip)跳转连接失败2" + baseUrl + e.toString());
                        }
                    }
                }else{
                    realUrlStr = baseUrl;
                }
                //检查cdn
                if(realUrlStr!=null){
                    try {
                        Log.d(TAG, "=================================================  检查cdn网络 " + realUrlStr);
                        URL url = new URL(realUrlStr);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(30000);
                        con.setReadTimeout(30000);
                        InputStream is = con.getInputStream();
                        is.close();
                    }catch (Exception e){
                        String oldUrlStr = realUrlStr;
                        //cdn访问失败 ==》 替换cdn链接
                        realUrlStr=realUrlStr.replace("res-a.example","app-a.example").replace("res-b.example","app-b.example").replace("cdn-c.example","app-a.example");
                        //http换成 ip
                        if(realUrlStr.indexOf("http:")>=0){
                            for (String key : map.keySet()) {
                                realUrlStr = realUrlStr.replace(key,map.get(key));
                            }
                        }

                        Log.d(TAG, "=================================================  cdn访问失败 " + oldUrlStr + e.toString());
                        Log.d(TAG, "=================================================  转换访问链接 " + realUrlStr);
                    }
                }
                // An empty Message is sent when nothing was resolved, so netHandler always
                // receives exactly one message per probe.
                Message msg = new Message();
                if(realUrlStr!=null){
                    msg.obj = realUrlStr;
                }
                netHandler.sendMessage(msg);
            }
        }).start();

    }



    /**
     * Records the app-usable size (display.getSize excludes system decorations) and the physical
     * size, then asks for notch geometry asynchronously and publishes everything through
     * pushScreenInfo. It catches Error, not Exception; other exceptions reach the try in onCreate.
     */
    private void checkScreenAndLiuhai(){
        try {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
                WindowManager wm = this.getWindowManager();
                Display display = wm.getDefaultDisplay();
                Point appSize = new Point();
                display.getSize(appSize);
                appPixelWidth = appSize.x;
                appPixelHeight = appSize.y;
                // Before JELLY_BEAN_MR1 getRealSize is unavailable, so the screen size stays equal
                // to the app size.
                screenPixelWidth = appSize.x;
                screenPixelHeight = appSize.y;
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                    Point screenSize = new Point();
                    display.getRealSize(screenSize);
                    screenPixelWidth = screenSize.x;
                    screenPixelHeight = screenSize.y;
                }

                // Display in the notch area is enabled before the notch is queried, so the
                // reported rectangle applies to a layout that covers it.
                notchScreenManager.setDisplayInNotch(this);
                notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        if (notchScreenInfo.hasNotch) {
                            // Only the first notch rectangle is stored; the break stops after one
                            // push even when several rectangles are reported.
                            for (Rect rect : notchScreenInfo.notchRects) {
                                liuhaiLeft = rect.left;
                                liuhaiTop = rect.top;
                                liuhaiRight = rect.right;
                                liuhaiBottom = rect.bottom;
                                pushScreenInfo();
                                break;
                            }
                        }else{
                            // With no notch all four insets are zero rather than null, so
                            // pushScreenInfo's null test passes and the zeros reach JS.
                            liuhaiLeft = 0;
                            liuhaiTop = 0;
                            liuhaiRight = 0;
                            liuhaiBottom = 0;
                            pushScreenInfo();
                        }
                    }
                });
            }
        } catch (Error e) {
            Log.i(TAG, "checkScreenAndLiuhai error ");
        }
    }

    /**
     * Called both from the notch callback and from the onEgretInit bridge; whichever runs second
     * finds both conditions true and sends one JSON object with the eight size and inset values to
     * the JS pushScreenInfo handler.
     */
    private void pushScreenInfo() {
        //传递刘海屏幕系信息给js
        if(liuhaiBottom!=null&&isEgretInit){
            try {
                JSONObject screenInfo = new JSONObject();
                screenInfo.put("screenPixelWidth",screenPixelWidth);
                screenInfo.put("screenPixelHeight",screenPixelHeight);
                screenInfo.put("appPixelWidth",appPixelWidth);
                screenInfo.put("appPixelHeight",appPixelHeight);
                screenInfo.put("liuhaiBottom",liuhaiBottom);
                screenInfo.put("liuhaiTop",liuhaiTop);
                screenInfo.put("liuhaiLeft",liuhaiLeft);
                screenInfo.put("liuhaiRight",liuhaiRight);
                nativeAndroid.callExternalInterface("pushScreenInfo",screenInfo.toString());
            }catch (JSONException e){
            }
        }
    }

    /**
     * Calls initSDK at once only when both phone-state and storage permissions are granted;
     * otherwise it requests both with request code 1, and initSDK then runs from
     * onRequestPermissionsResult.
     */
    public void beforeInitSDK(){
        try {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
               initSDK();
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, 1);
            }
        }catch (Exception e){
            // A failure in the permission check falls back to asking for the permissions, so the
            // grant path still reaches initSDK.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, 1);
        }
    }

    /**
     * Notifiers are registered before Sdk.init because the init-success notifier immediately
     * starts login, and the login notifier must already exist to receive the result.
     */
    public void initSDK(){
        this.initQkNotifiers();
        Sdk.getInstance().init(this, productCode, productKey);
        channelId = Extend.getInstance().getChannelType();
        Platform.getInstance().setIsLandScape(false);
        //添加Turbo配置设置
        if(channelId==1778){
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder
                    .create(MainActivity.this)
                    .setAppId("YOUR_TURBO_APP_ID")
                    .setAppName("jctx_ay")
                    .setAppChannel("115009")
                    .setEnableDebug(true).build();
            TurboAgent.init(turboConfig);
        }
    }

    /**
     * Chooses system UI flags by API level; it is called at startup, after login, on resume, on
     * every focus change and from JS, because the system can show navigation keys again after each
     * of these.
     */
    public void hideNavKey(){
        Log.d(TAG, "设置虚拟按钮隐藏" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "设置虚拟按钮隐藏");
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                View decorView = getWindow().getDecorView();
                // LAYOUT_STABLE alone is applied first, then the full immersive flag set replaces
                // it; IMMERSIVE_STICKY lets swiped-in bars hide again on their own.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // This option will make the layout to be anchored. This means that even if you call setSystemUiVisibility several
                // times with View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, this layout will remain static.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Each name registered here is callable from the game script; the message string is the
     * script's payload and is parsed only where a bridge needs it.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("initSdkByJs", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Native get message: initSDK ");
                beforeInitSDK();
            }
        });

        nativeAndroid.setExternalInterface("onEgretInit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Native get message: onEgretInit ");
                // The flag is set before the three pushes because each of them checks it and would
                // otherwise send nothing.
                isEgretInit = true;
                sendUserInfoToJs();
                pushPhoneInfo();
                pushScreenInfo();
            }
        });
        nativeAndroid.setExternalInterface("onShowLoginView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Native get message: onShowLoginView ");
                // The script calls this when its login view is ready, which removes the launch
                // image laid over the runtime.
                hideLoadingView();
            }
        });
        nativeAndroid.setExternalInterface("onGameInit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String logMsg = "Native get message: onGameInit ";
                logMsg += message;
                TurboAgent.onAppActive();
                Log.d(TAG, logMsg);
            }
        });
        nativeAndroid.setExternalInterface("onCopyStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String logMsg = "Native get message: onCopyStr ";
                logMsg += message;
                copyStr(message);
                Log.d(TAG, logMsg);
            }
        });
        nativeAndroid.setExternalInterface("onExitApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Native get message: onExitApp ");
                // The runtime is shut down first, then the process is terminated outright without
                // going through finish or onDestroy.
                nativeAndroid.exitGame();
                System.exit(0);
            }
        });
        nativeAndroid.setExternalInterface("onRegister", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String logMsg = "Native get message: onRegister => channelId：" + String.valueOf(channelId);
                logMsg += message;
                if(channelId==1778){
                    TurboAgent.onRegister();
                }
                Log.d(TAG, logMsg);
            }
        });
        nativeAndroid.setExternalInterface("onPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String logMsg = "Native get message: onPay => channelId：" + String.valueOf(channelId);
                logMsg += message;
                if(channelId==1778){
                    // The payload must be a decimal integer string, e.g. "600" becomes 600, and it
                    // is passed to TurboAgent.onPay unchanged.
                    Integer price = Integer.valueOf(message);
                    TurboAgent.onPay(price);
                }
                Log.d(TAG, logMsg);
            }
        });
        nativeAndroid.setExternalInterface("uploadUserData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "玩家信息上报:" + message);
                // The payload is a JSON object with the keys read by uploadUserData; parse errors
                // are logged and nothing is reported.
                if (isUseSdk) {
                    try {
                        JSONObject userData = new JSONObject(message);
                        uploadUserData(userData);
                    } catch (Exception e) {
                        Log.d("uploadUserData error", e.getMessage());
                    }
                }
            }
        });

        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String buyItemStr) {
                if (isUseSdk) {
                    Log.d("sdk pay", buyItemStr);
                    try {
                        // The payload must be a JSON object with the keys read by pay; any parse
                        // failure is silently dropped.
                        JSONObject payInfo = new JSONObject(buyItemStr);
                        pay(payInfo);
                    } catch (Exception e) {

                    }
                }
            }
        });

        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                logout();
            }
        });
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Login is posted 500 ms later on a new Handler, and its exceptions are only
                // logged, so the bridge call returns at once.
                Handler handler=new Handler();
                Runnable runnable=new Runnable(){
                    @Override
                    public void run() {
                        try {
                            login();
                        }catch (Exception e){
                            Log.d(TAG,e.toString());
                        }
                    }
                };
                handler.postDelayed(runnable, 500);

            }
        });

        nativeAndroid.setExternalInterface("hideNavKey", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    hideNavKey();
                } catch (Exception e) {
                    Log.d(TAG, "设置虚拟键盘隐藏失败 jsHideNavKey" + e.toString());
                }
            }
        });

        nativeAndroid.setExternalInterface("requestImeiPermission", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });
    }

    /**
     * The SDK login result arrives asynchronously through the LoginNotifier set in
     * initQkNotifiers, which calls onUserLogin.
     */
    private void login() {
        User.getInstance().login(this);
        //隐藏虚拟按键
        try {
            hideNavKey();
        } catch (Exception e) {
            Log.d(TAG, "设置虚拟键盘隐藏失败1" + e.toString());
        }
    }
    private void pushPhoneInfo() {
        //传递手机信息给js
        if(phoneInfo!=null&&isEgretInit){
           String tmp = phoneInfo.toString();
           nativeAndroid.callExternalInterface("setPhoneInfo",tmp);
           Log.d(TAG, "pushPhoneInfo: "+tmp);
        }
    }
    /**
     * 复制方法
     * @return true-复制成功
     */
    private boolean copyStr(String str) {
        // Returns true only when the text reached the primary clip; below HONEYCOMB, or on any
        // exception, nothing is copied and false is returned.
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", str);
                cm.setPrimaryClip(mClipData);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private void logout() {
        User.getInstance().logout(this);
    }

    /**
     * 显示loading界面
     */
    private void showLoadingView() {
        // Stretches the asset image over the full root layout with FIT_XY; it is added after the
        // runtime's view, so it sits on top until hideLoadingView removes it. A missing asset is
        // logged and the game shows without the image.
        try {
            this.launchScreenImageView = new MyImageView(this);
            InputStream is = getResources().getAssets().open(LAUNCH_IMAGE_NAME);
            Drawable drawable = Drawable.createFromStream(is, "src");
            is.close();
            this.launchScreenImageView.setImageDrawable(drawable);
            this.launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.rootLayout.addView(this.launchScreenImageView, params);
        } catch (Exception e) {
            Log.d(TAG, "显示loadingview报错");
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 隐藏loading界面
     */
    private void hideLoadingView() {
        // Posted to the UI thread because the view removal must happen there; the null check makes
        // repeated calls harmless once the image is gone.
        runOnUiThread(new Runnable() {
            public void run() {
                if (MainActivity.this.launchScreenImageView != null) {
                    MainActivity.this.rootLayout.removeView(MainActivity.this.launchScreenImageView);
                    Drawable drawable = MainActivity.this.launchScreenImageView.getDrawable();
                    if (drawable != null) {
                        // Clearing the drawable and its callback drops the view's and the
                        // drawable's references to each other, so the image can be reclaimed.
                        MainActivity.this.launchScreenImageView.setImageDrawable(null);
                        drawable.setCallback(null);
                    }
                    MainActivity.this.launchScreenImageView = null;
                }
            }
        });
    }

    /**
     * Copies uid, account and token into sdkUserInfo, using "" for any null value; channelId is
     * added only when the SDK reports one. The push to JS runs even if this fails.
     */
    private void onUserLogin(UserInfo userInfo) {
        try {
            Log.d("sdk uid", String.valueOf(userInfo.getUID()));
            Log.d("sdk account", String.valueOf(userInfo.getUserName()));
            if (sdkUserInfo == null) {
                sdkUserInfo = new JSONObject();
            }
            sdkUserInfo.put("uid", userInfo.getUID() != null ? userInfo.getUID() : "");
            sdkUserInfo.put("account", userInfo.getUserName() != null ? userInfo.getUserName() : "");
            sdkUserInfo.put("token", userInfo.getToken() != null ? userInfo.getToken() : "");
            channelId = Extend.getInstance().getChannelType();
            if(channelId!=null){
                Log.d("sdk channel",channelId.toString());
                sdkUserInfo.put("channelId",channelId);
            }

        } catch (Exception e) {
            Log.d("sdk", "设置登录数据错误");
        }
        sendUserInfoToJs();
    }

    /**
     * Sends only when both the script is ready and login data exists; otherwise it logs which side
     * is missing, and the later onEgretInit or onUserLogin call sends instead.
     */
    private void sendUserInfoToJs() {
        if(isEgretInit&&sdkUserInfo!=null){
            Log.d(TAG, "sendUserInfoToJs");
            nativeAndroid.callExternalInterface("setSdkUserInfo", sdkUserInfo.toString());

        }else {
            if(!isEgretInit){
                Log.d(TAG, "发送信息到js层失败:白鹭文件未下载");
            }
            if(sdkUserInfo==null){
                Log.d(TAG, "发送信息到js层失败:玩家数据未初始化");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is examined, which is READ_PHONE_STATE in the order
        // requested; a denial or an empty result terminates the process.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initSDK();
        }else{
            System.exit(0);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(MainActivity.this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(MainActivity.this);
        // nativeAndroid may already be null after destroyNative, so pause is skipped in that case.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(MainActivity.this);
        nativeAndroid.resume();
        // 切换回前台时隐藏虚拟按键
        try {
            hideNavKey();
        } catch (Exception e) {
            Log.d(TAG, "设置虚拟键盘隐藏失败1" + e.toString());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //手机切换恢复全屏模式时，触发此回调
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged");
        try {
            hideNavKey();
        } catch (Exception e) {
            Log.d(TAG, "设置虚拟键盘隐藏失败onWindowFocusChanged" + e.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(MainActivity.this);
    }

    /**
     * Nulling the reference makes a second call a no-op; the exit notifier calls this and the
     * onDestroy that follows finish calls it again.
     */
    public void destroyNative() {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
            nativeAndroid = null;
        }
    }


    @Override
    protected void onDestroy() {
        // Runtime, then SDK, are shut down before the process is terminated, so no activity state
        // survives a destroy.
        super.onDestroy();
        destroyNative();
        Sdk.getInstance().onDestroy(MainActivity.this);
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * action_type 2 reports role creation and 3 reports a level-up; other values report nothing.
     * For example {"action_type":3,"level":"20",...} sends a report with isCreateRole false. Every
     * key read with get must be present, or the JSONException skips the whole report.
     */
    private void uploadUserData(JSONObject userData) {
        try {
            // action_type 为 2 时上报创角，为 3 时上报升级
            int action_type = userData.getInt("action_type");
            if(action_type==2 || action_type==3){
                GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(userData.get("server_id").toString());
                roleInfo.setServerName(userData.get("server_name").toString());
                roleInfo.setGameRoleName(userData.get("user_name").toString());
                roleInfo.setGameRoleID(userData.get("uid").toString());
                //角色游戏币数量
                roleInfo.setGameBalance(userData.get("gold").toString());
                roleInfo.setVipLevel(userData.get("vip").toString());
                //玩家游戏等级
                roleInfo.setGameUserLevel(userData.get("level").toString());
                // party is optional: opt returns null for a missing key, so the party name becomes
                // "" instead of aborting the report.
                String party = userData.opt("party")!=null?userData.opt("party").toString():"";
                roleInfo.setPartyName(party);
                //角色创建的时间戳
                roleInfo.setRoleCreateTime(userData.get("bornTime").toString());

                roleInfo.setPartyId(userData.get("party_id").toString());
                //角色性别
                roleInfo.setGameRoleGender("男");
                //角色战力
                roleInfo.setGameRolePower(userData.get("topFight").toString());
                //角色所属帮派角色ID
                roleInfo.setPartyRoleId("1");
                //角色所属帮派内角色名
                roleInfo.setPartyRoleName("无");
                //角色职位（职业）ID
                roleInfo.setProfessionId("1");
                // 角色职位（职业）名称
                roleInfo.setProfession("无");
                //角色好友关系列表
                roleInfo.setFriendlist("无");
                //角色创建传true 其他传false
                boolean isCreateRole = action_type == 2;
                Log.d("sdk uploadUser",isCreateRole?"上报创角":"上报升级");

                User.getInstance().setGameRoleInfo(this, roleInfo, isCreateRole);
            }

        } catch (Exception e) {
            Log.d("sdk error", e.getMessage());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 点击返回键后弹出退出确认界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("onKeyDown", "返回按钮点击");
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * When the SDK has its own exit dialog, Sdk.exit is called directly; otherwise a local confirm
     * dialog calls it only on the positive button, and the negative button with a null listener
     * just dismisses.
     */
    private void exit(){
        Log.d("sdk isShowExitDialog", Platform.getInstance().isShowExitDialog()?"有退出框":"没有退出框");
        if(Platform.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(this);
        }else{
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    Sdk.getInstance().exit(MainActivity.this );
                }
            }).setNegativeButton("取消", null).show();
        }
    }


    /**
     * Only server and role identity come from playerRoleInfo; every other role field is a fixed
     * value, and the info is always reported as role creation.
     */
    public void setUserInfo(JsonObject playerRoleInfo) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(playerRoleInfo.get("serverId").toString());
        roleInfo.setServerName(playerRoleInfo.get("serverName").toString());
        roleInfo.setGameRoleName(playerRoleInfo.get("roleName").toString());
        roleInfo.setGameRoleID(playerRoleInfo.get("roleId").toString());
        //玩家游戏等级
        roleInfo.setGameUserLevel("12");
        roleInfo.setVipLevel("9");
        roleInfo.setGameBalance("5000");
        roleInfo.setGameUserLevel("12");
        roleInfo.setPartyName("无敌联盟");
        //角色创建的时间戳
        roleInfo.setRoleCreateTime("1473141432");
        roleInfo.setPartyId("1100");
        //角色性别
        roleInfo.setGameRoleGender("男");
        //角色战力
        roleInfo.setGameRolePower("38");
        //角色所属帮派角色ID
        roleInfo.setPartyRoleId("11");
        //角色所属帮派内角色名
        roleInfo.setPartyRoleName("帮主");
        //角色职位（职业）ID
        roleInfo.setProfessionId("38");
        // 角色职位（职业）名称
        roleInfo.setProfession("法师");
        //角色好友关系列表
        roleInfo.setFriendlist("无");

        User.getInstance().setGameRoleInfo(this, roleInfo, true);
    }

    /**
     * Builds role and order objects from the JS payload and starts payment; any missing key throws
     * and the payment is only logged. total_charge is divided with integer division, e.g. 1999
     * gives 19 and 600 gives 6.
     */
    public void pay(JSONObject payInfo) {
        try {
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(payInfo.get("server_id").toString());
            roleInfo.setServerName(payInfo.get("server_name").toString());
            roleInfo.setGameRoleName(payInfo.get("role_name").toString());
            roleInfo.setGameRoleID(payInfo.get("role_id").toString());
            //玩家游戏等级
            roleInfo.setGameUserLevel(payInfo.get("role_level").toString());
            roleInfo.setVipLevel("0");
            roleInfo.setGameBalance("0");
            roleInfo.setPartyName("");
            //角色创建的时间戳
            roleInfo.setRoleCreateTime(payInfo.getString("role_create_time"));
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(payInfo.get("out_trade_no").toString());
            orderInfo.setGoodsName(payInfo.get("product_name").toString());
            orderInfo.setCount(payInfo.getInt("product_amount"));
            orderInfo.setAmount(payInfo.getInt("total_charge") / 100);
            orderInfo.setGoodsDesc(payInfo.getString("product_desc"));
            orderInfo.setGoodsID(payInfo.get("item_id").toString());
            orderInfo.setExtrasParams(payInfo.get("extraParam").toString());
            Log.d("sdk pay", "调用充值");
            Payment.getInstance().pay(this, orderInfo, roleInfo);

        } catch (Exception e) {
            Log.d("sdk pay error", e.getMessage());
        }
    }

    /**
     * Tells the script about a logout with an empty payload; it is also called before a switched
     * account's login data is resent.
     */
    public void onSdkLogout() {
        Log.d("sdk", "onSdkLogout 回调");
        nativeAndroid.callExternalInterface("jsLogoutCallback","");
    }

    /**
     * Registers all SDK callbacks on Platform in one chain; initSDK calls this before Sdk.init so
     * the init-success callback can start login immediately.
     */
    private void initQkNotifiers() {
        final Activity activity = this;
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // 初始化成功，主动调用登录接口
                User.getInstance().login(activity);
            }

            @Override
            public void onFailed(String msg, String errMsg) {
               // 初始化失败
            }

        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    MainActivity.this.onUserLogin(userInfo);
                }
            }
            @Override
            public void onCancel() {
                Log.d("sdk", "取消登陆");

            }
            @Override
            public void onFailed(String msg, String errMsg) {
                Log.d("sdk", "登陆失败:" + msg);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                onSdkLogout();
            }

            @Override
            public void onFailed(String msg, String errMsg) {
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public  void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    // JS first gets the logout callback, then the new account's data through
                    // onUserLogin, so it can reset before the switched login.
                    onSdkLogout();
                    Log.d("sdk", "切换账号成功\n\r"
                            + "UserID:  " + userInfo.getUID()
                            + "\n\rUserName:  " + userInfo.getUserName());
                    onUserLogin(userInfo);
                }
            }

            @Override
            public void onFailed(String msg, String errMsg) {
                Log.d("sdk", "切换账号失败:" + msg);
            }

            @Override
            public void onCancel() {
                Log.d("sdk", "取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d("sdk", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d("sdk", "支付取消");
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String errMsg) {
                Log.d("sdk", "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);

            }
        }).setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.d("sdk", "游戏退出");
                        // The runtime is shut down before finish; finish then leads to onDestroy,
                        // which terminates the process.
                        destroyNative();
                        MainActivity.this.finish();

                    }

                    @Override
                    public void onFailed(String msg, String errMsg) {
                        Log.d("sdk","退出失败："+msg);
                    }
                });
    }

}
