/*
 * Result holding labelled check-in lists. It succeeds only with no error code and a non-null items
 * list, so an empty list still counts as success.
 */
package com.telrerix.internals.backend;

import app.social.CheckinList;

import java.util.List;

public class ItemsResult extends BaseResult {
    public static class Entry {
        public String label;
        public CheckinList payload;
    }

    public List<Entry> items;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && items != null;
    }

    ItemsResult(List<ItemsResult.Entry> items) {
        this.items = items;
    }

    ItemsResult(BaseResult source) {
        code = source.code;
        message = source.message;
    }
}
