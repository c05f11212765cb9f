/*
 * Guards a send tap on the request form. Without network it just alerts; otherwise it checks name,
 * email, subject and message in order, alerting and focusing the first that is empty, and calls
 * sendRequest only when all four hold text. Phone is not checked.
 */
package com.lanmetia.social;

import android.view.View;

class RequestSendClickListener implements View.OnClickListener{
		
		final socialRequest requestActivity;
	
		RequestSendClickListener(socialRequest request){
			this.requestActivity = request;
		}	
		
		@Override
		public void onClick(View view) {
			if(requestActivity.isNetworkAvailable()){
								
				// Compared with the exact empty string, so a field of spaces is accepted.
				if("".equals(requestActivity.nameField.getText().toString())){
					requestActivity.showAlert("Empty" , "Name required!");		
					requestActivity.nameField.requestFocus();
				}else if("".equals(requestActivity.emailField.getText().toString())){
					requestActivity.showAlert("Empty" , "Email required!");		
					requestActivity.emailField.requestFocus();
				}else if("".equals(requestActivity.subjectField.getText().toString())){
					requestActivity.showAlert("Empty" , "Subject required!");		
					requestActivity.subjectField.requestFocus();
				}else if("".equals(requestActivity.messageField.getText().toString())){
					requestActivity.showAlert("Empty" , "Message required!");		
					requestActivity.messageField.requestFocus();
				}else{
					// Disabled until RequestResponseCallback re-enables it, which keeps a second
					// tap from sending again while one request is pending.
					requestActivity.sendButton.setEnabled(false);
					requestActivity.sendRequest();
				}			
				
			}else{
				requestActivity.showAlert("No network available" , "Please check your internet connection.");
			}
		}
	}
