/*
 * Reads stations.json from the app assets on a background thread, parses it with Gson into an
 * AbStationsResponse, and saves the notifications carried by the flags model to the Sugar ORM
 * database, skipping ids already stored. Back on the UI thread, the parsed list replaces the
 * shared application instance's items, and any stations in the flags' required-update list are
 * appended after it. doInBackground hands off to loadInBackground and onPostExecute to
 * applyStations. Both the notification writes and the extra stations depend on flags being
 * non-null.
 */
package app.task.stations;

import android.content.Context;
import android.os.AsyncTask;

import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.operator.datamodel.ABNotification;
import com.zensavel.mobile.operator.datamodel.ABStation;
import com.zensavel.mobile.operator.datamodel.AbStationsResponse;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StationLoadTask extends AsyncTask<String, String, AbStationsResponse> {
    private final Context context;
    private final ABInitialFlagsModel flags;
    /**
     * Filled only inside saveNotifications from flags.getNotification(). It stays null when flags
     * is null or carries no notifications, and its elements are iterated as ABNotification.
     */
    private ArrayList notifications;

    public StationLoadTask(Context context, ABInitialFlagsModel flags) {
        this.flags = flags;
        this.context = context;
    }

    /**
     * With no flags, the task only loads stations. No notifications are stored and no required
     * stations are appended.
     */
    public StationLoadTask(Context context) {
        this(context, null);
    }

    /**
     * Runs on the background thread from loadInBackground. Items with a null notification id are
     * skipped. Type "3" and every other type take the same path: look up rows by notification_id
     * and save the item only when none match.
     */
    private void saveNotifications() {
        if (flags != null) {
            //To set Notification
            if (flags.getNotification() != null) {
                notifications = flags.getNotification();
            }

            List<ABNotification> result = null;
            // An empty or missing list writes nothing.
            if ((notifications != null) && (notifications.size() > 0)) {
                for (Iterator<ABNotification> ntIterator = notifications.iterator(); ntIterator.hasNext(); ) {
                    ABNotification ntItem = ntIterator.next();
                    if (ntItem.getNotificationId() != null) {

                        if ("3".equals(ntItem.getNotificationType())) {
                            String[] whereArgs = {ntItem.getNotificationId()};
                            result = SugarRecord.find(ABNotification.class, "notification_id = ? ", whereArgs);
                            if (result == null || result.size() <= 0) {
                                ntItem.save();
                            }
                        } else {
                            // Stored only when no row with the same notification_id exists yet,
                            // so running the task again adds no duplicates.
                            String[] whereArgs = {ntItem.getNotificationId()};
                            result = SugarRecord.find(ABNotification.class, "notification_id = ?", whereArgs);
                            if ((result == null) || (result.size() <= 0)) {
                                ntItem.save();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Called from doInBackground, so the asset read, the JSON parse and the database writes all
     * stay off the UI thread. The result is null when reading fails.
     */
    protected AbStationsResponse loadInBackground(String... params) {
        AbStationsResponse stations = null;
        try {
            InputStream inputStream = context.getApplicationContext()
                    .getAssets().open("stations.json");
            byte[] buffer;
            try {
                // The buffer is sized from available(). readFully then either fills it completely
                // or throws EOFException, which the outer IOException catch receives.
                int size = inputStream.available();
                buffer = new byte[size];
                new DataInputStream(inputStream).readFully(buffer);
            } finally {
                // Closing in finally releases the asset stream even when the read throws.
                inputStream.close();
            }
            // The bytes are decoded as UTF-8 before Gson maps the JSON onto AbStationsResponse.
            String json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            stations = gson.fromJson(json, AbStationsResponse.class);

        } catch (IOException ex) {
            // On a read failure the result is null, but notifications are still stored
            // below.
            ex.printStackTrace();
        }
        // Runs whether or not the read succeeded.
        saveNotifications();
        return stations;
    }

    // Publishes the loaded stations to the app
    protected void applyStations(AbStationsResponse data) {
        // Runs on the UI thread through onPostExecute. When data is null, the shared items keep
        // their previous value, and the required stations below are still appended to that list.
        super.onPostExecute(data);
        if (data != null) {
            ABOperatorMobileApp.getSharedInstance().items = data.getStationsList();
        }
        // Append the stations that require an update
        if (flags != null) {
            // Example: 10 parsed stations and 2 required-update stations leave items with 12
            // entries, the two extras last.
            if ((flags.getRequiredStationsUpdate() != null) && (flags.getRequiredStationsUpdate().size() > 0)) {
                ArrayList<ABStation> addItems = flags.getRequiredStationsUpdate();
                // The size is read once before the loop.
                for (int i = 0, size = addItems.size(); i < size; i++) {
                    ABOperatorMobileApp.getSharedInstance().items.add(addItems.get(i));
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AbStationsResponse doInBackground(String... params) {
        // Delegates so the loading logic sits in a separately named method.
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(AbStationsResponse result) {
        // Delegates so the publishing logic sits in a separately named method.
        applyStations(result);
    }
}
