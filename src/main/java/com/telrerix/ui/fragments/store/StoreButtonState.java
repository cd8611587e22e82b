/*
 * Describes which kind of store button to show and turns it into its label. Fixed types map to
 * string resources, and the Price type carries its own text.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;

import com.telrerix.R;

public class StoreButtonState {
    private StoreButtonType type;
    private String priceText;

    public enum StoreButtonType {
        Empty,
        Download,
        Open,
        ShowBundle,
        Bundled,
        Free,
        Price
    };

    public StoreButtonState(StoreButtonType type) {
        this.type = type;
    }

    /**
     * Empty yields null. Price yields priceText, which is null when the state was built with the
     * type constructor.
     */
    public String getLabel(Context context) {
        switch (type) {
            case Open:
                return context.getString(R.string.open);
            case ShowBundle:
                return context.getString(R.string.show_bundle);
            case Download:
                return context.getString(R.string.download);
            case Bundled:
                return context.getString(R.string.bundled);
            case Free:
                return context.getString(R.string.free_demo);
            case Price:
                return priceText;
        }

        return null;
    }

    public StoreButtonType getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == StoreButtonType.Empty;
    }

    /**
     * Builds a Price state whose label is the given text as is.
     */
    public StoreButtonState(String priceText) {
        this.type = StoreButtonType.Price;
        this.priceText = priceText;
    }
}
