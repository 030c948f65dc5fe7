/*
 * Schedules and cancels broadcast alarms aimed at AlarmReceiver: review-notification alarms for
 * appointments and classes, and self-check-in geofence alarms ahead of a visit. Review alarms are
 * built and cancelled on a fresh background thread. Each is keyed by its ReviewEvent's hashCode,
 * which serves as both the PendingIntent request code and the data URI authority, so a cancel call
 * must pass the same arguments as the matching schedule call. Geofence alarm ids are kept as a
 * serialized list in default SharedPreferences, so cancelAllGeofenceAlarms can cancel each one and
 * then clear the list.
 */
package com.weldaza.fma.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.services.AlarmReceiver;

import json.JsonHelper;

import logging.Logger;

import settings.AppSettingsHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmScheduler {

    public static void scheduleAppointmentReview(Context context, int appointmentId, int staffId, String description, Date scheduleDate, IdentityUserId id) {
        // The appointment id becomes the event object id and the staff id becomes the item id of
        // the ReviewEvent.
        scheduleReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, staffId, description, scheduleDate, id);
    }

    public static void scheduleClassReview(Context context, int classId, int staffId, String description, Date scheduleDate, IdentityUserId id) {
        scheduleReview(context, ReviewEvent.ReviewEventType.CLASS, classId, staffId, description, scheduleDate, id);
    }

    /**
     * Returns silently without scheduling when id is null. Otherwise it returns before the alarm
     * is set, so the caller sees no outcome or failure from the background work.
     */
    public static void scheduleReview(Context context, ReviewEvent.ReviewEventType type, int eventViewObjectId, int itemId, String description, Date scheduleDate, IdentityUserId id) {
        if (id == null) {
            return;
        }
        new Thread(() -> setReviewAlarm(context, eventViewObjectId, id, itemId, description, scheduleDate, type)).start();
    }

    public static void cancelAppointmentReview(Context context, int appointmentId, int staffId, String description, Date scheduleDate, IdentityUserId id) {
        cancelReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, staffId, description, scheduleDate, id);
    }

    /**
     * Rebuilds the same ReviewEvent from these arguments; any differing argument can change the
     * hash, and then no scheduled alarm is matched.
     */
    public static void cancelReview(Context context, ReviewEvent.ReviewEventType type, int eventViewObjectId, int itemId, String description, Date scheduleDate, IdentityUserId id) {
        if (id == null) {
            return;
        }
        new Thread(() -> cancelReviewAlarm(context, eventViewObjectId, id, itemId, description, scheduleDate, type)).start();
    }

    private static void setReviewAlarm(Context context, int eventViewObjectId, IdentityUserId id,
                                       int itemId, String description, Date scheduleDate, ReviewEvent.ReviewEventType type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This action must match the one in cancelReviewAlarm, because Intent matching compares
        // the action, component and data.
        Intent i = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.centralymca.REVIEW_NOTIFICATION_ALARM");
        Bundle extras = new Bundle();
        ReviewEvent reviewEvent = new ReviewEvent(eventViewObjectId, id, itemId, description, scheduleDate, type);
        extras.putString("ReviewEvent", JsonHelper.toJson(reviewEvent));
        i.putExtras(extras);
        // The hash-based data URI keeps intents for different reviews distinct under Intent
        // matching, so their PendingIntents are not merged.
        i.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(reviewEvent.hashCode())).build());

        // Fire the review notification five minutes after the scheduled date
        Calendar scheduleDateTime = Calendar.getInstance();
        scheduleDateTime.setTime(scheduleDate);
        // Example: a review scheduled for 14:00 fires at 14:05.
        scheduleDateTime.add(Calendar.MINUTE, 5);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. Calling
        // set again with the same PendingIntent replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, reviewEvent.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(alarmManager != null) {
            // RTC_WAKEUP wakes the device. set() lets the system batch delivery, so the firing
            // time is not exact on newer API levels.
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleDateTime.getTimeInMillis(), pi);
        }
    }

    private static void cancelReviewAlarm(Context context, int eventViewObjectId, IdentityUserId id,
                                          int itemId, String description, Date scheduleDate, ReviewEvent.ReviewEventType type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Extras are not part of Intent matching, so this bare intent still finds the scheduled
        // PendingIntent through its action, component, data and request code.
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction("com.weldaza.centralymca.REVIEW_NOTIFICATION_ALARM");

        ReviewEvent event = new ReviewEvent(eventViewObjectId, id, itemId, description, scheduleDate, type);
        i.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(event.hashCode())).build());

        PendingIntent pi = PendingIntent.getBroadcast(context, event.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pi);
        }
    }

    /**
     * Always returns a list, never null: an empty list when the key is missing, when the stored
     * value is "" (deserialize returns null), or when deserialization throws, which is logged.
     */
    private static ArrayList<Integer> getSavedAlarmIds(Context context){
        // Read in all GeofenceAlarm ids from SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String alarmListString = sharedPreferences.getString("GeofenceAlarmReceiver.SAVED_ALARM_IDS", null);
        ArrayList<Integer> alarmIdList = null;
        if (alarmListString != null) {
            try{
                alarmIdList = (ArrayList<Integer>)HexSerializer.deserialize(alarmListString);
            }catch(Exception e){
                Logger.error(e, "Error while trying to load alarmListString data from preferences");
            }
        }
        if (alarmIdList == null) {
            alarmIdList = new ArrayList<Integer>();
        }
        return alarmIdList;
    }

    /**
     * Runs on the caller's thread and reads the lead time from app settings. The configured
     * minutes are used when the whole settings chain is non-null, otherwise 10.
     */
    public static void scheduleGeofenceAlarm(Context context, Visit visit){
        // Get the minutes value from the settings object, or use a fallback
        AppSettingsHolder settingsHolder = AppSettingsHolder.getInstance(context);
        int mins;
        if (settingsHolder.getConfig() != null && settingsHolder.getConfig().getSettings() != null && settingsHolder.getConfig().getSettings().getSelfCheckInAlarmMin() != null) {
            mins = settingsHolder.getConfig().getSettings().getSelfCheckInAlarmMin();
        } else {
            mins = 10;
        }

        Calendar nowTime = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(visit.getStartDateTime());

        // If we are already past the appointment start, don't set an alarm -- they should have already seen the notification
        if (nowTime.after(startTime) || visit.isVisitTimeTBD()){
            return;
        }

        // Check how much time we have until the appointment
        long millisBeforeAppointment = startTime.getTimeInMillis()-nowTime.getTimeInMillis();

        // If this time is less than our delay time, reduce our delay
        if (millisBeforeAppointment < mins * 60 * 1000L){
            mins = (int)(millisBeforeAppointment / (60 * 1000));
        }

        // Set an Alarm for the given number of minutes before the appointment start
        Logger.debug("Geofence Alarm setting alarm before %1$d minutes", mins);
        startTime.add(Calendar.MINUTE, -mins);
        // Remove Seconds and Milliseconds
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        // Build the Alarm Intent
        Intent i = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.centralymca.GEOFENCE_ALARM");
        i.putExtra("AlarmReceiver.VISIT", JsonHelper.toJson(visit));

        // Set the actual Alarm
        int alarmId = 11 + visit.hashCode();
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Read in all GeofenceAlarm ids from SharedPreferences
        ArrayList<Integer> alarmIdList = getSavedAlarmIds(context);

        AlarmManager aMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(aMgr != null) {
            // RTC does not wake the device; the alarm is delivered the next time the device is
            // awake.
            aMgr.set(AlarmManager.RTC, startTime.getTimeInMillis(), pi);
        }

        // Saving the Alarm to the List
        alarmIdList.add(alarmId);
        saveAlarmIds(context, alarmIdList);

        Logger.debug("Geofence Alarm (%1$d) registered for %2$s", alarmId, startTime);
    }

    /**
     * A null list serializes to "", which later reads back as an empty list. If serialization
     * throws, the null value passed to putString removes the key.
     */
    private static void saveAlarmIds(Context context, ArrayList<Integer> alarmIds) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        String alarmListString = null;
        try{
            alarmListString = HexSerializer.serialize(alarmIds);
        }catch(Exception e){
            Logger.error(e, "Error while trying to save locationSettings data");
        }
        sharedPreferencesEditor.putString("GeofenceAlarmReceiver.SAVED_ALARM_IDS", alarmListString);
        sharedPreferencesEditor.apply();
    }

    private static void cancelGeofenceAlarm(Context context, Integer alarmId) {
        AlarmManager aMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.centralymca.GEOFENCE_ALARM");
        // Rebuilt with only the action and no data, so it matches the scheduled alarm by action,
        // component and request code.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (aMgr != null) {
            aMgr.cancel(pi);
        }
    }

    public static void cancelAllGeofenceAlarms(Context context) {
        final ArrayList<Integer> savedAlarmIds = getSavedAlarmIds(context);
        for (Integer id : savedAlarmIds) {
            cancelGeofenceAlarm(context, id);
        }
        // Clearing the list stores "" so the next read starts empty. Posted notifications are
        // cancelled as well.
        saveAlarmIds(context, null);
        NotificationFactory.cancelNotifications(context);
    }

}
