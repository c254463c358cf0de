package com.zaldalin.shopeasy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the app's notifications. The object is itself a Notification so that
 * sendOrderNotification can fill it as the foreground notification of SendOrderService.
 */
public class Notify extends Notification {
    /**
     * Ids of posted notifications; they start above 1, the id SendOrderService runs in the
     * foreground with, so a posted notice never replaces that one.
     */
    private static final AtomicInteger nextId = new AtomicInteger(100);
    private Context mContext;

    public Notify(Context context) {
        super();
        mContext = context;
    }

    // a plain notice that goes away when tapped
    public void triggerNotification(String message) {
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .build();
        post(notification);
    }

    // a notice whose tap opens the delivery confirmation of the order
    public void triggerNotificationWithIntent(String message, int orderId, int refId) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("deliveryDetailsId", refId);
        // the order id as request code keeps one pending intent per order
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, orderId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        post(notification);
    }

    // fills this object as the ongoing "sending your order" notification
    public void sendOrderNotification() {
        String message = "Sending your order...";
        Intent intent = new Intent(mContext, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        icon = R.drawable.ic_notification;
        when = System.currentTimeMillis();
        tickerText = message;
        flags |= Notification.FLAG_ONGOING_EVENT;
        extras.putCharSequence(Notification.EXTRA_TITLE, mContext.getString(R.string.app_name));
        extras.putCharSequence(Notification.EXTRA_TEXT, message);
        contentIntent = pendingIntent;
    }

    private void post(Notification notification) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(nextId.getAndIncrement(), notification);
    }
}
