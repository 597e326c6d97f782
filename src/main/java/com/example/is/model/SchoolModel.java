/*
 * Builds the district and school lists for a cascading region picker, limited to a given set of
 * school ids and read from the local greenDAO database. initDbDistrictListWithSchoolList fills the
 * next picker level from getDistrictList: type 0 walks each school's district up to its province,
 * type 1 lists cities under the chosen district, and type 2 lists counties.
 * initDbSchoolListWithSchoolList first expands the chosen district to county level through the
 * recursive getDbAllCountyListWithSchoolList, then gathers and sorts the matching schools. The raw
 * SQL conditions take one bound parameter per school from schoolListPlaceholders and
 * addSchoolArgs, and the two must stay in step.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DistrictDao;
import com.example.is.db.SchoolDao;
import com.example.is.utils.tool.ISStringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SchoolModel implements ISchoolModel {

    private final String functionSchooList1 = "getEduSchoolList";

    public SchoolModel() {

    }

    /*
     * 更换学校时，我需要初始化下一行的内容
     * 这个方法我需要拿到学校列表，以判断学校所在的行政区域
     */
    public List<DBDistrict> initDbDistrictListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType,
                                                             int changeUIType, List<String> schoolList) {
        // 此处进行更换UI初始化，
        // currentUIType 是当前UI
        // changeUIType是转换看UI类型
        // schoolList 是学校列表
        List<DBDistrict> districtList = new ArrayList<>();
        // A district with a null or empty dt_pid gets no lookup, so the list stays empty and, for
        // types 1 and 2, holds only the "all" entry added below.
        if (mDBDistrict.getDt_pid() != null && !(mDBDistrict.getDt_pid().equals(""))) {
            districtList = getDistrictList(context, mDBDistrict, schoolList, changeUIType);
        }

        // The "all" entry reuses the current district's dt_id with the localized R.string.all
        // label; it goes in at index 0 for types 1 and 2 and is left out for type 0 or any other
        // value.
        DBDistrict tempAllDBDistrict = new DBDistrict(mDBDistrict.getDt_id(), context.getString(R.string.all), 0L, "");
        switch (changeUIType) {
            case 0:
                break;
            case 1:
                districtList.add(0, tempAllDBDistrict);
                break;
            case 2:
                districtList.add(0, tempAllDBDistrict);
                break;
        }
        return districtList;
    }

    /**
     * Runs one of three lookups by changeUIType and returns an empty list for any other value.
     */
    private List<DBDistrict> getDistrictList(Context context, DBDistrict mDBDistrict, List<String> schoolList, int changeUIType) {
        List<DBDistrict> resultDistrictList = new ArrayList<>();
        String sqlSchoolList = schoolListPlaceholders(schoolList);
        switch (changeUIType) {
            // 选择省份
                case 0 :
                    // provinceIdList keeps each province once, so several schools in one province
                    // yield a single entry, in the order the schools are read.
                    List<String> provinceIdList = new ArrayList<>();
                    List<DBSchool> tempSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class)
                            .where(SchoolDao.Properties.sl_id.in(schoolList)).distinct().list();
                    if (tempSchoolList != null) {
                        for (int j = 0; j < tempSchoolList.size(); j++) {
                            String tempDistrictID = tempSchoolList.get(j).getCs_district();
                            // Climbs at most three levels toward a row whose dt_pid is "0" and
                            // takes it as the province; county to city to province needs exactly
                            // three lookups: county gives city, city gives province, province
                            // matches.
                            for (int i = 0; i < 3; i++) {
                                List<DBDistrict> districtList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class)
                                        .where(DistrictDao.Properties.dt_id.eq(tempDistrictID)).orderAsc(DistrictDao.Properties.dt_order).list();
                                if (districtList != null && districtList.size() >= 1) {
                                    if (districtList.get(0).getDt_pid().equals("0") && !provinceIdList.contains(districtList.get(0).getDt_id())) {
                                        provinceIdList.add(districtList.get(0).getDt_id());
                                        resultDistrictList.add(districtList.get(0));
                                        break;
                                    } else {
                                        tempDistrictID = districtList.get(0).getDt_pid();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1 :
                    // Selects children of the current district that either parent a district
                    // holding one of the schools or hold a school themselves, so a city appears
                    // whether its schools sit in it or in its counties.
                    String queryAllCity = "DT_pid = ?" +
                        " and (DT_id in (select distinct DT_pid from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ")) or (DT_id in (select distinct DT_id from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + "))))";
                    // Arguments follow placeholder order: the district id, then the school ids
                    // once for each IN list; two schools give five values, [dt_id, s1, s2, s1,
                    // s2].
                    List<Object> queryAllCityArgs = new ArrayList<>();
                    queryAllCityArgs.add(mDBDistrict.getDt_id());
                    addSchoolArgs(queryAllCityArgs, schoolList);
                    addSchoolArgs(queryAllCityArgs, schoolList);
                    resultDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class)
                            .where( new WhereCondition.StringCondition(queryAllCity, queryAllCityArgs.toArray())).distinct()
                            .orderAsc(DistrictDao.Properties.dt_order).list();

                    break;
                case 2 :
                    // Selects districts holding one of the schools whose parent is a child of the
                    // current district, or which are its children themselves.
                    String queryAllDistrict = "dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ") and (dt_pid in (select DT_id from District where DT_pid = ?) or DT_id in (select DT_id from District where DT_pid = ?))";
                    // School ids come first here because their IN list precedes the two DT_pid = ?
                    // tests, which both take the district id.
                    List<Object> queryAllDistrictArgs = new ArrayList<>();
                    addSchoolArgs(queryAllDistrictArgs, schoolList);
                    queryAllDistrictArgs.add(mDBDistrict.getDt_id());
                    queryAllDistrictArgs.add(mDBDistrict.getDt_id());
                    resultDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class)
                            .where(new WhereCondition.StringCondition(queryAllDistrict, queryAllDistrictArgs.toArray())).distinct()
                            .orderAsc(DistrictDao.Properties.dt_order).list();
                    break;
        }
        return resultDistrictList;
    }

    // 需要先进行通过改变区域的确定的学校来限制学校列表
    public List<DBSchool> initDbSchoolListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType, int changeUIType, List<String> schoolList) {
        List<DBSchool> resultSchoolList = new ArrayList<>();
        // Each resolved county then contributes its schools that are also in schoolList, appended
        // in county order before sorting.
        List<DBDistrict> allDistrictList = getDbAllCountyListWithSchoolList(context, mDBDistrict, currentUIType, schoolList);
        if(allDistrictList != null && allDistrictList.size() != 0){
            for(int i = 0 ; i < allDistrictList.size() ; i++){
                List<DBSchool> tempSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class).where(
                        SchoolDao.Properties.cs_district.eq(allDistrictList.get(i).getDt_id()), SchoolDao.Properties.sl_id.in(schoolList))
                        .list();
                resultSchoolList.addAll(tempSchoolList);
            }
        }else{
            // When no county list comes back, schools are taken directly from the chosen district.
            resultSchoolList = ISApplication.getDaoSession(context).queryBuilder(DBSchool.class)
                    .where(SchoolDao.Properties.cs_district.eq(mDBDistrict.getDt_id()), SchoolDao.Properties.sl_id.in(schoolList))
                    .list();
        }
        // Names starting with an ASCII letter sort before all others, and names in the same group
        // follow the default-locale Collator; for example "Beta" comes before a name starting with
        // a digit or a Chinese character.
        Collections.sort(resultSchoolList, new Comparator<DBSchool>() {
            @Override
            public int compare(DBSchool lhs, DBSchool rhs) {
                String firstSchoolName = lhs.getCs_name();
                String secondSchoolName = rhs.getCs_name();
                if(firstSchoolName != null && firstSchoolName.length() >= 1 && secondSchoolName != null && secondSchoolName.length() >= 1){
                    // Both names have at least one character here, which isEnglish needs since it
                    // reads charArray[0].
                    boolean firstFlag = isEnglish(firstSchoolName.substring(0, 1));
                    boolean secondFlag = isEnglish(secondSchoolName.substring(0, 1));
                    if(!firstFlag && secondFlag){
                        return -1;
                    }else if(firstFlag && !secondFlag){
                        return 1;
                    }else{
                        return Collator.getInstance().compare(firstSchoolName, secondSchoolName);
                    }
                }else{
                    // A null name is compared as the empty string, and letter grouping is skipped
                    // for this pair.
                    return Collator.getInstance().compare(firstSchoolName == null ? "" : firstSchoolName, secondSchoolName == null ? "" : secondSchoolName);
                }
            }
        });
        return resultSchoolList;
    }

    /**
     * Expands a district to county-level districts holding any of the schools: type 0 treats it as
     * a province and recurses into each qualifying city with type 1, type 1 runs the county query,
     * any other type returns the district itself, and a null district or id gives an empty list.
     */
    private List<DBDistrict> getDbAllCountyListWithSchoolList(Context context, DBDistrict mDBDistrict, int currentUIType, List<String> schoolList){
        List<DBDistrict> resultDBDistrictList = new ArrayList<>();
        String sqlSchoolList = schoolListPlaceholders(schoolList);
        if (mDBDistrict != null && mDBDistrict.getDt_id() != null) {
            if (currentUIType == 0) {
                // Same city query and argument order as case 1 of getDistrictList.
                String queryAllCity = "DT_pid = ?" +
                        " and (DT_id in (select distinct DT_pid from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ")) or (DT_id in (select distinct DT_id from district where dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + "))))";
                List<Object> queryAllCityArgs = new ArrayList<>();
                queryAllCityArgs.add(mDBDistrict.getDt_id());
                addSchoolArgs(queryAllCityArgs, schoolList);
                addSchoolArgs(queryAllCityArgs, schoolList);
                List<DBDistrict> districtList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class)
                        .where( new WhereCondition.StringCondition(queryAllCity, queryAllCityArgs.toArray())).distinct()
                        .orderAsc(DistrictDao.Properties.dt_order).list();
                if (districtList != null && districtList.size() != 0) {
                    for (int i = 0; i < districtList.size(); i++) {
                        // A city with no qualifying counties is kept as itself so its schools can
                        // still be found; otherwise its counties replace it.
                        List<DBDistrict> tempDBDistrictList = getDbAllCountyListWithSchoolList(context, districtList.get(i), 1, schoolList);
                        if (tempDBDistrictList == null || tempDBDistrictList.size() == 0 && districtList != null && districtList.size() != 0) {
                            resultDBDistrictList.add(districtList.get(i));
                        }else{
                            resultDBDistrictList.addAll(tempDBDistrictList);
                        }
                    }
                }
            } else if (currentUIType == 1) {
                // Same county query and argument order as case 2 of getDistrictList.
                String queryAllDistrict = "dt_id in (select distinct cs_district from school where sl_id in " + sqlSchoolList + ") and (dt_pid in (select DT_id from District where DT_pid = ?) or DT_id in (select DT_id from District where DT_pid = ?))";
                List<Object> queryAllDistrictArgs = new ArrayList<>();
                addSchoolArgs(queryAllDistrictArgs, schoolList);
                queryAllDistrictArgs.add(mDBDistrict.getDt_id());
                queryAllDistrictArgs.add(mDBDistrict.getDt_id());
                resultDBDistrictList = ISApplication.getDaoSession(context).queryBuilder(DBDistrict.class)
                        .where(new WhereCondition.StringCondition(queryAllDistrict, queryAllDistrictArgs.toArray())).distinct()
                        .orderAsc(DistrictDao.Properties.dt_order).list();
            } else {
                resultDBDistrictList.add(mDBDistrict);
            }
        } else {
            return resultDBDistrictList;
        }
        return resultDBDistrictList;
    }

    /**
     * One "?" per school inside brackets: three ids give "(?,?,?)", a null or empty list gives
     * "()". The count must match what addSchoolArgs adds.
     */
    private static String schoolListPlaceholders(List<String> schoolList) {
        StringBuilder builder = new StringBuilder("(");
        int count = schoolList == null ? 0 : schoolList.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.append(")").toString();
    }

    /**
     * Appends the school ids in list order to match the placeholders; a null list adds nothing, as
     * no placeholders were emitted.
     */
    private static void addSchoolArgs(List<Object> args, List<String> schoolList) {
        if (schoolList != null) {
            args.addAll(schoolList);
        }
    }

    // true when the first character is not an ASCII letter
    private boolean isEnglish(String str) {
        // Reads only the first character, so callers pass a one-character substring of a non-empty
        // name.
        char[] charArray = str.toCharArray();
        boolean result = false;
        if ((charArray[0] < 'A' || charArray[0] > 'Z') && (charArray[0] < 'a' || charArray[0] > 'z')) {
            result = true;
        }
        return result;
    }
}
