/*
 * Shows an about screen with collapsible sections for third-party notices and support contacts,
 * plus a privacy policy entry that opens in a browser. onCreate binds the views, hides the section
 * bodies, fills them with text followed by HTML-styled links, and wires the click listeners. The
 * isOpen and isSupport flags track whether each section is expanded: each header click flips its
 * flag, shows or hides the bodies and turns its arrow between 0 and 90 degrees. Link texts open
 * their pages through ACTION_VIEW intents, the email text opens a mail app through ACTION_SENDTO,
 * and back returns a result and closes the screen.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalritia.R;

public class About extends Activity 
{
	TextView copyright,version,about,copyright2,ThirdPartyNotices;

	Intent intent;

	private ImageView ArrowImage;
	private ImageView ArrowImagepp;
	private ImageView ArrowSupport;

	TextView TermsOfUSe, PrivacyPolicies, tp_text,textPrivacyPolicy, support_text, support_text_email;
	private TextView thirdPaty2;

	RelativeLayout supportrl,ThridPartyNotice_RL, PrivacyPolicy;

	/**
	 * Expansion state of the third-party section; false means collapsed.
	 */
	boolean isOpen = false;
	/**
	 * Expansion state of the support section, flipped by taps on supportrl.
	 */
	boolean isSupport = false;
	boolean ispp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setStatusBarColor exists only from API 21 on, and the color shows only when system bar
		// backgrounds are drawn and translucent status is cleared.
		if (Build.VERSION.SDK_INT >= 21) 
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.phone_status_bar_color));
		}
		
		setContentView(R.layout.about);
		setContentView(R.layout.about);
		ThridPartyNotice_RL = (RelativeLayout) findViewById(R.id.thirdpartynotice_RL);
		supportrl =    (RelativeLayout) findViewById(R.id.supportrl);
		PrivacyPolicy =  (RelativeLayout) findViewById(R.id.privacy_policy);
		textPrivacyPolicy = (TextView) findViewById(R.id.text_privacypolicy);
		PrivacyPolicies      = (TextView) findViewById(R.id.PrivacyPolicy);
		version				 = (TextView) findViewById(R.id.version);
		ArrowImage			 = (ImageView)findViewById(R.id.arow3);
		ArrowImagepp		 = (ImageView)findViewById(R.id.arowpp);
		ArrowSupport		 = (ImageView)findViewById(R.id.arow_support);
		
		copyright            = (TextView) findViewById(R.id.copyright);
		copyright2           = (TextView) findViewById(R.id.copyright2);
		about                = (TextView) findViewById(R.id.title_about);
		version              = (TextView) findViewById(R.id.version);
		tp_text    			= (TextView) findViewById(R.id.tpn_text);
		thirdPaty2           = (TextView) findViewById(R.id.third_party__2);
		support_text         = (TextView) findViewById(R.id.support_text_website);
		support_text_email   = (TextView) findViewById(R.id.support_text_email);
		
		
		// The section bodies start hidden so they match the collapsed state the flags record.
		tp_text.setVisibility(View.GONE);
		support_text.setVisibility(View.GONE);
		support_text_email.setVisibility(View.GONE);
		textPrivacyPolicy.setVisibility(View.GONE);
			
		// Html.fromHtml turns the anchor markup into a styled span so the text looks like a link;
		// no movement method is set, so the tap is handled by the click listener below.
		support_text.setText("Please follow the link for further assistance" + "\n");
		support_text.append(Html.fromHtml("<a href=\"https://www.support-site.example\">www.support-site.example</a> "));
		
		tp_text.setText("1. We have used a third party vendor, iconsdb, for the icons  used in the app. For more information about iconsdb, please visit" + "\n");
		tp_text.append(Html.fromHtml("<a href=\"http://www.iconsdb.com\">www.iconsdb.com</a>"));
		
		thirdPaty2.setText("\n" + "2. Third party android directory chooser is used for export folder selection" + "\n");
		thirdPaty2.append(Html.fromHtml("<a href=\"https://github.com/passy/Android-DirectoryChooser/blob/master/LICENSE\">net.rdrei.android.dirchooser:library:3.2@aar</a> "));
		
		// A tap anywhere on this text opens the terms page in whichever app handles ACTION_VIEW
		// for that address.
		tp_text.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.iconsdb.com/termsofuse.html"));
				About.this.startActivity(intent);



			}
		});
		
		
		thirdPaty2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/passy/Android-DirectoryChooser/blob/master/LICENSE"));
				About.this.startActivity(intent);
			}
		});
		
		

		support_text_email.setText("\n" + "\n" + "or write us to" + "\n");
		support_text_email.append(Html.fromHtml("<a href=\"info@support-site.example\">info@support-site.example</a> "));
		
		
		support_text.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.support-site.example"));
				About.this.startActivity(intent);



			}
		});
		
		support_text_email.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				// ACTION_SENDTO with a mailto URI is offered only to apps that handle email.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:"+"info@support-site.example"));
				About.this.startActivity(intent);


			}
		});

		
	    // Reset on every onCreate so a recreated activity starts with each section collapsed, in
	    // step with the hidden bodies above.
	    isOpen = false;
		isSupport =false;
		ispp=false;
		
		// The whole privacy policy row is the tap target and opens the license page in a browser.
		PrivacyPolicy.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.support-site.example/licenses/license-1-0/"));
			 	About.this.startActivity(intent);



			}
		});
		
		ThridPartyNotice_RL.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// First tap shows both notice texts and turns the arrow to 90 degrees; the next
				// tap hides them and restores 0.
				if (isOpen) 
				{
					tp_text.setVisibility(View.GONE);
					thirdPaty2.setVisibility(View.GONE);
					ArrowImage.setRotation(0);
					isOpen = false;
				} 
				else 
				{
					tp_text.setVisibility(View.VISIBLE);
					thirdPaty2.setVisibility(View.VISIBLE);
					ArrowImage.setRotation(90);
					isOpen = true;
				}


			}
		});
		
		supportrl.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Same toggle for the support section: it shows or hides the website and email
				// texts and turns ArrowSupport.
				if (isSupport) 
				{
					support_text.setVisibility(View.GONE);
					support_text_email.setVisibility(View.GONE);

					ArrowSupport.setRotation(0);
					isSupport = false;
				} 
				else 
				{
					support_text.setVisibility(View.VISIBLE);
					support_text_email.setVisibility(View.VISIBLE);

					ArrowSupport.setRotation(90);
					isSupport = true;
				}


			}
		});

		
	}
	
	/* The onClick listener for back button */
	public void back(View v)
	{
		// Acts only when the tapped view is the settings_back image, then returns result code 0
		// (RESULT_CANCELED) with an empty intent, hides the keyboard and finishes.
		ImageView sImageView = (ImageView)findViewById(R.id.settings_back);

		if (v.getId() == sImageView.getId()) 
		{
			intent = new Intent();
			setResult(0,intent);
			hideKeyBoard(sImageView);
			finish();
		}		
	 }
	
	/**
	 * Hides the soft keyboard for the window the given view is attached to; flag 0 adds no extra
	 * conditions on hiding.
	 */
	private void hideKeyBoard(View a_mView)
	{
		InputMethodManager sInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sInputMethodManager.hideSoftInputFromWindow(a_mView.getWindowToken(), 0);
	}
}
