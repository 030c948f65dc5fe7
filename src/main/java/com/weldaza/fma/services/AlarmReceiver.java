/*
 * Turns alarm broadcasts into user notifications. Review alarms carry a ReviewEvent and geofence
 * alarms carry a Visit, each stored in the extras as a JSON string. The receiver deserializes that
 * string and hands the result to NotificationFactory.
 */
package com.weldaza.fma.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;

import json.JsonHelper;

import logging.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Alarm received with Intent=%s", intent);
        Bundle extras = intent.getExtras();
        // An intent without extras is dropped before its action is checked, since both branches
        // read their payload from the extras.
        if (extras == null) {
            return;
        }

        // The literal is on the left, so a null action fails both checks and nothing happens.
        if ("com.weldaza.centralymca.REVIEW_NOTIFICATION_ALARM".equals(intent.getAction())) {
            // Post notification of element of interest
            if (extras.containsKey("ReviewEvent")) {
                ReviewEvent event = JsonHelper.fromJson(extras.getString("ReviewEvent"), ReviewEvent.class);
                // If fromJson returns null, no notification is posted.
                if (event != null)
                    NotificationFactory.showReviewNotification(context, event);
            }
        } else if ("com.weldaza.centralymca.GEOFENCE_ALARM".equals(intent.getAction())) {
            // Extract the visit
            if (extras.containsKey("AlarmReceiver.VISIT")) {
                Visit visit = JsonHelper.fromJson(extras.getString("AlarmReceiver.VISIT"), Visit.class);
                if (visit != null) {
                    // Every geofence alarm is shown as a NEW_CHECKIN notification, whatever the
                    // visit contains.
                    NotificationFactory.showVisitNotification(context, visit, NotificationFactory.NotificationType.NEW_CHECKIN);
                }
            }
        }
    }
}
