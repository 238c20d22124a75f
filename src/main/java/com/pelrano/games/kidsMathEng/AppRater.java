/*
 * Counts app launches in the "apprater" preferences. From the fourth launch onward, once a day has
 * passed since the first launch, it shows a rating dialog that cannot be cancelled. Once
 * dontshowagain is true, both counting and the prompt stop.
 */
package com.pelrano.games.kidsMathEng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class AppRater
{
	private static Context appContext;

	public static void onAppLaunched(Context mContext)
	{
		appContext = mContext;

		SharedPreferences prefs = appContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		// The first-launch time is written only once, when no value is stored yet.
		Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (dateFirstLaunch == 0)
		{
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}

		// 86400000 ms is 24 hours. A fourth launch 30 hours after the first shows the prompt; a
		// fourth launch after 10 hours does not.
		if (launchCount >= 4 && System.currentTimeMillis() >= dateFirstLaunch + 86400000)
			showRatePrompt(appContext, editor);

		// commit runs after the dialog is shown and writes the new count and first-launch time.
		// The button listeners got this same editor.
		editor.commit();
	}

	public static void showRatePrompt(Context mContext, final SharedPreferences.Editor editor)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
		builder.setTitle(KidsMathGame.appName);
		builder.setIcon(R.drawable.icon);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate, new RateListener(editor, mContext));
		builder.setNegativeButton(R.string.no_thanks_message, new NoThanksListener(editor, mContext));
		builder.setNeutralButton(R.string.remind_message, new RemindLaterListener(mContext));
		builder.create().show();
	}
}
