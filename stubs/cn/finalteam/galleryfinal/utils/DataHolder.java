// Stands in for the picker's DataHolder (cn.finalteam.galleryfinal.utils): hands the photo list to and from the preview.
package cn.finalteam.galleryfinal.utils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;

public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public ArrayList<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(ArrayList<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
