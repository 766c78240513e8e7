/*
 * Sets up a daily reminder: the user picks a time on a 24-hour TimePicker, may turn sending off
 * with a switch, and on Save the time is scheduled through AlarmManager to fire ReminderBroadCast.
 * onCreate writes defaults into the "daily_noti" preferences, and onViewCreated wires the views
 * and creates the notification channel. The Save listener reads the picker, finds the next
 * occurrence of that time and sets a repeating daily alarm, plus an exact alarm for the first one
 * where allowed. The host's callback runs after Save whether or not an alarm was set.
 */
package com.belmevex.janki.fragment.intro;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.notification.ReminderBroadCast;

import java.util.Calendar;
import java.util.Locale;

public class NotiAlarmFragment extends Fragment {

    private TimePicker timePicker;

    private Button btnSave;

    private TextView tvShowTime;

    private SwitchCompat switchSendNoti;

    /**
     * Hold the last time read from the picker; Save reads it again, so the values from the first
     * display are not what gets scheduled.
     */
    private int hour, minute;

    private PreferenceHelper preferenceHelper;

    private VoidCallback replaceNotiAlarmFragment;

    public static NotiAlarmFragment newInstance(VoidCallback replaceNotiAlarmFragment) {
        NotiAlarmFragment fragment = new NotiAlarmFragment();
        Bundle args = new Bundle();
        fragment.setListener(replaceNotiAlarmFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has no listener; the host gives it when it implements it.
        if (replaceNotiAlarmFragment == null && context instanceof VoidCallback)
            replaceNotiAlarmFragment = (VoidCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation: sending is switched on and the default title and text are
        // written, replacing any earlier values in these preferences.
        preferenceHelper = new PreferenceHelper(getContext(), "daily_noti");
        preferenceHelper.setSendNoti(true);
        preferenceHelper.setTitleNoti(getResources().getString(R.string.noti_title_default));
        preferenceHelper.setContentNoti(getResources().getString(R.string.noti_sub_title_default));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_noti_alarm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

        // Done before any alarm can fire; on Android O and later, notifications need a channel to
        // be posted.
        createNotificationChannel();

        // getHour and getMinute exist only from API 23; older releases use the older getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        // There is no zero padding, so 9:05 shows as "9:5".
        tvShowTime.setText(String.format(Locale.getDefault(), "%d:%d", hour, minute));

        timePicker.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            tvShowTime.setVisibility(View.VISIBLE);
            // Made visible on the first change; the format matches the initial text, e.g. 14:07
            // shows as "14:7".
            tvShowTime.setText(hourOfDay + ":" + minute);
        });

        // Only this listener writes the flag after onCreate; if the switch is never touched, the
        // flag stays true from onCreate.
        switchSendNoti.setOnCheckedChangeListener((buttonView, isChecked) -> preferenceHelper.setSendNoti(isChecked));

        btnSave.setOnClickListener(v -> {
            // With sending off, no alarm is set or cancelled, but the host callback below still
            // runs.
            if (preferenceHelper.isSendNoti()) {
                Calendar calendar = Calendar.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();
                } else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();
                }

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Only hour, minute and second are set; a time already past today is moved to
                // the same time tomorrow.
                calendar.set(Calendar.SECOND, 0);
                // Example: picking 08:00 at 09:30 gives today at 08:00, which is past, so tomorrow
                // at 08:00 is used; picking 10:00 at 09:30 keeps today.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }

                Intent intent = new Intent(getContext(), ReminderBroadCast.class);
                PendingIntent pendingIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 100
                    // and this intent, so saving again leaves one repeating schedule;
                    // FLAG_IMMUTABLE is added only from API 23, where it exists.
                    pendingIntent = PendingIntent.getBroadcast(getContext(), 100, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(getContext(), 100, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                }

                // Request code 101 keeps this PendingIntent apart from the repeating one, so
                // creating it does not cancel the other.
                PendingIntent exactPendingIntent = PendingIntent.getBroadcast(getContext(), 101, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

                if (alarmManager != null) {
                    // The repeating daily alarm is always set, starting a day later when the exact
                    // alarm below covers the first reminder; the exact alarm uses its own
                    // PendingIntent, so both stay scheduled.
                    boolean exact = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? alarmManager.canScheduleExactAlarms()
                            : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                    // Example: with exact alarms allowed and the time at tomorrow 08:00, the exact
                    // alarm fires tomorrow at 08:00 and the repeating one first fires the day
                    // after, then daily; without exact alarms, the repeating one starts tomorrow
                    // at 08:00.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (exact ? AlarmManager.INTERVAL_DAY : 0), AlarmManager.INTERVAL_DAY, pendingIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), exactPendingIntent);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), exactPendingIntent);
                    }
                }
            }

            if (replaceNotiAlarmFragment != null) {
                replaceNotiAlarmFragment.execute();
            }
        });
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("reminder_janki",
                    "RemindJanki",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel for Janki remind");
            NotificationManager manager = getContext().getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    private void init(View view) {
        timePicker = view.findViewById(R.id.timePicker);
        tvShowTime = view.findViewById(R.id.tvShowTime);
        btnSave = view.findViewById(R.id.btnSave);
        switchSendNoti = view.findViewById(R.id.swC);
        // A 24-hour picker gives hours 0 to 23, the same range Calendar.HOUR_OF_DAY takes.
        timePicker.setIs24HourView(true);
    }

    private void setListener(VoidCallback replaceNotiAlarmFragment) {
        this.replaceNotiAlarmFragment = replaceNotiAlarmFragment;
    }

}
