/*
 * Adds one call to the base screen callbacks, asking the screen to log out.
 */
package com.example.is.view;

public interface IChangePsdView extends IBaseView{

    void logout();
}
