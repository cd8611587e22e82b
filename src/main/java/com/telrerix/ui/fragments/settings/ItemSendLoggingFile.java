/*
 * A settings row that shares the app's log files through AppLog.shareLogs when it is selected.
 */
package com.telrerix.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.settings.view.SettingsListItemView;
import logging.AppLog;

public class ItemSendLoggingFile extends SettingsListItemView {

    public ItemSendLoggingFile(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected() {
        // shareLogs needs an Activity, so a row whose context is not one does nothing.
        if (getContext() instanceof Activity) {
            AppLog.shareLogs((Activity) getContext());
        }
    }
}
