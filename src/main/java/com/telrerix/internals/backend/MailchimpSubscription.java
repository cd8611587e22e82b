/*
 * Blocking check, through a backend cloud function, of whether an email address is subscribed. A
 * map reply counts only when its status field is exactly subscribed, and any other reply gives
 * false. Parse errors other than Not Found map to a failure status with code 1008.
 */
package com.telrerix.internals.backend;

import com.parse.ParseCloud;
import com.parse.ParseException;

import app.account.TypedResult;

import logging.AppLog;

import java.util.HashMap;
import java.util.Map;

public class MailchimpSubscription {

    public static TypedResult<Boolean> isEmailSubscribed(String email) {
        Map<String, String> params = new HashMap<>();

        params.put("email", email);

        try {
            Object result = ParseCloud.callFunction("mailchimpGetUserInfo", params);
            if (result instanceof HashMap<?, ?>) {
                String status = (String) ((HashMap<?, ?>) result).get("status");
                return new TypedResult<>("subscribed".equals(status));
            }
            return new TypedResult<>(false);
        } catch (ParseException e) {
            AppLog.printException(e);
            // An error whose message is exactly Not Found is treated as not subscribed rather than
            // as a failure.
            if ("Not Found".equals(e.getMessage())) {
                return new TypedResult<>(false);
            }
            return new TypedResult<>(BackendHelper.fromBackendError(ResponseHandler.errorResult("mailchimpGetUserInfo", e), 1008));
        }
    }
}
