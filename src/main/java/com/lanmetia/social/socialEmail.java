/*
 * Contact form screen. onCreate loads the layout, puts a marquee title in the action bar, finds
 * the form views, pre-fills the email field from the device account and wires the send and close
 * buttons; onResume then applies the theme's drawables. A send tap passes through
 * EmailSendClickListener to sendEmail, which shows a progress dialog and posts the fields plus the
 * configured recipient to a Base64-decoded URL through AQuery. The listener reads the text fields,
 * and EmailResponseCallback uses sendButton, okHolder, closeHolder, progressDialog and
 * responseStatus, which is why those members are not private.
 */
package com.lanmetia.social;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lanmetia.pinaspinesfm.AppConfig;
import com.lanmetia.pinaspinesfm.ConnectivityChecker;
import com.lanmetia.pinaspinesfm.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class socialEmail  extends android.support.v7.app.AppCompatActivity {
	
	EditText nameField;
	EditText emailField;
	EditText subjectField;
	private EditText phoneField;
	EditText messageField;
	Button sendButton;
	
	private RelativeLayout mainLayout;
	
	private Button closeButton;
	/**
	 * Row holding the send button; replaced by closeHolder after a successful send.
	 */
	LinearLayout okHolder;
	LinearLayout closeHolder;
	
	private Resources resources;
	/**
	 * Cleared when the themed title-bar drawable is missing and never set back, so every later
	 * onResume styles the other views from the default set.
	 */
	private boolean drawableFound = true;
	
	private String requestUrl;
	
	private AppConfig appConfig;
	private android.support.v7.app.ActionBar actionBar;
	private String themeName;
	private AQuery ajaxClient;
	/**
	 * Created on the first showProgress and reused for later sends.
	 */
	public ProgressDialog progressDialog;
	private AccountEmailProvider accountEmailProvider;
	
	/**
	 * Written by EmailResponseCallback from response.success, or null when the reply has none, and
	 * read there straight away.
	 */
	String responseStatus;	
		
	/**
	 * type is appended directly to name. ("background_title_bar_", "default") looks up
	 * drawable/background_title_bar_default, and "ab_stacked_solid_lanmetia" gets no separator.
	 * getIdentifier returns 0 when nothing matches.
	 */
	private int getDrawableId(String name, String type){
		String packageName = getPackageName();
		String drawable = "drawable/" + name + type;
		int resourceId = getApplicationContext().getResources().getIdentifier(drawable, null,packageName);
		Log.i("BACKGROUND", drawable);
			
		return resourceId;	
	}
	
	private void applyTheme(){
		
		try{
			
			// A missing themed drawable gives id 0, and getDrawable(0) throws
			// Resources.NotFoundException, which switches to the default title bar below.
			actionBar.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", themeName)));
			
		}catch(Resources.NotFoundException notFoundException){
			notFoundException.printStackTrace();
			
			actionBar.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", "default")));
			drawableFound = false;
		}
		
		// Only the title-bar lookup decides the set; a missing ab_ drawable yields id 0, and
		// setBackgroundResource(0) removes that view's background.
		if(drawableFound){
			
			nameField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			emailField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			phoneField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			subjectField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			messageField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			mainLayout.setBackgroundResource(getDrawableId("ab_background_textured_lanmetia", themeName));
			sendButton.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));			
			closeButton.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", themeName));
			
			
		}else{
			
			nameField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			emailField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			phoneField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			subjectField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			messageField.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			mainLayout.setBackgroundResource(getDrawableId("ab_background_textured_lanmetia", "default"));
			sendButton.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));
			closeButton.setBackgroundResource(getDrawableId("ab_stacked_solid_lanmetia", "default"));			
			
		}
		
			
	}
	
	public void showAlert(String title , String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The OK button has no listener, so it only dismisses; each call builds a new dialog.
		builder.setIcon(R.drawable.icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null).show();
	}
	
	/**
	 * The message gets three dots appended, so "Sending" shows as "Sending...". Back cancels the
	 * dialog; a touch outside it does not.
	 */
	public void showProgress(String message){
		try{
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(message + "...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}catch(Exception exception){
			exception.printStackTrace();
		}finally{
			// show() sits in finally, so an exception while setting the message or flags is logged
			// without stopping the dialog from appearing.
			progressDialog.show();
		}
	}
	
	/**
	 * EmailSendClickListener calls this after its network and empty-field checks; phone is sent as
	 * typed, possibly empty.
	 */
	public void sendEmail(){
		showProgress("Sending");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("name" , nameField.getText().toString());
		paramsMap.put("email" , emailField.getText().toString());
		paramsMap.put("subject" , subjectField.getText().toString());
		paramsMap.put("phone" , phoneField.getText().toString());
		paramsMap.put("message" , messageField.getText().toString());
		// The recipient comes from AppConfig and the app name resource, not from anything the user
		// typed.
		paramsMap.put("to", appConfig.getContactEmail());
		paramsMap.put("toname", resources.getString(R.string.app_name));
		
		Log.i("name" , nameField.getText().toString());
		Log.i("email" , emailField.getText().toString());
		Log.i("subject" , subjectField.getText().toString());
		Log.i("phone" , phoneField.getText().toString());
		Log.i("message" , messageField.getText().toString());
		Log.i("to", appConfig.getContactEmail());
		Log.i("toname", resources.getString(R.string.app_name));
		
		// the endpoint is stored Base64-encoded
		byte[] decoded = Base64.decode(appConfig.getFormUrl(), Base64.DEFAULT);
		// Decoded with the platform default charset, which is UTF-8 on Android.
		requestUrl = new String(decoded);
			
		Log.i("URL" , requestUrl + "");
		// EmailResponseCallback takes the reply as a JSONObject, so this type argument must match.
		ajaxClient.ajax(requestUrl, paramsMap, JSONObject.class, new EmailResponseCallback(this));
	}
	
	/**
	 * EmailSendClickListener asks this before any validation runs.
	 */
	public boolean isNetworkAvailable(){
		return new ConnectivityChecker().isConnected(getApplicationContext());		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which find nothing without this layout.
		setContentView(R.layout.layout_sc_sendemail);
		
		appConfig = new AppConfig();
		
		actionBar = getSupportActionBar();
		
		themeName = appConfig.getThemeName();
		
		resources = getResources();
		
		accountEmailProvider = new AccountEmailProvider();
		ajaxClient = new AQuery(getApplicationContext());
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.actionbar_title_marquee, null);
		((TextView)customTitle.findViewById(R.id.title)).setText("SEND US AN EMAIL");
		((TextView)customTitle.findViewById(R.id.title)).setSelected(true);
		
		actionBar.setIcon(R.drawable.email_icon);		
		actionBar.setCustomView(customTitle);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);	
		
		nameField = (EditText)findViewById(R.id.scEmailName);
		emailField = (EditText)findViewById(R.id.scEmailAddress);
		subjectField = (EditText)findViewById(R.id.scEmailSubject);
		phoneField = (EditText)findViewById(R.id.scEmailPhone);
		messageField = (EditText)findViewById(R.id.scEmailMessage);
		
		mainLayout = (RelativeLayout)findViewById(R.id.scMainLayout);
				
		okHolder = (LinearLayout)findViewById(R.id.scOkHolder);
		closeHolder = (LinearLayout)findViewById(R.id.scCloseHolder);
		
		sendButton = (Button)findViewById(R.id.scEmailButtonOk);
		closeButton = (Button)findViewById(R.id.scEmailButtonClose);
		
		try{
			
			// Any exception, including the NullPointerException from toString on a null result, is
			// logged and leaves the field as the layout set it.
			emailField.setText(accountEmailProvider.getAccountEmail(this).toString());
			
		}catch(Exception exception){
			exception.printStackTrace();
		}
		
		// Both listeners keep this activity so they can reach its fields and methods.
		sendButton.setOnClickListener(new EmailSendClickListener(this));
		closeButton.setOnClickListener(new EmailCloseClickListener(this));		
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; finish() closes this
        // screen, and the call still falls through to super.
        case android.R.id.home:
            // app icon in action bar clicked; go home
        	finish();

            break;
        }
 
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Theming runs on every resume, after onCreate has found the views it styles.
		applyTheme();
	}
	
}
