/*
 * Turns a received broadcast into a status-bar notification that opens AppActivity as a launcher
 * start when tapped. The broadcast's "id" extra serves both as the pending intent's request code
 * and as the notification id, with the app name as tag, so a second broadcast with the same id
 * replaces the earlier notification instead of adding one. The "tickerText" and "contentText"
 * extras supply the text.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tencent.tmgp.wp_sanguo.R;

public class AlarmReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(context, AppActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without an "id" extra, the fallback is the current time in milliseconds cast to int,
        // which truncates it. It is read again for the notify call, so the two fallbacks can
        // differ by the milliseconds elapsed between the reads.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                intent.getIntExtra("id",(int)System.currentTimeMillis()),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = intent.getStringExtra("tickerText");
        notification.when = System.currentTimeMillis(); 
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.number = 1;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE;
  
        notification.setLatestEventInfo(
                context,
                context.getResources().getString(R.string.app_name), 
                intent.getStringExtra("contentText"), 
                contentIntent);
  
        notificationManager.notify(
                context.getResources().getString(R.string.app_name),
                intent.getIntExtra("id", (int)System.currentTimeMillis()),
                notification);
	}

}
