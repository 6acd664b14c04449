/*
 * Hosts a Cordova web view that shows a plain or wallet web page, a locally installed module
 * package, or a debug copy of a module, depending on the From value in the launch extras. onCreate
 * reads the extras, builds and configures the web view, and then creates a ServiceConnectListener.
 * When the sticky WebServiceConnectEvent arrives, the remote IModule, IApplication, ICountly and
 * IPlugin handles are stored and afterViews calls loadUrlWeb, handleLoadModule or loadDebugWeb.
 * Navigation passes through PageViewClient: overrideUrlLoading turns special URLs into intents,
 * flag changes or an exit, and other URLs get user and token fields filled in by fillInUrl.
 * EventBus events drive module download progress, reloads, login, location updates, app upgrade
 * dialogs and push payloads. Sharing reads page metadata through injected JavaScript and hands it
 * to a share activity.
 */
package com.branoro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drarezo.push.event.IntPayload;
import com.drarezo.push.event.JsonPayload;
import com.drarezo.push.internal.HuaweiPushManager;
import com.branoro.GxtApplication;
import com.branoro.IApplication;
import com.branoro.bean.ToastBean;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.FileCopeTool;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.common.sdk.util.URL;
import com.branoro.common.sdk.util.URLParser;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.config.AppForegroundChecker;
import com.branoro.events.RefreshWebEvent;
import com.branoro.config2.R;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.plugin.MideaCommonListener;
import com.branoro.web.ICountly;
import com.branoro.web.IModule;
import com.branoro.web.IPlugin;
import com.branoro.web.WebAidlManager;
import com.branoro.web.WebServiceConnectEvent;
import com.branoro.web.cb.IAfterGetWidgets;
import com.branoro.widget.RadialProgressWidget;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MideaCommonListener, so the show/hide title, float, goBack, logout and exit callbacks
 * below are entry points used by other code; most of them post their view work through
 * runOnUiThread.
 */
public class ModuleWebActivity extends MideaCordovaActivity implements MideaCommonListener {
    @BindView(R.id.loading_tv)
    TextView loading_tv;
    @BindView(R.id.loading_pb)
    MaterialProgressBar loading_pb;
    /**
     * Launch mode. getIntentExtras replaces it from the "from" extra and falls back to MAIN when
     * that extra is null. afterViews, loadUrlWeb and onReceivedTitle all switch on it.
     */
    From from = From.MAIN;
    private String titleWeb; //web标题
    /**
     * Module identifier. In MAIN mode it may be empty at start, and afterViews then parses it from
     * the mc_widget_identifier extra of the launch url.
     */
    String identifier;
    /**
     * Set by WidgetsCallback.doAfter. The module refresh, fail and login event handlers ignore
     * every event while it is null.
     */
    ModuleInfo moduleInfo;
    private String title;
    private String content;
    private String imageUrl;
    private String wxUrl;
    private String sharePageTitle;//分享标题

    /**
     * -2 means no shareRange extra was given. handlerJsResult turns it into 1 when the page
     * declares none either, and treats -1 and 0 as not shareable.
     */
    private int shareRange = -2;
    /**
     * Switched by mc_share=1 or mc_share=0 URLs in overrideUrlLoading, after which the options
     * menu is refreshed.
     */
    private boolean shareFlag;

    private boolean isFromChainWork;
    /**
     * appkey下的应用标识符
     */
    Integer sid;
    /**
     * Becomes true only after loadModuleWebInit has loaded an existing module. finish() then
     * reports the matching logout through monitor(false, ...).
     */
    private boolean isLoad;

    /**
     * The remote interfaces below stay null until ServiceConnectListener receives
     * WebServiceConnectEvent, so code that uses them must not run before afterViews.
     */
    private IPlugin iPlugin;
    IModule iModule;
    private IApplication iApplication;
    ICountly iCountly;
    private H5WalletInfo h5WalletInfo;

    /**
     * Writes the static field that every instance shares. A null argument is ignored, so the last
     * non-null callback stays in place and receives each JsonPayload.
     */
    public static void setCordovaContext(CallbackContext cordovaContext) {
        if (cordovaContext != null) {
            cordovaCallback = cordovaContext;
        }
    }

    static CallbackContext cordovaCallback;
    /**
     * Update download dialog. The progress and interruption event handlers skip it while it is
     * null.
     */
    Dialog mProgressDialog;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.drag_layout)
    FrameLayout drag_layout;
    @BindView(R.id.goback_iv)
    ImageView goback_iv;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    /**
     * 用户代理类型
     */
    private UserAgentType userAgentType = UserAgentType.Unknown;

    /**
     * 事件: 推送服务事件，交由推送管理器处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IntPayload payload) {
        // Because the subscription is sticky, this also receives the last payload posted before
        // the subscriber registered. Resolution is handed to the push manager together with this
        // activity.
        HuaweiPushManager.getInstance().resolveError(this, payload);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also goes to the push manager, after the base class has handled
        // it.
        HuaweiPushManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        setContentView(R.layout.activity_module_web);
        ButterKnife.bind(this);
        // Extras must be read before init and before the user agent is built, because from and
        // userAgentType come from them.
        getIntentExtras();
        getCustomActionBar().setActionBarClickListener(new ModuleWebLeftClickListener(this));
        // The action bar starts hidden. loadUrlWeb or onReceivedTitle show it again once a title
        // exists.
        hideTitle();
        // super.init() creates appView, whose view is cast to SystemWebView below. Its clients are
        // then replaced so that URL interception and progress go through the inner classes.
        super.init();
        webView = (SystemWebView) appView.getView();
        // Stays invisible until one of the load paths calls loadUrl and sets it visible, so
        // nothing shows while the remote service is still connecting.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new PageViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new ProgressChromeClient((SystemWebViewEngine) appView.getEngine()));
        // Hardware layers are used from KitKat on and software layers on older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        WebSettings ws = webView.getSettings();
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setGeolocationDatabasePath(context.getFilesDir().getPath());
        // getAgent() returns a format string, filled here with the app version name and the
        // current locale language. The result is appended to the default WebView agent, so the
        // page can tell this client apart from a plain browser.
        String userAgent = String.format(userAgentType.getAgent(),
                SystemUtil.getVersionName(context),
                SystemUtil.getCurrentLocale(this).getLanguage());
        String newUserAgent = ws.getUserAgentString() + String.format("/mideaConnect %s", userAgent);
        MLog.d("ModuleWebActivity#UserAgent : %s", newUserAgent);
        ws.setUserAgentString(newUserAgent);
        // Before KitKat, automatic image loading is off here and onPageFinished switches it back
        // on, so images start only after the page has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP subresources are never loaded into an HTTPS page.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        goback_iv.setAlpha(0.5f);
        // The floating back button is half transparent; clicking it ends the activity through
        // EndActivityClickListener.
        goback_iv.setOnClickListener(new EndActivityClickListener(this));
        ((View) loading_tv.getParent()).setOnClickListener(new ReloadClickListener(this));
        // Created last because its constructor registers with EventBus, and a sticky
        // WebServiceConnectEvent can be delivered at once, running afterViews against the views
        // set up above.
        serviceConnectListener = new ServiceConnectListener();
    }

    /**
     * 服务连接后根据来源加载页面或模块
     */
    private synchronized void afterViews() {
        try {
            // initScan runs first in every mode. A RemoteException is only printed, and loading
            // continues.
            iPlugin.initScan(identifier);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        switch (from) {
            case WEB:
            case WEB_WALLET:
            case WEB_AUTHORIZE:
            case WEB_NO_TITLE:
                //兼容http://等正确写法
                if (!TextUtils.isEmpty(url)) {
                    if (!url.contains("http") && !url.contains("https") && !url.contains("ftp") && !url.startsWith("file://")) {
                        url = "http://" + url;
                    }
                }

                loadUrlWeb();
                break;
            case MAIN:
                /** 通过url启动的模块需解析模块参数 */
                if (TextUtils.isEmpty(identifier)) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // Example: a launch url whose extras hold mc_widget_identifier=com.a.b
                            // yields identifier com.a.b. On a JSON or remote error the identifier
                            // stays empty, and handleLoadModule then shows an error and finishes.
                            identifier = new JSONObject(iPlugin.getUrlExtras(url)).optString("mc_widget_identifier");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handleLoadModule(identifier);
                break;
            case DEBUG:
                loadDebugWeb(identifier);
                break;
            default:
                break;
        }

        // Runs after every mode, so the three fixed module identifiers get the
        // EmptyDownloadListener whether they were opened as web, module or debug.
        if (isSpecialWeb(identifier)) {
            setSpecialDownloadListener();
        }
    }

    private void getIntentExtras() {
        // Each field changes only when its key is present. Absent keys keep the defaults: from
        // MAIN, shareRange -2 and userAgentType Unknown.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (arguments.containsKey("identifier")) {
                identifier = arguments.getString("identifier");
            }
            if (arguments.containsKey("from")) {
                from = (From) arguments.getSerializable("from");
                if (null == from) {
                    from = From.MAIN;
                }
            }
            if (arguments.containsKey("url")) {
                url = arguments.getString("url");
            }
            if (arguments.containsKey("title")) {
                title = arguments.getString("title");
            }
            if (arguments.containsKey("content")) {
                content = arguments.getString("content");
            }
            if (arguments.containsKey("imageUrl")) {
                imageUrl = arguments.getString("imageUrl");
            }
            if (arguments.containsKey("defTitle")) {
                defTitle = arguments.getString("defTitle");
            }
            if (arguments.containsKey("shareRange")) {
                shareRange = arguments.getInt("shareRange");
            }
            if (arguments.containsKey("sid")) {
                // sid is read as a Serializable Integer, so it stays null when the key is absent,
                // unlike the int 0 that onRestoreInstanceState produces.
                sid = (Integer) arguments.getSerializable("sid");
            }
            if (arguments.containsKey("isFromChainWork")) {
                isFromChainWork = arguments.getBoolean("isFromChainWork");
            }
            if (arguments.containsKey("shareFlag")) {
                shareFlag = arguments.getBoolean("shareFlag");
            }
            if (arguments.containsKey("sharePageTitle")) {
                sharePageTitle = arguments.getString("sharePageTitle");
            }
            if (arguments.containsKey("h5WalletInfo")) {
                h5WalletInfo = arguments.getParcelable("h5WalletInfo");
            }
            if (arguments.containsKey("userAgent")) {
                userAgentType = (UserAgentType) arguments.getSerializable("userAgent");
            }
        }
    }

    /**
     * Handles the string that evaluateJavascript returns for jsStr. That value is a JSON string
     * literal, so escaped quotes are unescaped and the outer quotes dropped: "{\"title\":\"A\"}"
     * in quotes becomes {"title":"A"}. Empty data does nothing, and any exception is only printed.
     */
    public void handlerJsResult(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                    try {
                        data = data.replace("\\\"", "\"");
                        String jsonStr = data.substring(1, data.length() - 1);
                        JSONObject obj = new JSONObject(jsonStr);
                        // The page marks itself as still loading through a meta named loading with
                        // content 1; sharing is then refused with the loading toast.
                        if (obj.optInt("loading") == 1) {//页面仍在加载
                            ToastBean.getInstance().showToast(R.string.loading);
                            return;
                        }

                        // wxUrl is always replaced, even by an empty string. Title, description
                        // and icon override the intent values only when they are non-empty.
                        wxUrl = obj.optString("wxUrl");
                        if (!TextUtils.isEmpty(obj.optString("title"))) {
                            title = obj.optString("title");
                        }
                        if (!TextUtils.isEmpty(obj.optString("description"))) {
                            content = obj.optString("description");
                        }
                        if (!TextUtils.isEmpty(obj.optString("shortcutIcon"))) {
                            imageUrl = obj.optString("shortcutIcon");
                        }
                        // jsStr defaults shareRange to '-1', so a page without that meta keeps the
                        // intent value, or 1 if it is still -2. Example: no extra (-2) and no meta
                        // gives 1, and sharing proceeds; meta content 0 gives 0 and the
                        // cannot-share toast.
                        if (obj.optInt("shareRange") != -1) {
                            shareRange = obj.optInt("shareRange");
                        } else if (shareRange == -2) {
                            shareRange = 1;
                        }

                        if (shareRange == -1 || shareRange == 0) {
                            ToastBean.getInstance().showToast(getString(R.string.mc_hit_cant_share));
                            return;
                        }

                        // Falls back to the web view's title when neither the intent nor the page
                        // gave one.
                        if (TextUtils.isEmpty(title)) {
                            title = webView.getTitle();
                        }

                        // When sid is null, or the url does not contain "corp", the page title
                        // replaces any earlier title, even when that page title is empty.
                        if ((null == sid || (!TextUtils.isEmpty(url) && !url.contains("corp")))) {
                            title = obj.optString("title");
                        }
                        if (shareRange != -1 && shareRange != 0) {
                            share();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击分享
     */
    private void clickMore() {
        // hasLoaded is set by onPageFinished. Until then the loading toast is shown instead of
        // querying the page.
        if (!hasLoaded) {
            ToastBean.getInstance().showToast(R.string.loading);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//因为 evaluateJavascript只兼容4.4版本系统以上
                // The script result arrives asynchronously in JsResultCallback, which is built
                // with this activity.
                webView.evaluateJavascript(jsStr, new JsResultCallback(this));
            } else {
                ToastBean.getInstance().showToast("即将支持..");
            }
        }
    }


    /**
     * Script run inside the page. It collects the title, description, shareRange and loading meta
     * contents, the href of a link with rel 'shortcut icon', document.title (which overrides any
     * title meta) and the content of the first head element with class wxUrl, and returns them as
     * a JSON string.
     */
    private static final String jsStr = "(function() {\n" +
            "    var metaArray = document.head.getElementsByTagName('meta'),\n" +
            "    linkArray = document.head.getElementsByTagName('link'),\n" +
            "    obj = {\n" +
            "        title: '',\n" +
            "        description: '',\n" +
            "        shareRange: '-1',\n" +
            "        loading: '',\n" +
            "        title: '',\n" +
            "        shortcutIcon: '',\n" +
            "        wxUrl: ''\n" +
            "    };\n" +
            "    for (var i = 0; i < metaArray.length; i++) {\n" +
            "        if (metaArray[i].getAttribute('name') == 'title' || metaArray[i].getAttribute('name') == 'title') {\n" +
            "            obj.title = metaArray[i].getAttribute('content');\n" +
            "        } else if (metaArray[i].getAttribute('name') == 'description') {\n" +
            "            obj.description = metaArray[i].getAttribute('content');\n" +
            "        } else if (metaArray[i].getAttribute('name') == 'shareRange') {\n" +
            "           if(metaArray[i].getAttribute('content'))\n" +
            "               obj.shareRange = metaArray[i].getAttribute('content');\n" +
            "           else\n" +
            "               obj.shareRange = -1;\n" +
            "        } else if(metaArray[i].getAttribute('name') == 'loading') {\n" +
            "               obj.loading = metaArray[i].getAttribute('content');\n" +
            "       } \n" +
            "    }\n" +
            "    for (var i = 0; i < linkArray.length; i++) {\n" +
            "        if (linkArray[i].getAttribute('rel') == 'shortcut icon') {\n" +
            "            obj.shortcutIcon = linkArray[i].getAttribute('href');\n" +
            "        }\n" +
            "    }\n" +
            "    obj.title = document.title;"
            + "    if(document.head.getElementsByClassName('wxUrl')&&document.head.getElementsByClassName('wxUrl')[0])"
            + "{"
            + "    obj.wxUrl = document.head.getElementsByClassName('wxUrl')[0].getAttribute('content');"
            + "}"
            + "    return JSON.stringify(obj);\n" +
            "})();\n";


    private void share() {
        try {
            // The share activity is addressed by an action built from the package name, started
            // with request code 101 and shown without a transition animation.
            Intent intent = new Intent(getPackageName() + ".ShareActivity");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("url", webView.getUrl());
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("wxUrl", wxUrl);
            // Appending an empty string sends the text "null" when sid is null.
            intent.putExtra("sid", sid + "");
            intent.putExtra("sharePageTitle", sharePageTitle);
            intent.putExtra("shareRange", shareRange);
            startActivityForResult(intent, 101);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            // If building or starting the intent fails, the same intent is rebuilt with the stored
            // url instead of the web view's current url and started again, and then the error is
            // logged.
            Intent intent = new Intent(getPackageName() + ".ShareActivity");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("url", url);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("wxUrl", wxUrl);
            intent.putExtra("sid", sid + "");
            intent.putExtra("sharePageTitle", sharePageTitle);
            intent.putExtra("shareRange", shareRange);
            startActivityForResult(intent, 101);
            overridePendingTransition(0, 0);
            MLog.e(e);
        }
    }

    private boolean isSpecialWeb(String identifier) {
        // Exact match against three fixed identifiers; a null or empty identifier is never
        // special.
        return !TextUtils.isEmpty(identifier) && ("com.branoro.mideaemail".equals(identifier)
                || "com.branoro.mip.todo".equals(identifier)
                || "com.branoro.mip.schedule".equals(identifier));
    }

    /**
     * 特殊模块设置下载监听
     */
    private void setSpecialDownloadListener() {
        webView.setDownloadListener(new EmptyDownloadListener(this));
    }

    /**
     * 拦截url跳转
     *
     * @param url
     * @return 是否已拦截
     */
    private boolean overrideUrlLoading(String url) {
        // The checks run in order and the first match wins. Each match returns true so the web
        // view does not load the url itself; no match, or any exception, returns false.
        boolean tag = true;
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                // Computed before the branches because only the pdf branch near the end uses it.
                String mimeType = getMimeTypeByUrl(url);
                if (url.toLowerCase().contains("mc_exit")) {//如果是要退出
                    exit();
                    return tag;
                } else if (url.toLowerCase().contains("mc_open_file")) {//如果要求打开附件
                    int index = url.indexOf("mc_open_file");
                    url.substring(index + "mc_open_file".length() + 1);
                    return tag;

                } else if (url.toLowerCase().contains("mc_widget_identifier")) {//如果是要打开module
                    // The remote plugin parses the url extras, and the identifier found there
                    // opens a new ModuleWebActivity in MAIN mode.
                    String identifier = new JSONObject(iPlugin.getUrlExtras(url)).optString("mc_widget_identifier");
                    Intent intent = new Intent(this, ModuleWebActivity.class);
                    intent.putExtra("from", From.MAIN);
                    intent.putExtra("identifier", identifier);
                    startActivity(intent);
                    return tag;

                } else if (url.toLowerCase().contains("com/map/mam/apps/download")) {//如果是要下载mdmam应用
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                    return tag;
                } else if (url.toLowerCase().contains("mc_share")) {
                    // Takes the single character after "mc_share=". Example: "...?mc_share=1&a=b"
                    // gives "1", so shareFlag becomes true. Any other character leaves the flag
                    // unchanged, but the menu is still refreshed.
                    int index = url.indexOf("mc_share=") + "mc_share=".length();
                    String openShare = url.substring(index, Math.min(index + 1, url.length()));
                    if (openShare.equals("1")) {
                        shareFlag = true;
                    } else if (openShare.equals("0")) {
                        shareFlag = false;
                    }
                    getCustomActionBar().refreshOptionsMenu();
                    return tag;
                } else if (url.contains("tel:")) {
                    // "tel:" and "sms:" are matched anywhere in the url and handed to the dialer
                    // or to a messaging app.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return tag;
                } else if (url.contains("sms:")) {
                    Intent dialIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(dialIntent);
                    return tag;
                } else if (url.toLowerCase().startsWith("mcwidgetidentifier:")) {
                    //模块标识符
                    String[] widgetS = url.split(":");
                    // Example: "mcwidgetidentifier:com.a.b" splits into ["mcwidgetidentifier",
                    // "com.a.b"]. With nothing after the colon there is no identifier, and the url
                    // falls through as not intercepted.
                    String identifier = null;
                    if (widgetS.length >= 2) {
                        identifier = widgetS[1];
                    }
                    if (!TextUtils.isEmpty(identifier)) {
                        Intent intent = new Intent(this, ModuleWebActivity.class);
                        intent.putExtra("from", From.MAIN);
                        intent.putExtra("identifier", identifier);
                        startActivity(intent);
                        return tag;
                    } else {
                        return false;
                    }
                } else if (TextUtils.equals(mimeType, "application/pdf")) {
                    //打开pdf
                    ArrayList<String> urls = new ArrayList<>();
                    // Reached only when the text after the last dot is exactly "pdf" (see
                    // getMimeTypeByUrl). The file opens in PdfDisplayActivity with request code
                    // PdfDisplayActivity.QRC.
                    urls.add(url);
                    Intent intent = new Intent(context, PdfDisplayActivity.class);
                    intent.putExtra("pdfs", urls);
                    startActivityForResult(intent, PdfDisplayActivity.QRC);
                    return tag;
                } else if (url.startsWith("http://pay.example/payreturnurlh5")) {
                    // A url with the payment return prefix ends this activity with RESULT_OK and
                    // passes the url back under the extra key "retrun_url".
                    Intent intent = new Intent();
                    intent.putExtra("retrun_url", url);
                    setResult(RESULT_OK, intent);
                    finish();
                    return tag;
                } else if (url.toLowerCase().contains("mclh:")) {
                    url = url.replace("mclh:", "file:");
                    loadUrl(url);
                    return tag;
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        MLog.d(TAG, "onDestroy");
        // Order of teardown: stop waiting for the service event, let Cordova destroy appView, stop
        // shake listening, detach and destroy the web view, then drop the context references. Any
        // exception is logged, and super.onDestroy still runs in finally.
        try {
            if (EventBus.getDefault().isRegistered(serviceConnectListener)) {
                EventBus.getDefault().unregister(serviceConnectListener);
            }
            if (appView != null) {
                appView.clearCache();
                appView.clearHistory();
                appView.handleDestroy();
                appView = null;
            }
            if (iPlugin != null) {
                iPlugin.shakeStop();//停止摇动事件监听
            }
            container.removeAllViews();
            if (webView != null) {
                webView.removeAllViews();
                webView.onPause();
                webView.destroy();
            }
            context = null;
            activity = null;
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            super.onDestroy();

        }
    }

    final void loadModuleWeb(final ModuleInfo moduleInfo) {

        // Posts a ModuleTitleRunnable built from this activity and the module to the UI thread;
        // RefreshModuleProgressEvent state 3 leads here.
        runOnUiThread(
                new ModuleTitleRunnable(this, moduleInfo));
    }

    final void handleLoadModule(String identifier) {
        // Shows the spinner and disables the retry area until reLoading enables it again.
        findViewById(R.id.loading_pb).setVisibility(View.VISIBLE);
        ((View) loading_tv.getParent()).setEnabled(false);
        // An empty identifier cannot be looked up, so the activity shows an error toast and
        // finishes.
        if (TextUtils.isEmpty(identifier)) {//标识为空
            ToastBean.getInstance().showToast(R.string.module_param_error);
            finish();
        } else {
            // The identifier goes to QueryIdentifierFunction on an io thread. Its result reaches
            // NetworkCheckConsumer on the main thread and any error reaches ErrorLogConsumer. The
            // chain is disposed when the activity is destroyed.
            Observable.just(identifier).subscribeOn(Schedulers.io()).map(new QueryIdentifierFunction(this, identifier))
                    .compose(
                            bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new NetworkCheckConsumer(this, identifier),
                    new ErrorLogConsumer(
                            this));
        }

    }

    /**
     * Remote callback object that holds the activity only through a WeakReference and stops
     * quietly once that activity has been collected.
     */
    class WidgetsCallback extends IAfterGetWidgets.Stub {
        private WeakReference<ModuleWebActivity> activityRef;
        private String identifier;

        public WidgetsCallback(ModuleWebActivity activity, String identifier) {
            activityRef = new WeakReference<>(activity);
            this.identifier = identifier;
        }

        @Override
        public void doAfter() {
            try {
                // Checked again after the remote query, because the activity can be collected
                // while the query runs.
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                ModuleInfo info = iModule.queryForIdentifier(identifier);
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                // Stored even when null, which makes the module event handlers ignore later
                // events.
                activityRef.get().moduleInfo = info;
                if (info == null) { //本地是否有
                    ToastBean.getInstance().showToast(R.string.module_not_exist);
                    // reLoading changes views, so it is posted to the UI thread; loadModule posts
                    // its own runnable.
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reLoading();
                        }
                    });
                } else {
                    activityRef.get().loadModule();
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }

    private void loadModule() {
        // Posts a ModuleLoadRunnable to the UI thread, so doAfter can call it from the callback
        // thread.
        runOnUiThread(
                new ModuleLoadRunnable(this));
    }

    private void showUpdateDialog() {
        runOnUiThread(
                new ModuleUpdateDialogRunnable(this));
    }

    final void loadModuleWebInit(final String identifier) {
        try {
            // When the module described by moduleInfo is missing, the activity exits. Otherwise
            // the module file path from the remote IModule is loaded and shown, and an upgrade
            // check starts.
            if (iModule.isExits(moduleInfo)) {
                try {
                    super.loadUrl(WebAidlManager.getInterface().getIModule().getSDFile(identifier));
                    webView.setVisibility(View.VISIBLE);
                    checkForUpgrade();
                } catch (Exception e) {
                    MLog.e(e);
                }
                // Runs even when loading above threw, because the inner catch only logs. isLoad
                // then makes finish report the logout.
                monitor(true, moduleInfo);
                isLoad = true;
            } else {
                exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    //更新url
    private String fillInUrl(String url) throws RemoteException {
        // A null url is returned as null. Corp or articleDetail urls have sid read and token and
        // username set without encoding; other urls only update a username or token parameter when
        // the url text mentions one.
        String filledUrl = url;
        if (url != null) {
            if (url.contains("corp.example") || url.contains("articleDetail")) {
                try {
                    // Example: "...articleDetail?sid=7&token=x" sets sid to 7 and token to the
                    // current access token. A non-numeric sid throws in parseInt before the
                    // updates, so the url is returned unchanged.
                    URLParser urlParser = new URLParser(url);
                    //兼容处理sid
                    if (!TextUtils.isEmpty(urlParser.getParam("sid"))) {
                        sid = Integer.parseInt(urlParser.getParam("sid"));
                    }
                    urlParser.updateParamsWithOutEncode("token", iApplication.getAccessToken());
                    urlParser.updateParamsWithOutEncode("username", iApplication.getLastUid());
                    filledUrl = urlParser.toStringWithOutEncode();

                } catch (Exception e) {
                    MLog.e(e);
                    e.printStackTrace();
                }

            } else {
                if (url.contains("username")) {
                    URLParser urlParser = null;
                    try {
                        urlParser = new URLParser(url);
                        urlParser.updateParams("username", iApplication.getLastUid());
                        filledUrl = urlParser.toStringWithOutEncode();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (url.contains("token")) {
                    try {
                        // Parses filledUrl rather than url, so the username change above is kept.
                        URLParser urlParser = new URLParser(filledUrl);
                        urlParser.updateParams("token", iApplication.getAccessToken());
                        filledUrl = urlParser.toStringWithOutEncode();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The placeholder tests look at the original url but replace inside filledUrl;
            // "$username" and "$mam_token" become the last user id and the access token.
            if (url.contains("$username")) {
                filledUrl = filledUrl.replace("$username", iApplication.getLastUid());
            }
            if (url.contains("$mam_token")) {
                filledUrl = filledUrl.replace("$mam_token", iApplication.getAccessToken());
            }

            if (url.contains("$language")) {
                try {

                    String language = iApplication.getLanguage();

                    // A missing language defaults to "zh", and the value is lowercased, so "EN" is
                    // inserted as "en".
                    if (TextUtils.isEmpty(language)) {
                        language = "zh";
                    }

                    //设置成小写
                    language = language.toLowerCase();
                    filledUrl = filledUrl.replace("$language", language);
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        }
        return filledUrl;

    }

    @SuppressLint("RestrictedApi")
    private void loadUrlWeb() {
        // sharePageTitle takes precedence over every other title.
        if (!TextUtils.isEmpty(sharePageTitle)) {
            title = sharePageTitle;
        }
        try {
            // User and token fields are filled in before loading; a RemoteException leaves url as
            // it was.
            url = fillInUrl(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Only WEB mode shows the action bar while the title is empty; the other modes keep it
        // hidden until a title exists.
        if (TextUtils.isEmpty(title) && from != From.WEB) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
            getCustomActionBar().setTitle(title);
        }
        getSupportActionBar().invalidateOptionsMenu();
        try {
            switch (from) {
                case WEB:
                case WEB_NO_TITLE:
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            super.loadUrl(url);
                            webView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            MLog.e(e);
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, R.string.mc_hit_url_empty, Toast.LENGTH_SHORT).show();
                        exit();
                    }
                    break;
                case WEB_WALLET:
                case WEB_AUTHORIZE:
                    // h5WalletInfo comes only from the launch extras. Without it this call throws,
                    // and the outer catch logs the exception's cause, so nothing is loaded and the
                    // view stays hidden.
                    if (h5WalletInfo.isGetRequest()) {
                        super.loadUrl(h5WalletInfo.getUrl());
                    } else {
                        // For POST, the params string is sent as its UTF-8 bytes as the request
                        // body.
                        byte[] postData = getBytes(h5WalletInfo.getParams(), "UTF-8");
                        MLog.d("WalletNewBean", "postData:" + postData + " params:" + new Gson().toJson(h5WalletInfo));
                        webView.postUrl(h5WalletInfo.getUrl(), postData);
                    }
                    webView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            MLog.e(e.getCause());
        }
    }

    private byte[] getBytes(String content, String charset) {
        // Null content or an empty charset throws IllegalArgumentException. An unsupported charset
        // falls back to the platform default encoding.
        if (content == null) {
            throw new IllegalArgumentException("data may not be null");
        } else if (charset != null && charset.length() != 0) {
            byte[] rawdata = null;
            try {
                rawdata = content.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                rawdata = content.getBytes();
            }
            return rawdata;
        } else {
            throw new IllegalArgumentException("charset may not be null or empty");
        }
    }

    private void loadDebugWeb(String identifier) {
        this.setTitle(identifier);
        try {
            // Only a module directory that holds index.html is copied by FileCopeTool and then
            // loaded; otherwise the activity exits.
            if (FileCopeTool.isFileExist(WebAidlManager.getInterface().getIModule()
                    .getModulePath(identifier), "index.html")) {
                FileCopeTool.copyFile(identifier);
                super.loadUrl(WebAidlManager.getInterface().getIModule().getSDFile(identifier));
                webView.setVisibility(View.VISIBLE);
            } else {
                exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMenu() {
        // Only logs; no menu is shown.
        MLog.d(TAG, "showMenu");
    }

    @Override
    public void showTitle() {
        MLog.d(TAG, "showTitle");
        // The title and float callbacks post runnables, so they can be called from any thread.
        runOnUiThread(new ShowActionBarRunnable(this));
    }

    @Override
    public void hideTitle() {
        MLog.d(TAG, "hideTitle");
        runOnUiThread(new HideActionBarRunnable(this));
    }

    @Override
    public void goBack() {
        MLog.d(TAG, "goBack");
        runOnUiThread(new BackHistoryRunnable(this));
    }

    @Override
    public void logout() {
        MLog.d(TAG, "logout");
        // Finishes directly, so the overridden finish still reports the logout when a module was
        // loaded.
        finish();
    }

    @Override
    public void showFloat() {
        runOnUiThread(new ShowGoBackRunnable(this));
    }

    @Override
    public void hideFloat() {
        runOnUiThread(new HideGoBackRunnable(this));
    }

    @Override
    public void umengEvent(HashMap<String, String> map, int name) {

    }

    @Override
    public void h5LoginCallBack(String str) {

    }

    @Override
    public void exit() {
        MLog.d(TAG, "exit");
        // Ending is posted as an EndActivityRunnable, so exit is usable from background threads
        // such as the remote callbacks.
        runOnUiThread(new EndActivityRunnable(this));
    }

    @Override
    public void setFrom(boolean b) {

    }

    @Override
    public void finish() {
        // Reports the logout only when a module was actually loaded, pairing with monitor(true) in
        // loadModuleWebInit.
        if (isLoad) {
            monitor(false, moduleInfo);
        }
        super.finish();
    }

    private void monitor(boolean login, final ModuleInfo moduleInfo) {
        // ReportLoginTask carries this activity, the module and the login flag, and runs through
        // execute().
        ReportLoginTask task = new ReportLoginTask(this, moduleInfo, login);
        task.execute();
    }

    class PageViewClient extends SystemWebViewClient {

        public PageViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeats the payment return check of overrideUrlLoading, so a return url that starts
            // loading without passing through shouldOverrideUrlLoading also ends the activity.
            if (url.startsWith("http://pay.example/payreturnurlh5")) {
                Intent intent = new Intent();
                intent.putExtra("retrun_url", url);
                setResult(RESULT_OK, intent);
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Set on every finished page, including sub-navigations; clickMore depends on it.
            hasLoaded = true;
            super.onPageFinished(view, url);
            try {
                if (webView.getSettings() != null) {
                    // Switches image loading back on where onCreate had turned it off before
                    // KitKat.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                // Example: with sid 12 the page gets sendAppkeyAndSid('<base app key>','12'). A
                // sid of 0, as produced by a restore, skips the call.
                if (null != sid && sid > 0) {
                    MLog.i("has call sendAppkeyAndSid");
                    String js = "sendAppkeyAndSid('" + GxtApplication.getAppContext().getBaseAppKey() + "','" + String
                            .valueOf(sid) + "');";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(js, new AppkeySidCallback(this));
                    } else {
                        // Before KitKat the script runs through a javascript: url, and no result
                        // is returned.
                        webView.loadUrl("javascript:" + js);
                    }


                }

            } catch (Exception e) {
                MLog.e(e);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.i("overrideUrlLoading:" + url);
            // tag starts as true, so a RemoteException while filling in the url reports the
            // navigation as handled and nothing loads. Otherwise the filled url goes to Cordova's
            // client, and that client's answer is returned.
            boolean tag = true;
            try {
                if (!overrideUrlLoading(url)) {//如果没有拦截
                    url = fillInUrl(url);
                    tag = super.shouldOverrideUrlLoading(view, url);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return tag;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request, so pages with certificate problems do not load.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            MLog.d("onReceivedError-------");
        }


    }

    class ProgressChromeClient extends SystemWebChromeClient {

        public ProgressChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // At 100 or more the bar is hidden; below that it shows the value and is made
                // visible if it was hidden.
                if (newProgress >= 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setProgress(newProgress);
                    if (!progress_bar.isShown()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                MLog.e(e);
            }

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Wallet pages leave title handling to the Cordova client.
            switch (from) {
                case WEB_WALLET:
                    super.onReceivedTitle(view, title);
                    break;
                default:
                    // titleWeb is always recorded. The action bar only takes the page title in WEB
                    // mode when neither an intent title nor a share title exists.
                    titleWeb = title;
                    if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(ModuleWebActivity.this.title) && from == From
                            .WEB && TextUtils.isEmpty(sharePageTitle)) {
                        getCustomActionBar().setTitle(title);
                        if (!TextUtils.isEmpty(title)) {
                            getSupportActionBar().show();
                        }
                        getSupportActionBar().invalidateOptionsMenu();
                    }
                    break;
            }
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(
                final String origin,
                final GeolocationPermissions.Callback callback) {

            // Requests coarse and fine location together; the consumer receives the WebView
            // callback and origin so it can answer the page's prompt.
            RxPermissionsUtils.getInstance(context)
                    .request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe(new GeolocationPermissionConsumer(this, callback, origin));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent event) {
        // Reloads only for the module this activity is waiting on, and hides the loading text
        // first.
        if (moduleInfo != null) {
            if (event.getModule() != null) {
                if (moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
                    loading_tv.setVisibility(View.GONE);
                    loadModuleWebInit(moduleInfo.getIdentifier());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        if (moduleInfo != null) {
            if (moduleInfo.getIdentifier().equals(event.getModuleId())) {
                // State 3 loads the module view, 2 shows the installing text, 6 shows the waiting
                // text, and any other state shows the download percentage, for example
                // "downloading" plus "45%".
                if (event.getState() == 3) {
                    loadModuleWeb(moduleInfo);
                } else if (event.getState() == 2) {
                    loading_tv.setText(R.string.app_installing);
                    loading_tv.setVisibility(View.VISIBLE);
                } else if (event.getState() == 6) {
                    loading_tv.setText(R.string.waiting);
                    loading_tv.setVisibility(View.VISIBLE);
                } else {
                    loading_tv.setText(getString(R.string.downloading) + event.getProgress() + "%");
                    loading_tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // A failure for this activity's module ends the activity.
        if (moduleInfo != null) {
            if (moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
                endActivity();
            }
        }
    }

    /**
     * 事件:位置变更,更新地图
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatingMapLocationEvent event) {
        if (null != event && null != appView) {
            // Passes the event's JSON object as the argument of the page function
            // mideaUpdateLocation.
            appView.sendJavascript("javascript:mideaUpdateLocation(" + event.getJsonObject() + ")");
        }
    }

    /**
     * 事件:是否登陆
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Only a successful login reloads the module; every other state is ignored.
        switch (event.getState()) {
            case Success:
                if (moduleInfo != null) {
                    loadModuleWebInit(moduleInfo.getIdentifier());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 事件:刷新页面
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWebEvent event) {
        // Reloads through loadUrlWeb in every mode. In module modes its switch loads nothing, but
        // the url is still filled in and the action bar updated.
        loadUrlWeb();
    }

    /**
     * Declared without a threadMode, so it runs on the posting thread. checkForUpgrade only builds
     * the Rx chain, which moves the request to io itself.
     */
    @Subscribe
    public void onEvent(UpdateAppEvent event) {
        checkForUpgrade();
    }

    /**
     * The update request runs on io, passes through UpdateDialogPredicate, and is then observed on
     * the main thread by CheckUpdateObserver. The chain is disposed on DESTROY.
     */
    public void checkForUpgrade() {

        //请求检查更新
        MapSDK.provideMapRestClient(this)
                .checkUpdate(2, MapSDK.getBaseAppKey(), URL
                        .APP_VERSION)
                .subscribeOn(Schedulers.io())
                .filter(new UpdateDialogPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CheckUpdateObserver(this));
    }


    final void showDownloadDialog(final VersionInfo versionInfo) {
        // The version info is stored even when it is null or reports no new version; the dialog
        // appears only when a new version exists.
        PluginBean.getInstance(this).setNewVersionInfo(versionInfo);
        if (versionInfo != null && versionInfo.hasNewVersion()) {
            // isUpdateDialogShow is set here; the dialog cannot be dismissed by back, so only its
            // buttons, or the cancel listener, end it.
            isUpdateDialogShow = true;
            String title = String.format(getString(R.string.tips_version_update), versionInfo.getVersion());
            String content = versionInfo.getReleaseNote();
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_tips)
                    .setMessage(title + "\n" + content)
                    .setOnCancelListener(new UpdateDialogCancelListener(this))
                    .setPositiveButton(R.string.ok, new DownloadUpdateClickListener(this, versionInfo))
                    .setCancelable(false);
            // A forced update gets no cancel button, leaving OK, which starts the download, as the
            // only choice.
            if (!versionInfo.isForceUpdate()) {
                builder.setNegativeButton(R.string.cancel, null);
            }
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshAppUpdateProgressEvent event) {
        try {
            // Integer.MIN_VALUE signals a failure, 0 to 100 is progress, and anything above 100
            // means complete with a path. Example: 42 sets the radial widget to 42, while 101
            // dismisses the dialog and installs the file at event.getPath().
            if (event.getProgress() == Integer.MIN_VALUE) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                MLog.d("download fail");
            } else if (event.getProgress() <= 100) {
                if (mProgressDialog != null) {
                    if (!mProgressDialog.isShowing())
                        mProgressDialog.show();
                    RadialProgressWidget wcv = (RadialProgressWidget) mProgressDialog.findViewById(R.id.radial_view);
                    wcv.setCurrentValue(event.getProgress());
                    wcv.invalidate();
                }
                MLog.d("download " + event.getProgress());
            } else {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                MLog.d("download complete");
                MLog.d("download " + event.getPath());
                MLog.d(event.getPath());
                com.branoro.map.sdk.util.SystemUtil.installApk(activity, event.getPath());
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /***
     * 安装APK
     *
     * @param filePath apk文件地址
     */
    private void installApk(String filePath) {
        // Returns silently for an empty path or a missing file.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android N a content Uri from the FileProvider with authority package name +
            // ".fileProvider" is required; for example, package com.a gives com.a.fileProvider.
            // Older releases use a file Uri.
            Uri contentUri = FileProvider.getUriForFile(context, getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 事件:取消下载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // A cancelled download only dismisses the progress dialog, if one exists.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nulls are saved as "" and a null sid as 0, so after a restore identifier is "" rather
        // than null and sid is 0 rather than null.
        outState.putString("identifier", identifier == null ? "" : identifier);
        outState.putSerializable("from", from);
        outState.putString("url", url == null ? "" : url);
        outState.putString("title", title == null ? "" : title);
        outState.putString("content", content == null ? "" : content);
        outState.putString("imageUrl", imageUrl == null ? "" : imageUrl);
        outState.putInt("shareRange", shareRange);
        outState.putInt("sid", sid == null ? 0 : sid);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Because sid becomes 0 here, the null checks on sid in handlerJsResult no longer match,
        // and onPageFinished skips the sid call.
        identifier = savedInstanceState.getString("identifier");
        from = (From) savedInstanceState.getSerializable("from");
        url = savedInstanceState.getString("url");
        title = savedInstanceState.getString("title");
        content = savedInstanceState.getString("content");
        imageUrl = savedInstanceState.getString("imageUrl");
        shareRange = savedInstanceState.getInt("shareRange");
        sid = savedInstanceState.getInt("sid");
    }

    /**
     * 根据Url获取mimetype
     *
     * @param url
     * @return
     */
    private String getMimeTypeByUrl(String url) {
        String mimeType = null;
        try {
            // Takes the text after the last dot. Example: ".../a.pdf" gives "pdf"; ".../a.pdf?x=1"
            // gives "pdf?x=1" and no match; a url without a dot is used whole. Unknown extensions
            // return null.
            String extension = url.substring(url.lastIndexOf(".") + 1);
            switch (extension) {
                case "pdf":
                    mimeType = "application/pdf";
                    break;
                case "pot":
                case "pps":
                case "ppt":
                case "pptx":
                    mimeType = "application/vnd.ms-powerpoint";
                    break;
                case "xla":
                case "xlc":
                case "xlm":
                case "xls":
                case "xlt":
                case "xlw":
                    mimeType = "application/vnd.ms-excel";
                    break;
                case "doc":
                case "docx":
                    mimeType = "application/msword";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mimeType;
    }

    public void reLoading() {
        // Clears the text, hides the spinner and enables the retry area again, undoing
        // handleLoadModule.
        loading_tv.setText("");
        findViewById(R.id.loading_pb).setVisibility(View.GONE);
        ((View) loading_tv.getParent()).setEnabled(true);
    }

    @Subscribe(priority = 6, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JsonPayload payload) {
        // Sticky with priority 6. The payload is saved as plugin extras and passed to the shared
        // Cordova callback when one is set.
        JSONObject jsonObject = payload.getJson();
        MLog.d(TAG, "===onEvent==" + jsonObject);
        PluginBean.getInstance(context).setExtras(jsonObject);
        if (cordovaCallback != null) {
            cordovaCallback.success(jsonObject);
        }
        // When the app is in the background, a new ModuleWebActivity is launched in a new task
        // with the launcher action and category to bring the app forward.
        if (!AppForegroundChecker.isForeground(this)) {
            Intent intent = new Intent(this, ModuleWebActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

    public class ServiceConnectListener {

        ServiceConnectListener() {
            // Registers in its constructor, so a sticky event already posted can be delivered
            // during construction.
            EventBus.getDefault().register(this);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEvent(WebServiceConnectEvent event) {
            iModule = WebAidlManager.getInterface().getIModule();
            iApplication = WebAidlManager.getInterface().getIApplication();
            iCountly = WebAidlManager.getInterface().getICountly();
            iPlugin = WebAidlManager.getInterface().getIPlugin();
            // Unregisters before calling afterViews, so each listener starts the first load only
            // once.
            EventBus.getDefault().unregister(this);
            afterViews();//模块首次加载
        }
    }

    private ServiceConnectListener serviceConnectListener;
    private String defTitle;//默认标题
    String url;

    private SystemWebView webView;

    /**
     * False until the first page finishes; clickMore refuses to share before then.
     */
    private boolean hasLoaded = false;
    private boolean ignoreSslError = false;
    private boolean showSslErrorDialog = true;
    private boolean showRootDialog = true;
    /**
     * Set when the update dialog is shown.
     */
    boolean isUpdateDialogShow = false;

    public void showErrorDialog(String message) {
        MLog.e("error:" + message);
        // Shows the message in a custom-styled dialog whose single button uses
        // FinishOnClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.dialog_yes_text), new FinishOnClickListener(this));
        builder.show();
    }

}
