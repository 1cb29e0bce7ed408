package com.soltalix.country;

/**
 * Index letter of a sort key: its first letter in upper case, or null when it does not start with
 * a letter A-Z.
 */
public class GetCountryNameSort {

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().isEmpty()) return null;
        char c = Character.toUpperCase(sortKey.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : null;
    }
}
