/*
 * Holds one school record: the owning district id, the name, a Y/N show flag and the school id.
 * The constructor sets all four, and setters can change them later.
 */
package com.example.is.bean.login;

/**
 * 学校信息db
 */
public class DBSchool {
    //cs_district	String	Y    	所属区域ID
    private String cs_district;
    //cs_name	String	Y	学校名称
    private String cs_name;
    //cs_show	String	Y	是否显示：Y显示、N不显示
    private String cs_show;
    //sl_id	String	Y	学校ID
    private String sl_id;

    /**
     * The district id comes first and the school id last, the reverse of DBDistrict's layout; all
     * four parameters are Strings, so swapping two of them still compiles and silently stores the
     * wrong values.
     */
    public DBSchool(String cs_district,String cs_name,String cs_show,String sl_id){
        this.cs_district = cs_district;
        this.cs_name = cs_name;
        this.cs_show = cs_show;
        this.sl_id = sl_id;
    }

    public String getCs_district(){
        return cs_district;
    }

    public void setCs_district(String cs_district){
        this.cs_district = cs_district;
    }

    public String getCs_name(){
        return cs_name;
    }

    public void setCs_name(String cs_name){
        this.cs_name = cs_name;
    }

    public String getCs_show(){
        return cs_show;
    }

    public void setCs_show(String cs_show){
        this.cs_show = cs_show;
    }

    public String getSl_id(){
        return sl_id;
    }

    public void setSl_id(String sl_id){
        this.sl_id = sl_id;
    }

    /**
     * Returns only cs_name, so an adapter that displays items through toString shows the school
     * name.
     */
    @Override
    public String toString(){
        return cs_name;
    }
}
