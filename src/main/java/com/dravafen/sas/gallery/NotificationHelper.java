package com.dravafen.sas.gallery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Manages one download notification under a fixed id. Each notify call replaces the previous one
 * instead of stacking.
 */
public class NotificationHelper{
    private Context mContext;

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private Notification.Builder mBuilder;

    private CharSequence mContentTitle;
    private PendingIntent mContentIntent;

    private int NOTIFICATION_ID = 1;

    public NotificationHelper(Context context) {
         mContext = context;

    }

    public void createNotification(int downloaditemid) 
    {
	    mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	
	    //Set Custom Icon
	    int icon = android.R.drawable.stat_sys_download;
	    CharSequence tickerText = "Downloading";
	    long when = System.currentTimeMillis();
	    
	    //Build Notification
	    Notification.Builder builder = mBuilder = new Notification.Builder(mContext);
	
	    //Build the notification's appearance
	    mContentTitle = "your download is in progress";
	    CharSequence contentText = "0% complete";
	
	    Intent notificationIntent= new Intent();
	    notificationIntent.setClass(mContext, GalleryHome.class);
	    // Tapping the notification opens GalleryHome. Any source other than "Home" selects the
	    // video tab, and the item id arrives as SelectedVideoId. The id is also the request code, so
	    // another item's download does not reuse the earlier pending intent and its extras.
	    notificationIntent.putExtra("source", "Notification");
	    notificationIntent.putExtra("SelectedVideoId", downloaditemid);
	    
	    mContentIntent=PendingIntent.getActivity(mContext, downloaditemid, notificationIntent, 0);
	    
	    builder.setAutoCancel(false);
	    builder.setTicker(tickerText);
	    builder.setContentTitle(mContentTitle);
	    builder.setContentText(contentText);
	    builder.setSmallIcon(icon);
	    builder.setContentIntent(mContentIntent);
	    builder.setOngoing(true);
	    builder.setSubText("This is subtext...");
	    builder.build();
	     
	    mNotification = builder.getNotification();
	    // Assigning the flags replaces whatever the builder set, leaving only the ongoing-event
	    // flag, so the user cannot swipe the notification away.
	    mNotification.flags=Notification.FLAG_ONGOING_EVENT;
	    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
    
    /**
     * Re-posts the notification built earlier with the new percentage. createNotification must
     * run first; until then mNotificationManager and mBuilder are null.
     */
    public void progressUpdate(int percentageComplete) 
    {
       String contentText = percentageComplete + "% complete";
       mNotification = mBuilder.setContentText(contentText).getNotification();
       mNotification.flags=Notification.FLAG_ONGOING_EVENT;
       mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
 
    /**
     * Removes the notification. This also requires createNotification to have run first.
     */
    public void completed() 
    {
	    mNotificationManager.cancel(NOTIFICATION_ID);      
    }
}
