/*
 * Result carrying text. It succeeds only with no error code and non-empty text, so an empty string
 * counts as failure.
 */
package com.telrerix.internals.backend;

import app.util.StringUtils;

public class TextResult extends BaseResult {
    public String text;

    @Override
    public boolean isSuccess() {
        return code == null && !StringUtils.isNullOrEmpty(text);
    }

    TextResult(BaseResult source) {
        code = source.code;
        message = source.message;
    }

    TextResult() {
    }
}
