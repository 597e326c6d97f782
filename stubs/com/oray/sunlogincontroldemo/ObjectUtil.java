// Stand-in for the remote desktop plug-in's demo helper (can't be had): objects handed between screens.
package com.oray.sunlogincontroldemo;

import java.util.HashMap;
import java.util.Map;

public class ObjectUtil {
    private static final Map<String, Object> OBJECTS = new HashMap<String, Object>();

    public static Map<String, Object> getObjectMap() {
        return OBJECTS;
    }
}
