/*
 * Carries either a fetched CheckinList or the code and message copied from a failed BaseResult;
 * success also needs a non-null payload.
 */
package com.telrerix.internals.backend;

import app.social.CheckinList;

public class CheckinListResult extends BaseResult {
    public CheckinList payload;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && payload != null;
    }

    CheckinListResult(BaseResult result) {
        this.code = result.code;
        this.message = result.message;
    }

    CheckinListResult(CheckinList payload) {
        this.payload = payload;
    }
}
