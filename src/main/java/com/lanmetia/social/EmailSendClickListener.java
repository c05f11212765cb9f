/*
 * Guards a send tap on the email form. With no network it only alerts; otherwise it checks name,
 * email, subject and message in that order, alerting and focusing the first empty one, and sends
 * only when all four have text. Phone is never checked.
 */
package com.lanmetia.social;

import android.view.View;

class EmailSendClickListener implements View.OnClickListener{
		
		final socialEmail emailActivity;
	
		EmailSendClickListener(socialEmail email){
			this.emailActivity = email;
		}
		
		@Override
		public void onClick(View view) {
			if(emailActivity.isNetworkAvailable()){
								
				// Only an exactly empty string fails here; a field holding spaces passes.
				if("".equals(emailActivity.nameField.getText().toString())){
					emailActivity.showAlert("Empty" , "Name required!");		
					emailActivity.nameField.requestFocus();
				}else if("".equals(emailActivity.emailField.getText().toString())){
					emailActivity.showAlert("Empty" , "Email required!");		
					emailActivity.emailField.requestFocus();
				}else if("".equals(emailActivity.subjectField.getText().toString())){
					emailActivity.showAlert("Empty" , "Subject required!");		
					emailActivity.subjectField.requestFocus();
				}else if("".equals(emailActivity.messageField.getText().toString())){
					emailActivity.showAlert("Empty" , "Message required!");		
					emailActivity.messageField.requestFocus();
				}else{
					// Stays disabled until EmailResponseCallback re-enables it, so a second tap
					// cannot start another send meanwhile.
					emailActivity.sendButton.setEnabled(false);
					emailActivity.sendEmail();
				}			
				
			}else{
				emailActivity.showAlert("No network available" , "Please check your internet connection.");
			}
		}
	}
