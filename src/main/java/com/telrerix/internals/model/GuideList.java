package com.telrerix.internals.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * A list of guides with utility methods added.
 *
 */
public class GuideList extends ArrayList<Guide> {
	public static class GuideIdComparator implements Comparator<Guide> {
		@Override public int compare(Guide lhs, Guide rhs) {
			// String.compareTo is case-sensitive: "B" sorts before "a". This differs from the
			// case-insensitive lookups below.
			return lhs.getGuideId().compareTo(rhs.getGuideId());
		}
	}
	public static class GuideIdSortComparator implements Comparator<Guide> {
		@Override public int compare(Guide lhs, Guide rhs) {
			// Same ordering as GuideIdComparator: case-sensitive, by guide id.
			return lhs.getGuideId().compareTo(rhs.getGuideId());
		}
	}

    public static class TitleComparator implements Comparator<Guide> {
        @Override public int compare(Guide lhs, Guide rhs) {
            String aname = lhs.getDisplayName();
            String bname = rhs.getDisplayName();

            // Don't count the word "The" for sorting
            if (aname.startsWith("The ")) {
                aname = aname.substring(4);
            }
            if (bname.startsWith("The ")) {
                bname = bname.substring(4);
            }

            return aname.compareTo(bname);
        }
    }

	public GuideList() {
		super();
	}

	public GuideList(@NonNull Collection c) {
		super(c);
	}

	public GuideList(int quantity) {
		super(quantity);
	}

	public synchronized GuideList filterTopLevel() {
	    // Returns a new list holding the same Guide objects; this list is unchanged.
	    GuideList results = new GuideList();
	    for (Guide guide : this) {
	        if (guide.hasNoParent()) {
	            results.add(guide);
            }
        }

	    return results;
    }

	public synchronized GuideList filterBySearchTags(Set<String> tags) {
        GuideList results = new GuideList();
        for (Guide guide : this) {
            if (guide.hasAnySearchTag(tags)) {
                results.add(guide);
            }
        }

        return results;
    }

    /**
     * Returns the guide with the same guide id if it is found in this list.
     * @param guideId
     * @return the found Guide or null
     */
	public synchronized Guide findByGuideId(String guideId) {
        // Try to find it
        for (Guide route : this) {
            // The match ignores case, and the first match wins. A null guideId never matches,
            // because equalsIgnoreCase(null) is false.
            if (route.getGuideId().equalsIgnoreCase(guideId)) {
                return route;
            }
        }

        return null;
    }

    /**
     * Returns the guide with the same android guide id if it is found in this list.
     * @param androidGuideId
     * @return the found Guide or null
     */
    public synchronized Guide findByAndroidGuideId(String androidGuideId) {
        // Try to find it
        for (Guide route : this) {
            // The match ignores case, and the first match wins. Every guide in the list must have
            // a non-null android guide id.
            if (route.getAndroidGuideId().equalsIgnoreCase(androidGuideId)) {
                return route;
            }
        }

        return null;
    }

    /**
	 * Returns the index of the guide with the same id in this list or -1 if not found
	 * 
	 * @param guideId
	 * @return index of the found guide
	 */
	public synchronized int indexOfGuideId(String guideId) {
		// Just try to find its index
		for (int i = 0; i < size(); i++) {
			Guide mesa = get(i);
			// Case-sensitive, unlike findByGuideId, so the two can disagree on ids that differ
			// only in case.
			if (mesa.getGuideId().equals(guideId)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Returns the list of guide Ids of the guides in this list
     */
	public synchronized List<String> getGuideIds() {
		// Keeps list order, and duplicates stay as they are.
		List<String> ids = new ArrayList<>(size());

		for (Guide guide : this) {
			ids.add(guide.getGuideId());
		}

		return ids;
	}

	/**
	 * Returns the guides in the list that are owned through a bundle.
	 */
	public synchronized GuideList filterOwnedByBundle() {
		GuideList ownedList = new GuideList();
		for (Guide guide : this) {
			if (guide.isOwnedByBundle()) {
			    ownedList.add(guide);
            }
        }
		return ownedList;
	}

	public synchronized GuideList filterPurchased() {
		GuideList purchasedGuides = new GuideList();
		for (Guide mesa : this) {
			// Checks only the direct purchase flag. Restored, bundled and subpurchase ownership
			// are not included.
			if (mesa.isPurchased()) {
                purchasedGuides.add(mesa);
			}
		}

		return purchasedGuides;
	}

    public synchronized GuideList filterPurchasedPaid() {
        GuideList purchasedGuides = new GuideList();
        for (Guide mesa : this) {
            // Free guides are left out even when a purchase flag is set.
            if (!mesa.isFree() && mesa.isPurchasedDirectly()) {
                purchasedGuides.add(mesa);
            }
        }

        return purchasedGuides;
    }

	/**
	 * Returns all the guides in the list that contain the guide passed in as a parameter.
	 * @param guide the guide for the bundles
	 */
	public synchronized GuideList findBundlesOf(@NonNull Guide guide) {
        GuideList bundleList = new GuideList();
        for (Guide guide2 : this) {
            if (guide2.getBundledGuideIds() != null) {
                for (String bundledGuideId : guide2.getBundledGuideIds()) {
                	// Case-sensitive. A bundle that lists the same id twice is added twice.
                	if (guide.getGuideId().equals(bundledGuideId)) {
						bundleList.add(guide2);
					}
                }
            }
        }

        return bundleList;
    }

	/**
	 * Returns all the guides that are part of the bundle
	 * @param guide
	 */
    public synchronized GuideList getBundledGuides(@NonNull Guide guide) {
        GuideList childList = new GuideList();
        if (guide.getBundledGuideIds() != null) {
            for (String guideId : guide.getBundledGuideIds()) {
            	// Ids with no match in this list are skipped, and the result follows
            	// bundledGuideIds order. Nested synchronized calls take the same lock again, which
            	// Java allows.
            	Guide guide2 = findByGuideId(guideId);
            	if (guide2 != null) {
					childList.add(guide2);
				}
            }
        }

        return childList;
    }

	/**
	 * Returns the parent of the guide or null if no parent.
	 *
	 * @param guide
	 */
	public synchronized Guide findParentOf(@NonNull Guide guide) {
		// A null parent id returns null, because no guide id equals null under equalsIgnoreCase.
		return findByGuideId(guide.parentGuideId);
	}

	/**
     * Returns the children of the given guide.
     * @param guide
     */
    public synchronized GuideList findChildrenOf(Guide guide) {
        GuideList guideList = new GuideList();
        for (Guide guide1 : this) {
            // The match is case-sensitive, and guide.guideId must be non-null.
            if (guide.guideId.equals(guide1.getParentGuideId())) {
                guideList.add(guide1);
            }
        }
        return guideList;
    }

    /**
     * Returns all the guides that have the guide passed in as a parameter as the parent.
     * @param guide
     */
    public synchronized GuideList findChildGuides(@NonNull Guide guide) {
        GuideList childList = new GuideList();
        for (Guide guide2 : this) {
            // Same result as findChildrenOf.
            if (guide.guideId.equals(guide2.getParentGuideId())) {
                childList.add(guide2);
            }
        }

        return childList;
    }

	/**
	 * Find a guide in the list that is free but is not the one provided
	 *
	 * @param ignoreMesa
	 * @return a free guide
	 */
	public synchronized Guide findOtherFreeGuide(Guide ignoreMesa) {
		for (Guide mesa : this) {
			// Skips ignoreMesa by reference only, so another Guide object with the same id can
			// still be returned. With null, the first free guide is returned.
			if (mesa.isFree() && (ignoreMesa == null || ignoreMesa != mesa)) {
				return mesa;
			}
		}

		return null;
	}

	public synchronized GuideList filterByTripLength(float minimumTripLength, float maximumTripLength) {
        GuideList falteredList = new GuideList();
        for (Guide guide : this) {
            // Both bounds are inclusive, and the float limits are widened to double before
            // comparing.
            if (guide.getTripLengthMeters() >= minimumTripLength && guide.getTripLengthMeters() <= maximumTripLength) {
                falteredList.add(guide);
            }
        }

        return falteredList;
    }

    /**
     * Sorts this list by guide id and returns it
     */
	public GuideList sortByGuideId() {
		// Sorts this list in place and returns it; no copy is made. Unlike the filters, this is
		// not synchronized.
		GuideList sortedList = this;
		Collections.sort(sortedList, new GuideIdComparator());
		return sortedList;
	}

    /**
     * Modifies the list itself to order it with the free guides on top.
     * The free guides are sorted by display name, the others by guide id.
     */
    public GuideList sortFreeFirst() {
        // Rebuilds this list in place: free guides by title come first, then the others by guide
        // id.
        ArrayList<Guide> freeRoutes = new ArrayList<Guide>();
        ArrayList<Guide> nonFreeRoutes = new ArrayList<Guide>();

        // Group the free guides and groups all other guides
        for (Guide guide : this) {
            if (guide.isFree()) {
                freeRoutes.add(guide);
            } else {
                nonFreeRoutes.add(guide);
            }
        }

        // Sort both groups separately
        Collections.sort(freeRoutes, new TitleComparator());
        Collections.sort(nonFreeRoutes, new GuideIdSortComparator());

        // Flush the list and refill it with free guides on the top
        this.clear();
        this.addAll(freeRoutes);
        this.addAll(nonFreeRoutes);

        return this;
    }

    /**
     * Sorts this list by title and returns it
     */
	public GuideList sortByTitle() {
		// Sorts in place and returns this list; not synchronized.
		GuideList sortedList = this;
		Collections.sort(sortedList, new TitleComparator());
		return sortedList;
	}

	/**
	 * Adds the guides that aren't already contained in this list.
	 */
	public GuideList addAllUnique(Collection<Guide> c) {
        // Each added guide is checked against the growing list, so duplicates inside c are dropped
        // too. The id comparison ignores case.
        for (Guide guide : c) {
            if (!containsGuide(guide)) {
                add(guide);
            }
        }
        return this;
    }

    /**
     * Returns true if the list already contains a copy of the guide.
     * This uses the guide id to search.
     * @param guide
     * @return True if contained.
     */
	public synchronized boolean containsGuide(Guide guide) {
	    // Matches by guide id without regard to case, not by equals().
	    return findByGuideId(guide.getGuideId()) != null;
    }

	/**
	 * Adds the item if it isn't already in the list.  Comparison is done based on the guide id.
	 * @param guide the guide to add
	 */
	public void addIfAbsent(Guide guide) {
		if (!containsGuide(guide)) {
			this.add(guide);
		}
	}

	/**
	 * Returns the guides in this list but replaces child guides with their parents or purchased bundle owners
	 * as found in the argument.
	 * If neither is found the guide is left like it is.
     * @param catalog Other items to look through to augment this list
	 */
	public synchronized GuideList resolveWithCatalog(GuideList catalog) {
		// Parents and bundle owners are looked up in catalog, not in this list. The result keeps
		// first-seen order, with no repeated ids.
		GuideList guides = new GuideList();
        for (Guide guide : this) {
            if (guide.hasNoParent()) {
                guides.addIfAbsent(guide);
            } else {
            	Guide parent = catalog.findByGuideId(guide.getParentGuideId());
				if (parent != null) {
                    guides.addIfAbsent(parent);
                } else {
					// Set once a purchased bundle owner has been added
					boolean foundOwner = false;

					// Replace the guide with its purchased bundle owners from the catalog
					if (guide.getBundleOwnerIds() != null) {
						// Every purchased owner is added, so a guide in two purchased bundles
						// yields both bundles.
						for (String bundleOwnerId : guide.getBundleOwnerIds()) {
							Guide owner = catalog.findByGuideId(bundleOwnerId);
							// Only add purchased bundles.
							if (owner != null && owner.hasAnyPurchase()) {
								guides.addIfAbsent(owner);
								foundOwner = true;
							}
						}
					}

					// Keep the guide itself if no purchased bundle owner was added.
					if (!foundOwner) {
						// The child is kept when it has no parent in the catalog and no purchased
						// owner there, so it doesn't disappear from the result.
						guides.addIfAbsent(guide);
					}
				}
            }
        }
        return guides;
    }
}
