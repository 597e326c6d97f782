/*
 * Reuses the parent's web page setup and only points it at the student page name.
 */
package com.example.is.fragments;

import com.example.is.R;

/**
 * 信息查询：学生页面
 */
public class StudentFragment extends MySwitchFragment {

    @Override
    protected int viewName() {
        return R.string.switch_viewname_student;
    }
}
