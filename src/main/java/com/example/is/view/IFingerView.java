/*
 * Callbacks that update user details from a string map and show text, plus openFinger,
 * clearnFinger, scanFinger and updataSucc; only clearnFinger returns a value.
 */
package com.example.is.view;

import java.util.Map;

public interface IFingerView extends IBaseView{
    void changeUserUI(Map<String, String> map);
    void changeText(String msg);
    void openFinger();
    boolean clearnFinger();
    void scanFinger(int i);
    void updataSucc(String msg);
}
