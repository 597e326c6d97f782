/*
 * Wraps a Map so it can go into an Intent or Bundle as one Serializable extra. Its values must
 * themselves be serializable for that to work.
 */
package com.example.is.bean.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入Intent/Bundle的Map（支付页面的附加参数）
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
