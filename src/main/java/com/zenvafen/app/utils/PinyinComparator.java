package com.zenvafen.app.utils;

import com.zenvafen.app.data.SortModel;

import java.util.Comparator;

/**
 * Orders phone contacts by their initial letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        // When either letter is "#", that one sorts after; two "#" compare equal.
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        // Other letters compare in String order.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
