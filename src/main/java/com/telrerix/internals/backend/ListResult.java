/*
 * Bundles a guide list, tag categories and promos from one backend call, or passes a failed
 * BaseResult's data up through super(result).
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.Promo;

import java.util.List;

/**
 * Класс результата для передачи одновременно неск типов данных
 */
public class ListResult extends BaseResult {
    public GuideList summary;
    public List<SearchTagCategory> items;
    public List<Promo> entries;

    ListResult() {
        super();
    }

    @Override
    public boolean isSuccess() {
        // Success needs no error code and a non-empty summary; a call that returns categories or
        // promos but zero guides still counts as failure.
        return this.code == null && this.summary != null && this.summary.size() > 0;
    }

    public ListResult(BaseResult result) {
        super(result);
    }

    ListResult(GuideList entryList, List<SearchTagCategory> categories, List<Promo> promotions) {
        this.summary = entryList;
        this.items = categories;
        this.entries = promotions;
    }
}
