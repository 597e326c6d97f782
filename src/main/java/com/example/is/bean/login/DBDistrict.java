/*
 * Holds one district row: its id, name, sort order and parent id. The constructor sets all four,
 * and setters can change them later.
 */
package com.example.is.bean.login;

public class DBDistrict {
    /**
     * id
     */
    private String dt_id;
    /**
     * 地区名称
     */
    private String dt_name;
    //地区顺序
    private Long dt_order;
    //地区父节点
    private String dt_pid;

    /**
     * Assigns the arguments in the order id, name, order, parent id, with no checks, so a null is
     * stored as given; dt_order is a boxed Long and may be null.
     */
    public DBDistrict(String mDt_id,String mDt_name,Long mDt_order,String mDt_pid){
        this.dt_id = mDt_id;
        this.dt_name = mDt_name;
        this.dt_order = mDt_order;
        this.dt_pid = mDt_pid;
    }

    public String getDt_id(){
        return dt_id;
    }

    public void setDt_id(String dt_id){
        this.dt_id = dt_id;
    }

    public String getDt_name(){
        return dt_name;
    }

    public void setDt_name(String dt_name){
        this.dt_name = dt_name;
    }

    public Long getDt_order(){
        return dt_order;
    }

    public void setDt_order(Long dt_order){
        this.dt_order = dt_order;
    }

    public String getDt_pid(){
        return dt_pid;
    }

    public void setDt_pid(String dt_pid){
        this.dt_pid = dt_pid;
    }

    /**
     * Returns only the name, so an adapter that displays items through toString shows the district
     * name; it yields null when dt_name is null.
     */
    @Override
    public String toString(){
        return dt_name;
    }
}
