/*
 * Handles the JSON reply to socialRequest.sendRequest. It gives the send button back, copies
 * response.success into the activity's responseStatus, dismisses the progress dialog, and then
 * shows a "Request Sent" toast or an alert chosen by that status. It works directly on the
 * activity's package-private fields and views, so it must be called on the main thread.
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
 * sendRequest creates one of these per send, tied to the activity that started it.
 */
class RequestResponseCallback extends AjaxCallback<JSONObject> {
		
		final socialRequest requestActivity;
		
		RequestResponseCallback(socialRequest email){
			this.requestActivity = email;
		}
		
		@Override
	    public void callback(String url, JSONObject json, AjaxStatus status) {
			
			// Everything is delegated to handleResponse with the same arguments.
			handleResponse(url, json, status);
	        
	    }
		
		public void handleResponse(String url, JSONObject json, AjaxStatus status ){

	        Log.i("AJAX RESULTS CODE",status.getCode() + "");
	       
	        // Done first because RequestSendClickListener disables the button before each send;
	        // whatever happens below, the user can try again.
	        requestActivity.sendButton.setEnabled(true);
	        try 
	        {
	           
	        	Log.i("JSON",json + "");
	         
	            // A failed request hands no reply, and a reply may lack the "response" or "success"
	            // key: both go to the catch below.
	            if (json == null) throw new JSONException("No reply");
	            JSONObject jsonResponse	= json.getJSONObject("response");
	            requestActivity.responseStatus	= jsonResponse.getString("success");
	        
	            Log.i("JSON RESULTS", requestActivity.responseStatus);

	        } catch (JSONException e) 
	        {
	            e.printStackTrace();
	            // No status in this reply: the checks below must not judge an earlier reply's.
	            requestActivity.responseStatus = null;
	        }

	        // Stays null until showProgress has run once; dismiss is wrapped since it can throw
	        // when the activity's window no longer exists.
	        if (requestActivity.progressDialog != null) {
	            try 
	            {
	            	requestActivity.progressDialog.dismiss();
	            } catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
	        }

	        // The server's six codes from "ok" to "ipbanned" are tested before the HTTP 504 check,
	        // and "error" after it, so 504 only decides when none of those six matched. Example: a
	        // missing reply leaves the status null; code 504 then shows Server Problem, any other
	        // code falls to the final Unknown problem alert.
	        if ("ok".equals(requestActivity.responseStatus)) {
	        	
	        	// Swap the send row for the close row, so after success the form offers only the
	        	// close button.
	        	requestActivity.okHolder.setVisibility(View.GONE);
	        	requestActivity.closeHolder.setVisibility(View.VISIBLE);
	        	
	        	 
	            Toast toast = Toast.makeText(requestActivity,
	                    "Request Sent",
	                    Toast.LENGTH_LONG);
	            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	            toast.show();
	        } else if("emailbanned".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Error" , "Your email has been banned!");
	        } else if("invalidemail".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Invalid" , "Required valid email!");
	        } else if("failed".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Failed to send" , "Please try again later!");
	        } else if("notsent".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Failed to send" , "There's a problem with the server at the moment. Please try again later.");
	        } else if("ipbanned".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Failed to send" , "Your IP has been banned.");
	        } else if(status.getCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){	        	
	        	requestActivity.showAlert("Server Problem" , "Our server might have problem. Please try again later.");
	        }else if("error".equals(requestActivity.responseStatus)){	        	
	        	requestActivity.showAlert("Data Error" , "Your entry could not be processed!");
	        }else{
	        	requestActivity.showAlert("Failed", "Unknown problem. Please try again later");
	        }
	        

			Log.i("URL" , url + "");
	    }
		
	}
