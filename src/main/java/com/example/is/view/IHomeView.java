/*
 * Callbacks that hand the screen an image URL string and a weather string.
 */
package com.example.is.view;

public interface IHomeView extends IBaseView{
    void showWxImage(String wxImageUrl);
    void showWeather(String Weather);
}
