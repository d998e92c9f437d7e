/*
 * Plays a web page or video in a WebView, using the "url" and "name" extras of the launching
 * intent, and handles HTML fullscreen video. onCreate reads the extras, then calls initWebView,
 * which configures the WebView and loads the url. Its WebChromeClient passes custom-view show and
 * hide events to enterFullscreen and exitFullscreen. The customView field is the shared state:
 * non-null means a fullscreen overlay is on the decor view, and onBackPressed checks it first.
 * Back then steps through WebView history, and finally needs a second press within 500 timeSlice
 * units to close.
 */
package brisanor.miaomiaomiao.qsy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppUtils;
import unnamed.ContextHolder;
import unnamed.ToastUtil;
import unnamed.WindowAttrsUtil;

import brisanor.miaomiaomiao.qsy.R;

public class PlayActivity extends AppCompatActivity {
  public static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =
      new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


  /**
   * Assigned in onCreate from the layout; initWebView, exitFullscreen and onBackPressed all use it
   * afterwards.
   */
  public WebView webView;

  public String url;

  public FrameLayout fullscreenContainer;
  public View customView;
  public WebChromeClient.CustomViewCallback customViewCallback;
  public WebSettings webSettings;

  /**
   * Starts at 0 and is overwritten on each back press that does not close the player.
   */
  public long lastBackPressTime = 0;

  public final void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
    // Only one fullscreen view may exist, so a second request is declined at once through its own
    // callback.
    if (this.customView != null) {
      callback.onCustomViewHidden();
    } else {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      Window window = this.getWindow();
      // Adding the container to the window's decor view puts it above all activity content,
      // including the WebView.
      ViewGroup decorView = (FrameLayout)window.getDecorView();
      this.fullscreenContainer = new PlayActivity.FullscreenContainer(ContextHolder.getActivity());
      fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
      decorView.addView(this.fullscreenContainer, FULL_SCREEN_PARAMS);
      this.customView = view;
      // Passing false sets FLAG_FULLSCREEN, which hides the status bar while the video fills the
      // screen.
      this.setFullscreenFlag(false);
      // Kept so exitFullscreen can tell the WebView the custom view has gone.
      this.customViewCallback = callback;
    }

  }

  public final void exitFullscreen() {
    // Does nothing when no video is fullscreen. customView is nulled before the callback runs, so
    // if that callback leads back into onHideCustomView, the second call returns at once.
    if (customView != null) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.setFullscreenFlag(true);
      ((FrameLayout) this.getWindow().getDecorView()).removeView(this.fullscreenContainer);
      this.fullscreenContainer = null;
      this.customView = null;
      this.customViewCallback.onCustomViewHidden();
      this.webView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Black backdrop for the fullscreen video.
   */
  public static class FullscreenContainer extends FrameLayout {
    public FullscreenContainer(Context context) {
      super(context);
      this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    /**
     * Returning true consumes every touch the video view leaves unhandled, so it never reaches the
     * WebView underneath.
     */
    public boolean onTouchEvent(MotionEvent event) {
      return true;
    }
  }

  @SuppressLint("JavascriptInterface")
  public void initWebView() {
    @SuppressLint("SetJavaScriptEnabled") WebChromeClient chromeClient = new WebChromeClient();
    this.webSettings = webView.getSettings();
    this.webSettings.setJavaScriptEnabled(true);
    this.webSettings.setUseWideViewPort(true);
    this.webSettings.setLoadWithOverviewMode(true);
    this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    this.webSettings.setAllowFileAccess(true);
    this.webSettings.setLoadsImagesAutomatically(true);
    this.webSettings.setDomStorageEnabled(true);
    String databasePath = this.getFilesDir().getAbsolutePath() + "WebView";
    this.webSettings.setDatabasePath(databasePath);
    // Presents the WebView to sites as a desktop Safari browser on Windows rather than a mobile
    // one.
    this.webSettings.setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 6.1; en-us) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50");
    this.webView.setWebChromeClient(chromeClient);
    WebViewClient viewClient = new WebViewClient() {
      // Loads every navigation into this same WebView. Returning true tells WebView the app has
      // handled the request, so no external app is opened.
      public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
        webView.loadUrl(requestUrl);
        return true;
      }
    };
    this.webView.setWebViewClient(viewClient);
    // Replaces the client set above and routes the page's fullscreen video requests to
    // enterFullscreen and exitFullscreen.
    this.webView.setWebChromeClient(new WebChromeClient() {
      public void onShowCustomView(View view, CustomViewCallback callback) {
        enterFullscreen(view, callback);
      }

      @SuppressLint("WrongConstant")
      public View getVideoLoadingProgressView() {
        // An empty full-size frame, so nothing is drawn while video loads.
        FrameLayout progressView = new FrameLayout(ContextHolder.getContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return progressView;
      }

      public void onHideCustomView() {
        exitFullscreen();
      }

      public void onProgressChanged(WebView view, int progress) {
        // This client is created but never installed
        new WebViewClient() {
          public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
          }

          @TargetApi(24)
          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
          }
        };
      }
    });
    // Uses the url field, so onCreate must assign it before calling this method.
    this.webView.loadUrl(url);
  }

  /**
   * true clears FLAG_FULLSCREEN and false sets it. The mask argument limits the change to that one
   * flag, so other window flags keep their values.
   */
  public final void setFullscreenFlag(boolean showSystemBars) {
    Window window = this.getWindow();
    int flags;
    if (showSystemBars) {
      flags = 0;
    } else {
      flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    window.setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @SuppressLint("WrongConstant")
  public void onBackPressed() {
    // The order matters: leaving fullscreen takes priority over history navigation, and closing
    // happens only when there is no history left.
    if (this.customView != null) {
      this.exitFullscreen();
    } else if (this.webView.canGoBack()) {
      this.webView.goBack();
    } else {
      // Example: a first press at 1000 stores 1000 and shows the toast. A press at 1300 closes,
      // since 1500 > 1300. A press at 1600 instead stores 1600 and shows the toast again.
      if (this.lastBackPressTime + 500L > AppUtils.timeSlice(1)) {
        this.finishAndRemoveTask();
        super.onBackPressed();
      } else {
        this.lastBackPressTime = AppUtils.timeSlice(1);
        ToastUtil.show("再按一次关闭播放器", 2);
      }

    }
  }


  @SuppressLint("WrongConstant")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(7943);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.setContentView(R.layout.activity_play);
    // Set here and again in onResume, so code reading these ContextHolder fields gets this player
    // while it is in front.
    ContextHolder.currentActivity = this;
    ContextHolder.baseContext = getBaseContext();
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    this.webView = this.findViewById(R.id.wv_play);
    Intent intent = this.getIntent();
    // Both "url" and "name" are required. If either is missing, or the intent is null, the
    // activity shows a toast and closes.
    if (intent != null && intent.hasExtra("url") && intent.hasExtra("name")) {
      this.url = intent.getStringExtra("url");
      // The name becomes this task's label in the recent-apps list.
      this.setTaskDescription(new ActivityManager.TaskDescription(intent.getStringExtra("name")));
      // Runs before the SDK check, so on older systems loading starts and the activity then
      // finishes.
      this.initWebView();
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // Below API 28, the activity shows a toast and closes instead of playing.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        ToastUtil.show("当前没适配你的机型，请前往浏览器观看", 2);
        finishAndRemoveTask();
      } else {
        WindowAttrsUtil.apply(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // Writing the attributes back is what makes the cutout mode take effect.
        this.getWindow().setAttributes(attributes);
        // SearchActivity sets isZoom for type-3 results, so those open in landscape from the
        // start.
        if (intent.hasExtra("isZoom") && intent.getBooleanExtra("isZoom", false)) {
          this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
      }
    } else {
      // When the intent is null, the concatenation shows "null" in the toast.
      ToastUtil.show("接收url参数失败：" + intent, 3);
      this.finishAndRemoveTask();
    }

  }

  public void onResume() {
    ContextHolder.currentActivity = this;
    ContextHolder.baseContext = this.getBaseContext();
    super.onResume();
  }
}
