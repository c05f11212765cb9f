/*
 * Handles the JSON reply to socialEmail.sendEmail. It re-enables the send button, stores
 * response.success in the activity's responseStatus, dismisses the progress dialog, then turns
 * that status into a toast or an alert. It reads and writes the activity's package-private fields
 * directly and touches views, so it relies on being called on the main thread.
 */
package com.lanmetia.social;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sendEmail makes a new instance for each send, bound to the activity that made it.
 */
class EmailResponseCallback extends AjaxCallback<JSONObject> {
		
		final socialEmail emailActivity;
		
		EmailResponseCallback(socialEmail email){
			this.emailActivity = email;
		}
		
		@Override
	    public void callback(String url, JSONObject json, AjaxStatus status) {
			
			// All work is handed to handleResponse, which has the same arguments.
			handleResponse(url, json, status);
	        
	    }
		
		public void handleResponse(String url, JSONObject json, AjaxStatus status ){

	        Log.i("AJAX RESULTS CODE",status.getCode() + "");
	        // Re-enabled before anything else because EmailSendClickListener disables it for each
	        // send; every path through here, success or failure, gives it back.
	        emailActivity.sendButton.setEnabled(true);
	        try 
	        {
	           
	        	Log.i("JSON",json + "");
	         
	            // A failed request hands no reply, and a reply may lack the "response" or "success"
	            // key: both go to the catch below.
	            if (json == null) throw new JSONException("No reply");
	            JSONObject jsonResponse	= json.getJSONObject("response");
	            emailActivity.responseStatus	= jsonResponse.getString("success");
	        
	            Log.i("JSON RESULTS", emailActivity.responseStatus);

	        } catch (JSONException e) 
	        {
	            e.printStackTrace();
	            // No status in this reply: the checks below must not judge an earlier reply's.
	            emailActivity.responseStatus = null;
	        }

	        // Null until showProgress first runs; the dismiss is guarded because it can throw once
	        // the activity's window is gone.
	        if (emailActivity.progressDialog != null) {
	            try 
	            {
	            	emailActivity.progressDialog.dismiss();
	            } catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
	        }

	        // Order matters: the server's codes are checked before the HTTP 504 test and "error"
	        // after it, so a 504 only wins when the status is none of the first six codes.
	        // Example: no reply gives a null status, so with code 504 the Server Problem alert
	        // shows, and with any other code the final Unknown problem alert does.
	        if ("ok".equals(emailActivity.responseStatus)) {
	        	
	        	// Hide the send row and show the close row, leaving only the close button after a
	        	// success.
	        	emailActivity.okHolder.setVisibility(View.GONE);
	        	emailActivity.closeHolder.setVisibility(View.VISIBLE);
	        	
	        			        	 
	            Toast toast = Toast.makeText(emailActivity,
	                    "Message Sent",
	                    Toast.LENGTH_LONG);
	            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	            toast.show();
	        } else if("emailbanned".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Error" , "Your email has been banned!");
	        } else if("invalidemail".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Invalid" , "Required valid email!");
	        } else if("failed".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Failed to send" , "Please try again later!");
	        } else if("notsent".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Failed to send" , "There's a problem with the server at the moment. Please try again later.");
	        } else if("ipbanned".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Failed to send" , "Your IP has been banned.");
	        } else if(status.getCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){	        	
	        	emailActivity.showAlert("Server Problem" , "Our server might have problem. Please try again later.");
	        }else if("error".equals(emailActivity.responseStatus)){	        	
	        	emailActivity.showAlert("Data Error" , "Your entry could not be processed!");
	        }else{
	        	emailActivity.showAlert("Failed", "Unknown problem. Please try again later");
	        }
	        

			Log.i("URL" , url + "");
	    }
		
	}
