/*
 * Groups what one tab-bar entry needs: the fragment and its name, the label text, the icon, label,
 * tips and layout views, and two drawable ids for the selected and unselected icon. The class only
 * holds these references. Switching the icon between selectDrawableId and unSelectDrawableId, or
 * showing tipsView, is up to whoever calls the getters, because nothing here changes a view.
 */
package com.example.is.bean.tab;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TabBarItemBean {
    private String fragmentName;
    /**
     * Holding the Fragment and Views here keeps them reachable for as long as this bean is
     * referenced.
     */
    private Fragment fragment;
    private String tabBarNmae;
    private ImageView iconImage;
    private TextView nameView;
    private View layout;
    /**
     * Both drawable ids default to 0, which Android does not use as a resource id, so they must be
     * set before the icon is swapped.
     */
    private int unSelectDrawableId;
    private int selectDrawableId;
    private ImageView tipsView;

    public int getUnSelectDrawableId() {
        return unSelectDrawableId;
    }

    public void setUnSelectDrawableId(int unSelectDrawableId) {
        this.unSelectDrawableId = unSelectDrawableId;
    }

    public int getSelectDrawableId() {
        return selectDrawableId;
    }

    public void setSelectDrawableId(int selectDrawableId) {
        this.selectDrawableId = selectDrawableId;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The accessors follow the field's spelling, tabBarNmae, and callers must use that exact name.
     */
    public String getTabBarNmae() {
        return tabBarNmae;
    }

    public void setTabBarNmae(String tabBarNmae) {
        this.tabBarNmae = tabBarNmae;
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageView iconImage) {
        this.iconImage = iconImage;
    }

    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public ImageView getTipsView() {
        return tipsView;
    }

    public void setTipsView(ImageView tipsView) {
        this.tipsView = tipsView;
    }

}
