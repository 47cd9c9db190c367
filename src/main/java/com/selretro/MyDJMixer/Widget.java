/*
 * Starts MusicService whenever the home-screen widget is updated; onReceive only defers to
 * AppWidgetProvider, which routes update broadcasts to onUpdate.
 */
package com.selretro.MyDJMixer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class Widget extends AppWidgetProvider {

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		 Intent intent = new Intent(context, MusicService.class);
		 context.startService(intent);
	}
@Override
   public void onReceive(Context context,Intent intent){
	   super.onReceive(context, intent);
	}
}
