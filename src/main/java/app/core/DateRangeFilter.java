package app.core;

import java.util.Date;

/**
 * A date range with optional bounds; a null bound leaves that side open. Both bounds are inclusive.
 */
public class DateRangeFilter {

    private final Date from;
    private final Date to;

    public DateRangeFilter(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    /**
     * A null date is outside every range that has a bound.
     */
    public boolean isInRange(Date date) {
        if (date == null) {
            return from == null && to == null;
        }
        if (from != null && date.before(from)) {
            return false;
        }
        return to == null || !date.after(to);
    }
}
