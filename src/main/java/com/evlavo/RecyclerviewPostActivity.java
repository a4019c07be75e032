/*
 * Shows a web article in a WebView behind a spinner dialog, plus an image that hands a video link
 * to whatever app handles ACTION_VIEW. onCreate styles the status bar, wires the image, shows the
 * dialog, gives the WebView its single lazily built client and wires the cancel button. Last, it
 * queues a message on a main-looper Handler that does the load. The inner client dismisses the
 * shared dialog when a page finishes, onDestroy dismisses it if it is still showing, and cancel
 * ends the activity with RESULT_CANCELED.
 */
package com.evlavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalritia.R;

public class RecyclerviewPostActivity extends Activity implements View.OnClickListener {

    private ProgressDialog progressBar;
    private static final int SHOW_WEB_VIEW = 1;
    private WebView view;
    private ImageView mCancelButton = null;

    /**
     * A main-looper Handler, so loadUrl runs on the UI thread after onCreate returns. Messages
     * other than SHOW_WEB_VIEW are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){


        @Override
        public void handleMessage(Message msg) {

            if (msg == null) {
                return;
            }

            if(msg.what == SHOW_WEB_VIEW) {
                view.loadUrl("https://www.tutorial-site.example/how-to-generate-recyclerview/");
            }
        }
    };

    private MyAppWebViewClient myAppWebViewClient= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The status bar color calls need API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }

        setContentView(R.layout.recyclerview_post);

        ImageView imageView = findViewById(R.id.video_imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the link to an outside app. If no app can handle ACTION_VIEW,
                // startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/S8_PbNWjlzI")));
            }
        });

        progressBar = new ProgressDialog(this);
        // Cancelable, so back closes the spinner without waiting for the page.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading Contents..");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        view = findViewById(R.id.webview);
        // Attached before the load so that onPageFinished closes this page's dialog.
        view.setWebViewClient(initWebViewClient());

        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);

        mCancelButton = findViewById(R.id.cancel_button);

        mCancelButton.setOnClickListener(this);

        mHandler.sendEmptyMessage(SHOW_WEB_VIEW);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initWebViewClient();
    }

    @Override
    protected void onDestroy() {
        // Prevents a leaked dialog window when the activity ends before the page finishes.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Creates the client once and returns the same instance on every later call.
     */
    private MyAppWebViewClient initWebViewClient() {
        if (myAppWebViewClient == null) {
            myAppWebViewClient = new MyAppWebViewClient();
        }

        return myAppWebViewClient;
    }

    public class MyAppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Guards against a dialog the user has already cancelled, or a later page load
            // finishing.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onClick(View v) {


        if (v == null) {
            return;
        }

        if (v.getId() == R.id.cancel_button) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
