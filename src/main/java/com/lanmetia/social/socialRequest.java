/*
 * Song request screen. onCreate loads the request layout, sets a marquee title in the action bar,
 * finds the form views, fills the email field from the device account and attaches the send and
 * close listeners; onResume applies the theme's drawables. A send tap goes through
 * RequestSendClickListener to sendRequest, which opens a progress dialog and posts the form plus
 * the configured recipient through AQuery to a URL decoded from Base64. The listener reads the
 * text fields, and RequestResponseCallback touches sendButton, okHolder, closeHolder,
 * progressDialog and responseStatus, so those members are package-private or public.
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

public class socialRequest  extends android.support.v7.app.AppCompatActivity{

	EditText nameField;
	EditText emailField;
	EditText subjectField;
	private EditText phoneField;
	EditText messageField;
	Button sendButton;
	
	private RelativeLayout mainLayout;
	
	private Button closeButton;
	/**
	 * Row with the send button; RequestResponseCallback hides it and shows closeHolder once a
	 * request succeeds.
	 */
	LinearLayout okHolder;
	LinearLayout closeHolder;
	
	private Resources resources;
	/**
	 * Turns false when the themed title-bar drawable cannot be found and is never reset, so later
	 * resumes use the default drawables for the remaining views.
	 */
	private boolean drawableFound = true;
	
	private String requestUrl;
	
	private AppConfig appConfig;
	private android.support.v7.app.ActionBar actionBar;
	private String themeName;
	private AQuery ajaxClient;
	/**
	 * Built by the first showProgress call and kept for later sends.
	 */
	public ProgressDialog progressDialog;
	private AccountEmailProvider accountEmailProvider;
	
	/**
	 * Set by RequestResponseCallback to response.success, or to null when the reply lacks it, and
	 * checked there immediately.
	 */
	String responseStatus;	
	
	/**
	 * No separator is added between name and type. ("ab_background_textured_lanmetia", "default")
	 * becomes drawable/ab_background_textured_lanmetiadefault. getIdentifier gives 0 for an unknown
	 * name.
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
			
			// An unknown themed name gives id 0, and getDrawable(0) throws
			// Resources.NotFoundException, sending control to the default title bar.
			actionBar.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", themeName)));
			
		}catch(Resources.NotFoundException notFoundException){
			notFoundException.printStackTrace();
			
			actionBar.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", "default")));
			drawableFound = false;
		}
		
		// This branch depends only on the title-bar lookup; if an ab_ drawable is missing its id
		// is 0, and setBackgroundResource(0) clears that view's background.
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
		// No listener is set on OK, so pressing it just closes the dialog; every call creates a
		// fresh one.
		builder.setIcon(R.drawable.icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null).show();
	}
	
	/**
	 * Three dots are added to the message, so "Sending" reads "Sending...". Back cancels the
	 * dialog, a touch outside it does not.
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
			// In finally, so a failure while setting the message or flags is only logged and the
			// dialog still shows.
			progressDialog.show();
		}
	}
	
	/**
	 * RequestSendClickListener calls this once network and the four required fields have passed;
	 * phone goes along as typed, even empty.
	 */
	public void sendRequest(){
		
		showProgress("Sending");
	
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("name" , nameField.getText().toString());
		paramsMap.put("email" , emailField.getText().toString());
		paramsMap.put("subject" , subjectField.getText().toString());
		paramsMap.put("phone" , phoneField.getText().toString());
		paramsMap.put("message" , messageField.getText().toString());
		// Recipient values come from AppConfig and the app name string, never from user input.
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
		// Uses the platform default charset, UTF-8 on Android.
		requestUrl = new String(decoded);
			
		Log.i("URL" , requestUrl + "");
		// RequestResponseCallback takes the reply as a JSONObject; keep this class argument in step
		// with it.
		ajaxClient.ajax(requestUrl, paramsMap, JSONObject.class, new RequestResponseCallback(this));
	}
	
	/**
	 * Checked by RequestSendClickListener before the field checks.
	 */
	public boolean isNetworkAvailable(){
		return new ConnectivityChecker().isConnected(getApplicationContext());		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Has to run before the findViewById calls below, which return nothing until this layout
		// is set.
		setContentView(R.layout.layout_sc_request);
		
		appConfig = new AppConfig();
		
		actionBar = getSupportActionBar();
		
		themeName = appConfig.getThemeName();
		
		resources = getResources();
		
		accountEmailProvider = new AccountEmailProvider();
		ajaxClient = new AQuery(getApplicationContext());
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.actionbar_title_marquee, null);
		((TextView)customTitle.findViewById(R.id.title)).setText("MAKE A SONG REQUEST");
		((TextView)customTitle.findViewById(R.id.title)).setSelected(true);
		
		actionBar.setIcon(R.drawable.request_icon);		
		actionBar.setCustomView(customTitle);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);	
		
		nameField = (EditText)findViewById(R.id.scReqName);
		emailField = (EditText)findViewById(R.id.scReqAddress);
		subjectField = (EditText)findViewById(R.id.scReqSubject);
		phoneField = (EditText)findViewById(R.id.scReqPhone);
		messageField = (EditText)findViewById(R.id.scReqMessage);
		
		mainLayout = (RelativeLayout)findViewById(R.id.scReqMainLayout);
				
		okHolder = (LinearLayout)findViewById(R.id.scReqOkHolder);
		closeHolder = (LinearLayout)findViewById(R.id.scReqCloseHolder);
		
		sendButton = (Button)findViewById(R.id.scReqButtonOk);
		closeButton = (Button)findViewById(R.id.scReqButtonClose);
		
		try{
			
			// Any exception here, a null result hitting toString included, is logged and leaves
			// the field as the layout set it.
			emailField.setText(accountEmailProvider.getAccountEmail(this).toString());
			
		}catch(Exception exception){
			exception.printStackTrace();
		}
		
		// Each listener holds this activity to reach its fields and methods.
		sendButton.setOnClickListener(new RequestSendClickListener(this));
		closeButton.setOnClickListener(new RequestCloseClickListener(this));		
		
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow turned on in onCreate comes in as android.R.id.home; finish() ends the
        // screen, and execution still reaches super.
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
		// Applied on every resume, once onCreate has looked up the views being styled.
		applyTheme();
	}
	
}
