package com.cymemex.eboxcourier.company;

import com.cymemex.eboxcourier.data.ExpressCompany;

import java.util.Comparator;

/**
 * Orders companies by their sort letter, A to Z with "#" last, so each letter group is contiguous.
 * Companies of one group keep their order.
 */
public class PinyinComparator implements Comparator<ExpressCompany> {

    public int compare(ExpressCompany a, ExpressCompany b) {
        String left = a.getSortLetters();
        String right = b.getSortLetters();
        if (left.equals(right)) {
            return 0;
        } else if (left.equals("#")) {
            return 1;
        } else if (right.equals("#")) {
            return -1;
        }
        return left.compareTo(right);
    }
}
