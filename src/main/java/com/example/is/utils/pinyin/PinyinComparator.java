/*
 * Orders PersonBean objects by getSortLetters(). Equal letters tie, "@" sorts before any other
 * value, "#" sorts after any other, and the rest compare as plain strings by char code.
 */
package com.example.is.utils.pinyin;

import com.example.is.bean.setting.PersonBean;

import java.util.Comparator;

/**
 * Sorts contacts by sort letter, "@" first and "#" last.
 */
public class PinyinComparator implements Comparator<PersonBean> {

    @Override
    public int compare(PersonBean o1, PersonBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters()))
            return 0;
        // The "@" test comes first, so an "@" versus "#" pair puts "@" first whichever side it is
        // on.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))
            return -1;
        else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))
            return 1;
        else return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
