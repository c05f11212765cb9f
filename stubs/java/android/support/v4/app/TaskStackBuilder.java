/*
 * Stand-in for the support library's TaskStackBuilder, with the members the app calls.
 * It runs on the framework's android.app.TaskStackBuilder.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

public final class TaskStackBuilder {
	private final android.app.TaskStackBuilder builder;

	private TaskStackBuilder(Context context) {
		builder = android.app.TaskStackBuilder.create(context);
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(context);
	}

	public TaskStackBuilder addParentStack(Class<?> activity) {
		builder.addParentStack(activity);
		return this;
	}

	public TaskStackBuilder addNextIntent(Intent intent) {
		builder.addNextIntent(intent);
		return this;
	}
}
