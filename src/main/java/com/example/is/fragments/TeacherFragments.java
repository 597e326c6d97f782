/*
 * Reuses the parent's web page setup and only points it at the teacher page name.
 */
package com.example.is.fragments;

import com.example.is.R;

/**
 * 信息查询：教师页面
 */
public class TeacherFragments extends MySwitchFragment {

    @Override
    protected int viewName() {
        return R.string.switch_viewname_teacher;
    }
}
