/*
 * Null index letters count as "#" and sort after every letter. Equal letters fall back to the sort
 * key, compared ignoring case with null treated as empty, so two "B" rows order by their keys.
 */
package com.soltalix.country;

import java.util.Comparator;

/**
 * Orders countries by index letter, those without one ("#") last, then by sort key.
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (!l1.equals(l2)) {
            if (l1.equals("#")) return 1;
            if (l2.equals("#")) return -1;
            return l1.compareTo(l2);
        }
        String k1 = o1.sortKey == null ? "" : o1.sortKey;
        String k2 = o2.sortKey == null ? "" : o2.sortKey;
        return k1.compareToIgnoreCase(k2);
    }
}
