/*
 * Shows a fixed help web page in a WebView, with JavaScript and DOM storage enabled, behind a
 * spinner ProgressDialog. onCreate shows the dialog and posts SHOW_WEB_VIEW, and the main-thread
 * handler then loads the page. The shared MyAppWebViewClient dismisses the dialog when a page
 * finishes, and onDestroy dismisses it if it is still showing. Tapping the cancel image finishes
 * with RESULT_CANCELED.
 */
package com.obvodex;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalritia.R;

public class KtRecyclerViewWebPostActivity extends Activity implements View.OnClickListener {
	private WebView view = null;
	private ImageView mCancelButton = null;
	private ProgressDialog progressBar = null;
	private MyAppWebViewClient myAppWebViewClient = null;
	private static final int SHOW_WEB_VIEW = 1;
	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			
			if (msg.what == SHOW_WEB_VIEW) {
				view.loadUrl("https://www.help-site.example/generate-kotlin-android-application/");
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if(Build.VERSION.SDK_INT >= 21){
          Window window = getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.setStatusBarColor(ContextCompat.getColor(KtRecyclerViewWebPostActivity.this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.help);
        
        progressBar = new ProgressDialog(this);
        // The dialog is cancelable, so the back key can dismiss it before the page finishes.
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading Help Contents..");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        
        view = (WebView) findViewById(R.id.webview);
        view.setWebViewClient(initWebViewClient());
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        mCancelButton = (ImageView) findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(this);
    	// Loading is posted to mHandler, so it starts after onCreate returns.
    	mHandler.sendEmptyMessage(SHOW_WEB_VIEW);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Returns the cached client, since onCreate has already set the field.
    	initWebViewClient();
    }

    @Override
    protected void onDestroy() {
    	// Dismisses the dialog if no page has finished yet, so it is not left attached to the
    	// destroyed activity's window.
    	if (progressBar != null && progressBar.isShowing())
    		progressBar.dismiss();
    	super.onDestroy();
    }

	/**
	 * Creates the client on the first call and returns that same instance on every later call.
	 */
	private MyAppWebViewClient initWebViewClient() {
		if (myAppWebViewClient == null)
			myAppWebViewClient = new MyAppWebViewClient();
		return myAppWebViewClient;
	}
    /*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if (view == null)
			return;
		
		// Only the cancel image is registered with this listener.
		if (view.getId() == R.id.cancel_button) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
    public class MyAppWebViewClient extends WebViewClient{

		/* (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/* (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Runs for every finished page, including links followed inside the WebView; the
			// isShowing check makes the later calls do nothing.
			if (progressBar != null && progressBar.isShowing())
				progressBar.dismiss();
		}
    }
}
