/*
 * Declares a user source that also carries checkin visibility flags, a checkin date range and a
 * separate saveSettings call.
 */
package com.telrerix.internals.model;

import java.util.Date;

public interface CheckinsSettings extends UserSource {
    Date getCheckinsDateRangeFrom();
    Date getCheckinsDateRangeTo();
    boolean isShowCheckins();
    boolean isShowCheckinsHistory();
    void saveSettings();
    void setShowCheckins(boolean show);
    void setShowCheckinsHistory(boolean showHistory);
}
