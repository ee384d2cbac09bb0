/*
 * Shows four checkboxes backed by boolean keys in the private "preference" SharedPreferences file:
 * a master switch plus cars, bikes and night toggles. onViewCreated binds the boxes, then
 * onActivityCreated opens the preferences and copies the stored values onto them with updateUI. A
 * click on a sub-toggle writes only that key. A click on the master writes all four keys together,
 * on or off. Every write commits and then re-reads all four keys into the boxes. Keys that were
 * never written read as true, so on first run every box is checked.
 */
package com.velvino.auto.home.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.AnalyticsHelper;

public class NotificationSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onActivityCreated. onClick and updateUI both dereference it, so they depend on
     * that callback having run.
     */
    private SharedPreferences sharedPreferences;
    CheckBox img_settings_notification_cars;
    CheckBox img_settings_notification;
    CheckBox img_settings_notification_bikes;
    CheckBox img_settings_notification_night;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance().sendPageVisited("notification_settings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        img_settings_notification = (CheckBox) view.findViewById(R.id.img_settings_notification);
        img_settings_notification.setOnClickListener(this);
        img_settings_notification_cars = (CheckBox) view.findViewById(R.id.img_settings_notification_cars);
        img_settings_notification_cars.setOnClickListener(this);
        img_settings_notification_bikes = (CheckBox) view.findViewById(R.id.img_settings_notification_bikes);
        img_settings_notification_bikes.setOnClickListener(this);
        img_settings_notification_night = (CheckBox) view.findViewById(R.id.img_settings_notification_night);
        img_settings_notification_night.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before updateUI, which reads both this field and the checkboxes bound earlier
        // in onViewCreated.
        sharedPreferences = getActivity().getSharedPreferences("preference", Context.MODE_PRIVATE);
        updateUI();
    }

    private void initToolbar(View view) {
        View leftBtn = view.findViewById(R.id.btn_settings_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView centreLable = (TextView) view.findViewById(R.id.toolTitle);
        centreLable.setText("Notifications");
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (view.getId()) {
            // The box has already toggled itself when the click arrives, so isChecked() gives the
            // new state to store.
            case R.id.img_settings_notification_night:
                if (img_settings_notification_night.isChecked())
                    editor.putBoolean("is_notication_enabled_night", true);
                else
                    editor.putBoolean("is_notication_enabled_night", false);
                // commit() writes synchronously before returning, so the updateUI() call right
                // after reads the value just stored.
                editor.commit();
                updateUI();

                break;
            case R.id.img_settings_notification_cars:
                if (img_settings_notification_cars.isChecked())
                    editor.putBoolean("is_notication_enabled_cars", true);
                else
                    editor.putBoolean("is_notication_enabled_cars", false);
                editor.commit();
                updateUI();

                break;
            case R.id.img_settings_notification_bikes:
                if (img_settings_notification_bikes.isChecked())
                    editor.putBoolean("is_notication_enabled_bikes", true);
                else
                    editor.putBoolean("is_notication_enabled_bikes", false);
                editor.commit();
                updateUI();
                break;

            // The master case has no commit or refresh of its own; OnNotification and
            // OffNotification do both. Sub-toggles never write the master key, so the master box
            // keeps its stored state whatever the three others hold.
            case R.id.img_settings_notification:
                if (img_settings_notification.isChecked()) {
                          OnNotification();

                } else {

                    OffNotification();

                }
        }
    }

    private void updateUI() {
        // Each read defaults to true, so a missing key shows as checked; updateUI sets all four
        // boxes on every call.
        if (sharedPreferences.getBoolean("is_notication_enabled", true)) {
            img_settings_notification.setChecked(true);
        } else {
            img_settings_notification.setChecked(false);
        }
        if (sharedPreferences.getBoolean("is_notication_enabled_cars", true)) {
            img_settings_notification_cars.setChecked(true);
        } else {
            img_settings_notification_cars.setChecked(false);
        }
        if (sharedPreferences.getBoolean("is_notication_enabled_bikes", true)) {
            img_settings_notification_bikes.setChecked(true);
        } else {
            img_settings_notification_bikes.setChecked(false);
        }
        if (sharedPreferences.getBoolean("is_notication_enabled_night", true)) {
            img_settings_notification_night.setChecked(true);
        } else {
            img_settings_notification_night.setChecked(false);
        }
    }

    /**
     * Writes all four keys as true in one commit, so the master and every sub-toggle end up
     * checked together.
     */
    private void OnNotification() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_notication_enabled", true);
        editor.putBoolean("is_notication_enabled_cars", true);
        editor.putBoolean("is_notication_enabled_bikes", true);
        editor.putBoolean("is_notication_enabled_night", true);
        editor.commit();
        updateUI();

    }

    /**
     * The mirror of OnNotification: one commit sets all four keys to false, then updateUI unchecks
     * every box.
     */
    private void OffNotification() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_notication_enabled", false);
        editor.putBoolean("is_notication_enabled_cars", false);
        editor.putBoolean("is_notication_enabled_bikes", false);
        editor.putBoolean("is_notication_enabled_night", false);
        editor.commit();
        updateUI();

    }

}
