/*
 * Orders YWTribe groups by markers in the tribe notice: a notice containing "allte" sorts first,
 * then one containing "F", and ties on both markers fall back to locale-aware collation of the
 * tribe names.
 */
package com.example.is.utils.pinyin;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.text.Collator;
import java.util.Comparator;

public class ChatGroupComparator implements Comparator<YWTribe> {
    // Tribes whose notice contains "allte" come first, then those containing "F", then by name
    @Override
    public int compare(YWTribe con1, YWTribe con2) {
        int result = -1;
        Collator c = Collator.getInstance();
        String name1 = con1.getTribeNotice();
        String name2 = con2.getTribeNotice();
        // A missing notice is treated as empty, so it contains neither marker.
        if (name1 == null) {
            name1 = "";
        }

        if (name2 == null) {
            name2 = "";
        }
        if (name1 != null && name2 != null) {
            if (name1.contains("allte") && !name2.contains("allte")) {
                result = -1;
            } else if (!name1.contains("allte") && name2.contains("allte")) {
                result = 1;
            } else if (name1.contains("F") && !name2.contains("F")) {
                result = -1;
            } else if (!name1.contains("F") && name2.contains("F")) {
                result = 1;
            } else {
                // Example: notices "F1" and "F2" tie on both markers, so the tribe names decide.
                name1 = con1.getTribeName();
                name2 = con2.getTribeName();
                result = c.compare(name1, name2);
            }
        }else{
            name1 = con1.getTribeName();
            name2 = con2.getTribeName();
            result = c.compare(name1, name2);
        }

        return result;
    }

}
