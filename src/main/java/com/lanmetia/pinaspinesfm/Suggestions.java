/*
 * A feedback form screen. onCreate binds the name, email, phone, subject and message fields, puts
 * a scrolling title in the action bar and prefills the email from the device account; onResume
 * paints themed backgrounds each time the screen returns. sendSuggestion shows a progress dialog
 * and gathers the field values, the developer address and the app name into a parameter map. It
 * posts the map with AQuery to a URL decoded from the app settings and hands the JSON reply to
 * SuggestionCallback.
 */
package com.lanmetia.pinaspinesfm;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.androidquery.AQuery;
import com.lanmetia.social.AccountEmailProvider;

public class Suggestions extends android.support.v7.app.AppCompatActivity {
	
	EditText nameField, emailField, subjectField, messageField;
	private EditText phoneField;
	
	Button sendButton;
	private Button closeButton;
	/**
	 * Created lazily by showProgress on its first call and reused after that.
	 */
	public ProgressDialog progressDialog;
	private RelativeLayout mainLayout;
	
	LinearLayout okHolder, closeHolder;
	
	private AppConfig settings;
	private String themeSuffix, requestUrl;
	private android.support.v7.app.ActionBar actionBarHelper;
	private Resources resources;
	/**
	 * Starts true and is set false by applyBackgrounds when the themed title bar is missing;
	 * nothing here sets it back, so every later resume also gives the form views the "default"
	 * suffix.
	 */
	private boolean backgroundFound = true;
	
	private AccountEmailProvider accountEmailProvider;
	
	
    /**
     * Bound to the application context in onCreate, and used by sendSuggestion to post the form.
     */
    private AQuery jsonPoster;
	String sendResult;
	
	/**
	 * Looks up a drawable resource id from its name and the theme suffix.
	 */
	private int getDrawableId(String name, String suffix) {
		// Builds "drawable/<name><suffix>"; for example, "background_title_bar_" with "default"
		// gives "drawable/background_title_bar_default". getIdentifier returns 0 when no such
		// resource exists.
		name = "drawable/"+name+suffix;
		int resId = this.getApplicationContext().getResources().getIdentifier(name, null, this
				.getPackageName());
		Log.i("BACKGROUND", name);
		return resId;
	}
	
	private void applyBackgrounds(){
		String name;
		
		// A missing themed title bar gives id 0, which makes getDrawable throw NotFoundException;
		// the catch falls back to the "default" suffix and switches the other views to it too.
		try {
			actionBarHelper.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", themeSuffix)));
		}
		catch(Resources.NotFoundException e){
			e.printStackTrace();
			actionBarHelper.setBackgroundDrawable(getResources().getDrawable(getDrawableId("background_title_bar_", "default")));
			backgroundFound = false;
		}
		
		
		// Both branches dress the same eight views with the same drawable names; only the suffix
		// differs.
		if (backgroundFound){

			name = "ab_stacked_solid_lanmetia";
			
			nameField.setBackgroundResource(getDrawableId(name, themeSuffix));
			emailField.setBackgroundResource(getDrawableId(name, themeSuffix));
			phoneField.setBackgroundResource(getDrawableId(name, themeSuffix));
			subjectField.setBackgroundResource(getDrawableId(name, themeSuffix));
			messageField.setBackgroundResource(getDrawableId(name, themeSuffix));
			
			name = "ab_background_textured_lanmetia";
			mainLayout.setBackgroundResource(getDrawableId(name, themeSuffix));
			
			name = "ab_stacked_solid_lanmetia";
			sendButton.setBackgroundResource(getDrawableId(name, themeSuffix));
			closeButton.setBackgroundResource(getDrawableId(name, themeSuffix));
		}
		else {
			name = "ab_stacked_solid_lanmetia";
			
			nameField.setBackgroundResource(getDrawableId(name, "default"));
			emailField.setBackgroundResource(getDrawableId(name, "default"));
			phoneField.setBackgroundResource(getDrawableId(name, "default"));
			subjectField.setBackgroundResource(getDrawableId(name, "default"));
			messageField.setBackgroundResource(getDrawableId(name, "default"));
			
			name = "ab_background_textured_lanmetia";
			mainLayout.setBackgroundResource(getDrawableId(name, "default"));
			
			name = "ab_stacked_solid_lanmetia";
			sendButton.setBackgroundResource(getDrawableId(name, "default"));
			closeButton.setBackgroundResource(getDrawableId(name, "default"));
		}
		
	}
	
	public void showAlert(String title, String message){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Suggestions.this);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setTitle(title);
		
		alertDialog.setMessage(message)
		.setPositiveButton("OK", null)
		.show();
	}
	
	public void showProgress(String message){
		try {
			// Later calls reuse the same dialog and change only its message; for example,
			// "Sending" is shown as "Sending...".
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(Suggestions.this);
			}
			progressDialog.setMessage(message + "...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			// show() sits in finally, so it runs even if the setup above threw.
			progressDialog.show();
		}
	}
	
	public void sendSuggestion(){
		showProgress("Sending");
		
		// The map carries the five form values under fixed keys, plus the recipient address from
		// settings and the app name resource.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", nameField.getText().toString());
     	params.put("email", emailField.getText().toString());
     	params.put("subject", subjectField.getText().toString());
     	params.put("phone", phoneField.getText().toString());
     	params.put("message", messageField.getText().toString());
     	params.put("to", settings.developerEmail);
     	params.put("toname", resources.getString(R.string.app_name)); 
        
     	Log.i("name", nameField.getText().toString());
		Log.i("email", emailField.getText().toString());
		Log.i("subject", subjectField.getText().toString());
		Log.i("phone", phoneField.getText().toString());
		Log.i("message", messageField.getText().toString());
		Log.i("to", settings.developerEmail);
		Log.i("toname", resources.getString(R.string.app_name));
		
		// The form URL setting is stored Base64-encoded and decoded here. new String uses the
		// platform default charset.
		byte[] data = Base64.decode(settings.getFormUrl(), Base64.DEFAULT);
        requestUrl = new String (data);
        Log.i("URL", requestUrl);
        
		// The request runs asynchronously; the JSON response is delivered to a SuggestionCallback
		// built on this activity.
		jsonPoster.ajax(requestUrl, params, JSONObject.class, new SuggestionCallback(this));
	}
	
	public boolean hasConnection(){
		// Connectivity is decided by ConnectivityChecker using the application context.
		ConnectivityChecker cc = new ConnectivityChecker();
		return cc.isConnected(this.getApplicationContext());
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, or they return null.
		this.setContentView(R.layout.layout_suggestions);
		
		settings = new AppConfig();
		
		actionBarHelper = this.getSupportActionBar();
		themeSuffix = settings.getThemeName();
		
		resources = this.getResources();
		
		accountEmailProvider = new AccountEmailProvider();
        
        jsonPoster = new AQuery(this.getApplicationContext());
        
        // The title view is inflated with no parent and installed with setCustomView. The built-in
        // title is turned off so only this view shows, and setSelected(true) lets its text scroll
        // as a marquee.
        View cabView = LayoutInflater.from(this).inflate(R.layout.actionbar_title_marquee, null);
		TextView titleView = (TextView)cabView.findViewById(R.id.title);
		titleView.setText("SUGGESTIONS");
		titleView.setSelected(true);
		actionBarHelper.setIcon(R.drawable.developer_icon);
		actionBarHelper.setCustomView(cabView);
		actionBarHelper.setDisplayHomeAsUpEnabled(true);
		actionBarHelper.setDisplayShowCustomEnabled(true);
		actionBarHelper.setDisplayShowTitleEnabled(false);
		
		nameField = (EditText) this.findViewById(R.id.scSugName);
		emailField = (EditText) this.findViewById(R.id.scSugAddress);
		subjectField = (EditText) this.findViewById(R.id.scSugSubject);
		
		phoneField = (EditText) this.findViewById(R.id.scSugPhone);
		messageField = (EditText) this.findViewById(R.id.scSugMessage);
		
		mainLayout = (RelativeLayout) this.findViewById(R.id.scSugMainLayout);
		okHolder = (LinearLayout) this.findViewById(R.id.scSugOkHolder);
		closeHolder = (LinearLayout) this.findViewById(R.id.scSugCloseHolder);
		
		sendButton = (Button) this.findViewById(R.id.scSugButtonOk);
		closeButton = (Button) this.findViewById(R.id.scSugButtonClose);
		
		// Prefilling is best effort: any failure getting the account email is printed and leaves
		// the field as the layout defined it.
		try {
			emailField.setText(accountEmailProvider.getAccountEmail(this).toString());
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		sendButton.setOnClickListener(new SubmitClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		
	}

	/* Invoked whenever an options-menu item is pressed.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item)    {
        // Only the action bar's home button is handled, and it closes this screen; every item
        // still reaches super.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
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
	    // Backgrounds are reapplied on every resume, after onCreate has bound all the views they
	    // use.
	    applyBackgrounds();
	}
		
}
