/*
 * Shows a remote hiring page in a WebView, with a loading spinner dialog up until the page
 * finishes. onCreate shows the dialog, attaches the cached MyAppWebViewClient, turns on JavaScript
 * and DOM storage, and then posts SHOW_WEB_VIEW. The handler therefore starts the load after
 * onCreate has returned. The client dismisses the dialog when a page finishes, onDestroy dismisses
 * it if still visible, and the cancel button ends the screen with RESULT_CANCELED.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalritia.R;

public class HireActivity extends Activity implements View.OnClickListener{

    private WebView view;
    private static final int SHOW_WEB_VIEW = 1;
    private ProgressDialog progressBar;
    private ImageView mCancelButton = null;

    /**
     * Main-looper handler, so loadUrl runs on the UI thread that owns the WebView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg == null) return;
            switch(msg.what)
            {
                case SHOW_WEB_VIEW:
                    view.loadUrl("https://www.app-vendor.example/hire-us/");
                    break;
            }
        }
    };
    /**
     * Single reused client instance, created on demand by initWebViewClient.
     */
    private MyAppWebViewClient myAppWebViewClient = null;
    public class MyAppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webview, String url)
        {
            super.onPageFinished(webview, url);
            // Guarded because the dialog can be cancelled with back, or already dismissed by an
            // earlier finish callback for the same load.
            if(progressBar != null && progressBar.isShowing())
                progressBar.dismiss();
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap icon){
             // Only forwards to the default behaviour.
             super.onPageStarted(webview, url, icon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.hire);

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Loading Contents..");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();//display your message box

        // The client is attached before the load is queued, so the finish callback can close the
        // dialog.
        view = (WebView) findViewById(R.id.webview);
        view.setWebViewClient(initWebViewClient());
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mCancelButton = (ImageView)findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(this);

        mHandler.sendEmptyMessage(SHOW_WEB_VIEW);
    }



    @Override
    protected void onResume()
    {
        super.onResume();
         // Only fetches the cached client. Nothing is reattached to the WebView here.
         initWebViewClient();
    }

    @Override
    protected void onDestroy()
    {
        // Prevents a still-showing dialog from surviving the destroyed activity.
        if(progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
        super.onDestroy();
    }


    /**
     * Builds the client on first call and returns that same object afterwards.
     */
    private MyAppWebViewClient initWebViewClient()
    {
        if(myAppWebViewClient == null)
           myAppWebViewClient = new MyAppWebViewClient();
         return  myAppWebViewClient;
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()) {
            case R.id.cancel_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }
}
