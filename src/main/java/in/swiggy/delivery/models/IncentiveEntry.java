/*
 * Holds one incentive line: the rule name, display time, bonus text and the raw timestamp used for
 * ordering.
 */
package in.swiggy.delivery.models;

import java.util.Comparator;

public class IncentiveEntry {
    public String ruleName;
    public String bonus;
    public String time;
    public long timestamp;

    /**
     * Sorts ascending by timestamp using comparisons rather than subtraction, so a large gap
     * between longs cannot overflow an int result. For example, 100 against 200 gives -1.
     */
    public static Comparator<IncentiveEntry> BY_TIMESTAMP = new Comparator() {
        @Override
        public int compare(Object o, Object o2) {
            return compareEntries((IncentiveEntry)o, (IncentiveEntry) o2);
        }

        public int compareEntries(IncentiveEntry i1, IncentiveEntry i2) {
            return (i1.timestamp < i2.timestamp) ? -1 : ((i1.timestamp == i2.timestamp) ? 0 : 1);
        }
    };

    public IncentiveEntry(String ruleName, String time, String bonus, long timestamp) {
        this.ruleName = ruleName;
        this.time = time;
        this.bonus = bonus;
        this.timestamp = timestamp;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getBonus() {
        return bonus;
    }

    public String getTime() {
        return time;
    }
}
