/*
 * Creates the app's two notification channels, builds a service notification with a custom layout,
 * and posts per-app notifications that open MainActivity. On Android 8.0 and later the channels
 * must exist before posting, since both builders name a channel id. One NotificationManager is
 * fetched lazily and cached in a static field that every method shares. showNotification turns the
 * app's icon drawable into a bitmap, shrinks it on older releases, and posts it under one fixed
 * id.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.ServiceReceiver;
import com.draritro.screenonmanager.activities.MainActivity;

import androidx.core.app.NotificationCompat;

import app.core.utils.AppUtils;

public class NotificationHelper extends ContextWrapper {
    /**
     * Cached after the first lookup, so the first caller's Context supplies it.
     */
    public static NotificationManager notificationManager;

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26; on earlier releases NotificationCompat ignores the
        // channel ids given to the builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with no sound keeps posts silent. Private lock-screen visibility
            // hides their content on a secure lock screen.
            NotificationChannel notificationChannel = new NotificationChannel("com.example.screenonmanager.channelid", "Rotation service channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setSound(null, null);
            NotificationHelper.getNotificationManager(context).createNotificationChannel(notificationChannel);
            // A second channel with the same settings carries showNotification's posts, apart from
            // the service notification.
            NotificationChannel notificationChannel2 = new NotificationChannel("com.example.screenonmanager.channelidtwo", "Rotation notification channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel2.setSound(null, null);
            NotificationHelper.getNotificationManager(context).createNotificationChannel(notificationChannel2);
        }
    }

    /**
     * One custom layout serves as the collapsed, expanded and heads-up view. Tapping its
     * imgScreenOnOff view sends a broadcast to ServiceReceiver.
     */
    public static Notification buildServiceNotification(Context context) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.bg_service_notification);
        Intent rotateIntent = new Intent(context, ServiceReceiver.class);
        rotateIntent.setAction("actionRotateNotif");
        rotateIntent.putExtra("actionRotateNotif", 2);
        // With the fixed request code 270000 and FLAG_UPDATE_CURRENT, repeated calls reuse one
        // PendingIntent and refresh its extras.
        PendingIntent rotatePending = PendingIntent.getBroadcast(context, 270000, rotateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.imgScreenOnOff, rotatePending);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.example.screenonmanager.channelid");
        builder.setSmallIcon(R.drawable.transparent);
        builder.setCustomContentView(contentView);
        builder.setCustomBigContentView(contentView);
        builder.setCustomHeadsUpContentView(contentView);
        builder.setContentTitle(context.getString(R.string.app_name));
        return builder.build();
    }

    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            // NOTIFICATION_SERVICE is inherited from Context through ContextWrapper, which is why
            // it can be used unqualified here.
            notificationManager = (NotificationManager) context.getSystemService (NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static void showNotification(String title, String message, int id, Context context,String domainName) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id argument doubles as the request code. Different ids get separate PendingIntents,
        // and a repeated id refreshes the existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.example.screenonmanager.channelidtwo");
        builder.setSmallIcon(R.drawable.ic_stat_rotation);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(message);
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message);
        builder.setStyle(bigStyle);
        // A tap dismisses the notification.
        builder.setAutoCancel(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        Drawable drawable = AppUtils.getAppIcon(domainName, context);
        Bitmap bitmap;
        // A BitmapDrawable that has a bitmap is used as it is. Any other drawable is drawn onto a
        // new bitmap at its intrinsic size.
        if ((drawable instanceof BitmapDrawable) && (((BitmapDrawable) drawable).getBitmap() != null)) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size, such as a plain color, report -1, so a 1x1 bitmap
            // is used instead.
            bitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must be set before drawing; here they stretch the drawable over the whole
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // Older releases need the large icon scaled down to the compat maximum size
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 && bitmap != null) {
            Resources resources = context.getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                // Uses the smaller ratio to keep the aspect ratio; e.g. a 192x96 bitmap with 64x64
                // limits gives scale = 1/3 and a 64x32 result. Math.max guards against division by
                // zero.
                double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()), (double) maxHeight / Math.max(1, bitmap.getHeight()));
                // Math.ceil rounds partial pixels up. For example, 100x50 with 64x64 limits gives
                // scale 0.64 and a 64x32 result.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scale), (int) Math.ceil(bitmap.getHeight() * scale), true);
            }
        }
        builder.setLargeIcon(bitmap);

        // Not ongoing, so the user can swipe it away.
        builder.setOngoing(false);
        Notification notification = builder.build();
        // Every call posts under id 95565, so each new notification replaces the previous one
        // instead of stacking. The id parameter only affects the PendingIntent.
        NotificationHelper.getNotificationManager(context).notify(95565, notification);
    }

    /**
     * Passes no base Context, so an instance cannot act as a Context; every helper is static and
     * takes its own Context.
     */
    protected NotificationHelper() {
        super(null);
    }

}
