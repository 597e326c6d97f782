/*
 * Callbacks for a created order, given as a map, and for addJifenSucc.
 */
package com.example.is.view;

import java.util.Map;

public interface IPayJifenView extends IBaseView{
    void createOrderSucc(Map<String,Object> map);
    void addJifenSucc();
}
