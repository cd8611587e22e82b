package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.telrerix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import badge.BadgeView;

/**
 * The store's action button carries its free-demo badge in its button row, and the store shows
 * or hides it per guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionButtonTest {

    @Test
    public void freeDemoBadgeSitsInTheButtonRowAndFollowsTheGuide() {
        ActionButton button = new ActionButton(RuntimeEnvironment.getApplication(), null);
        ViewGroup row = button.findViewById(R.id.buttonLayout);
        BadgeView badge = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof BadgeView) {
                badge = (BadgeView) row.getChildAt(i);
            }
        }
        assertNotNull(badge);

        button.setFreeBadgeVisible(false);
        assertEquals(View.GONE, badge.getVisibility());
        button.setFreeBadgeVisible(true);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
