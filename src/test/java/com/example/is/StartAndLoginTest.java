package com.example.is;

import android.widget.TextView;

import com.example.is.activities.TabActivity;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DBHelper;
import com.example.is.utils.tool.SPUtils;

import org.junit.Test;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestSupport {

    @Test
    public void firstStartSyncsSchoolsAndShowsTabs() {
        TabActivity tab = startApp();
        assertEquals(3, ISApplication.getDaoSession(app()).queryBuilder(DBSchool.class).list().size());
        assertEquals("门户", ((TextView) tab.findViewById(R.id.first_text)).getText().toString());
        assertEquals("我的", ((TextView) tab.findViewById(R.id.fifth_text)).getText().toString());
        assertEquals("2.0", SPUtils.get(app(), "schooldbversion", ""));
    }

    @Test
    public void loginWithOneAccountSavesIt() {
        login("20001", "123456");
        assertEquals(true, SPUtils.get(app(), "loginFlag", false));
        assertEquals("张明", isApp().getLoginInfo().getUserName());
        assertEquals(1, DBHelper.getInstance(app()).getAllAccount().size());
        assertTrue(SchoolServer.LOG.contains("POST /isschool/data/phone/initChatUser.json"));
    }
}
