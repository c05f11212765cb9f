/*
 * Returns the name of the first account on the device, in AccountManager's order, that matches the
 * email address pattern, or null when none does.
 */
package com.lanmetia.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

/**
 * The device's first account whose name is an email address.
 */
public class AccountEmailProvider {

	public String getAccountEmail(Context context) {
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}
}
