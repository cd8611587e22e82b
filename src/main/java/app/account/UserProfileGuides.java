/*
 * Extends GuideList with lookups that relate a guide to bundles and child guides within the same
 * collection; findParent feeds hasParent.
 */
package app.account;

import androidx.annotation.NonNull;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import java.util.ArrayList;
import java.util.Collection;

public class UserProfileGuides extends GuideList {

    public UserProfileGuides(@NonNull Collection<Guide> guides) {
        super(guides);
    }

    public Guide findFirst(Guide guide) {
        ArrayList<Guide> guides = findBundlesOf(guide);
        // Returns the first bundle found for the guide, or null when there is none.
        return guides.size() > 0 ? guides.get(0) : null;
    }

    public Guide findParent(Guide guide) {
        // Only a guide without a parent is searched, for another free guide among its children;
        // any other guide yields null, so hasParent is false for it.
        if (guide.hasNoParent()) {
            GuideList subset = findChildGuides(guide);
            return subset != null ? subset.findOtherFreeGuide(guide) : null;
        } else {
            return null;
        }
    }

    public GuideList getSubset(Guide guide) {
        // Bundles merge their bundled guides with unique children, free ones first; other guides
        // get their children sorted by id.
        if (guide.hasBundledGuides()) {
            return getBundledGuides(guide).addAllUnique(findChildrenOf(guide)).sortFreeFirst();
        } else {
            return findChildGuides(guide).sortByGuideId();
        }
    }

    public boolean hasParent(Guide guide) {
        return findParent(guide) != null;
    }
}
