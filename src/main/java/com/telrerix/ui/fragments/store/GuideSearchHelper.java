/*
 * Ranks guides against a text query. Entries are built once with lowercased id, name and
 * description, scored for each query, sorted by score and then by id, and only entries scoring
 * above zero are returned. lastQuery and matchedEntries carry over from one search to the next, so
 * a query that extends the previous one only rescans the previous hits. An empty or null query
 * clears that state and returns null.
 */
package com.telrerix.ui.fragments.store;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GuideSearchHelper {
    /**
     * Orders entries by descending score, then by ascending lowercased id, so two entries scoring
     * 20 and 10 come out 20 first, and equal scores fall back to id order.
     */
    private static final class RelevanceComparator implements Comparator<SearchEntry> {
        @Override
        public int compare(SearchEntry n1, SearchEntry n2)
        {
            int i = -Integer.compare(n1.score, n2.score);
            if (i == 0) {
                return n1.guideId.compareTo(n2.guideId);
            }

            return i;
        }
    }

    /**
     * Per-guide search data; the text fields are lowercased copies, so matching against a
     * lowercased query ignores case.
     */
    private static class SearchEntry {
        Guide guide;
        String displayName;
        String description;
        String guideId;
        int score;
    }

    private List<SearchEntry> allEntries;
    /**
     * Entries that scored above zero in the last search, in ranked order; narrowed searches start
     * from this list.
     */
    private List<SearchEntry> matchedEntries;
    private GuideList results;
    /**
     * True when scores have been cleared and no search has run since; resetScores skips its work
     * while it is true.
     */
    private boolean reset;
    private String lastQuery;

    public GuideSearchHelper(GuideList guideList) {
        buildEntries(guideList);
    }

    private int countOccurrence(final String input, final String term) {
        final int count = countOccurrences(input, term, 0, 0);
        return count;
    }

    /**
     * Counts non-overlapping matches by recursing from just past each hit, so "aa" occurs twice in
     * "aaaa", not three times. A null input scores 0, which covers entries without a description.
     */
    private int countOccurrences(final String input, final String term, int count, final int index) {
        if (input == null) return 0;

        int index2;
        if ((index2 = input.indexOf(term, index)) > -1) {
            ++count;
            return countOccurrences(input, term, count, index2 + term.length());
        } else {
            return count;
        }
    }

    /**
     * Rebuilds results and matchedEntries from the already sorted list, keeping that order and
     * dropping every entry that scored zero.
     */
    private void collectMatches(List<SearchEntry> list) {
        results = new GuideList();

        List<SearchEntry> matches = new ArrayList<>();

        for (SearchEntry entry : list) {
            if (entry.score > 0) {
                results.add(entry.guide);
                matches.add(entry);
            }
        }

        matchedEntries = matches;
    }

    /**
     * Guide id and display name are lowercased directly and must be non-null; a missing
     * description leaves the field null.
     */
    private void buildEntries(GuideList guides) {
        allEntries = new ArrayList<>(guides.size());

        for (Guide guide : guides) {
            SearchEntry entry = new SearchEntry();
            entry.guide = guide;
            entry.guideId = guide.getGuideId().toLowerCase();
            entry.displayName = guide.getDisplayName().toLowerCase();

            if (guide.getDescription() != null) {
                entry.description = guide.getDescription().toLowerCase();
            }

            allEntries.add(entry);
        }

        reset = true;
    }

    /**
     * Worked score: a guide with no parent whose id and name both contain the query gets
     * 10+10+10+10 = 40, plus 1 per description occurrence, plus 5 per matching tag. The list is
     * sorted in place, so allEntries itself is reordered.
     */
    private void scoreEntries(List<SearchEntry> list, String query) {
        query = query.toLowerCase();

        for (SearchEntry entry : list) {
            entry.score = 0;

            if (entry.guideId.contains(query)) {
                entry.score += 10;

                if (entry.guide.hasNoParent()) {
                    entry.score += 10;
                }
            }

            if (entry.displayName.contains(query)) {
                entry.score += 10;

                if (entry.guide.hasNoParent()) {
                    entry.score += 10;
                }
            }

            entry.score += countOccurrence(entry.description, query);

            if (entry.guide.getSearchTags() != null) {
                for (String tag : entry.guide.getSearchTags()) {
                    if (tag.toLowerCase().contains(query)) {
                        entry.score += 5;
                    }
                }
            }
        }

        Collections.sort(list, new RelevanceComparator());
    }

    public void resetScores() {
        if (!reset) {
            for (SearchEntry entry : allEntries) {
                entry.score = 0;
            }
            reset = true;
            matchedEntries = null;
            lastQuery = null;
        }
    }

    /**
     * Example: searching "riv" and then "river" scores only the hits for "riv", since anything
     * containing "river" also contains "riv".
     */
    public GuideList search(String query) {
        if (StringUtils.isNullOrEmpty(query)) {
            if (!reset) {
                resetScores();
            }

            return null;
        }

        // Cleared before scoring so that a later empty query knows there are scores to reset.
        reset = false;

        List<SearchEntry> entries;

        // a longer version of the last query can only match among the last matches
        if (lastQuery != null && query.startsWith(lastQuery)) {
            entries = matchedEntries;
        } else {
            entries = allEntries;
        }

        scoreEntries(entries, query);
        collectMatches(entries);
        lastQuery = query;

        return results;
    }
}
