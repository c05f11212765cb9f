/*
 * Stand-in for the support library's TaskStackBuilder, under the short member names the app calls.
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

	public static TaskStackBuilder a(Context context) {
		return new TaskStackBuilder(context);
	}

	/** Adds the parent activities of the given activity. */
	public TaskStackBuilder a(Class<?> activity) {
		builder.addParentStack(activity);
		return this;
	}

	public TaskStackBuilder a(Intent intent) {
		builder.addNextIntent(intent);
		return this;
	}
}
