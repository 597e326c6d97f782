/*
 * Chooses which district or school list the school picker shows, based on the level being switched
 * to. A province list is shown as given, while city, district and school lists are built by
 * SchoolModel from the selected district and the school list.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.model.ISchoolModel;
import com.example.is.model.SchoolModel;
import com.example.is.view.ISchoolView;

import java.util.List;

/**
 * Description：学校选择页面 Presenter类
 */
public class SchoolPresenter extends BasePresenter<ISchoolView>
{
	//加载Loading
	int schoolLaodingResId = R.string.login_init_school;
	SchoolModel mSchoolModel;
	Context mContext;
	ISchoolModel.IGetSchoolListCallBack mSchoolListCallBack;
	
	public SchoolPresenter(Context context)
	{
		mSchoolModel = new SchoolModel();
		mContext = context;
	}
	
	/**
	 * 通过DB 省市区列表和学校列表，拼接列表给页面显示
	 * @param mContext
	 * @param mDBDistrict
	 */
	public void initDBSchoolListByProvinceListAndSchoolList(Context mContext, DBDistrict mDBDistrict
			, int currentUIType, int changeUIType, List<DBDistrict> provinceList, List<String> schoolList)
	{
		// changeUIType picks the level. 0 shows provinceList unchanged, 1 and 2 build a district
		// list, and 3 builds a school list; any other value shows nothing. For example, a value of
		// 3 calls initDbSchoolListWithSchoolList and passes its result to showSchoolFromDb with 0.
		switch(changeUIType)
		{
		//Province
		case 0:
			getView().showDistrictFromDb(provinceList, changeUIType);
			break;
		//City & District
		case 1:
		case 2:
			// The mContext used here is the method parameter, which hides the field of the same
			// name. Both UI types go to the model unchanged.
			List<DBDistrict> districtList = mSchoolModel.initDbDistrictListWithSchoolList(mContext, mDBDistrict, currentUIType, changeUIType, schoolList);
			getView().showDistrictFromDb(districtList, changeUIType);
			break;
		case 3:
			List<DBSchool> resultSchoolList = mSchoolModel.initDbSchoolListWithSchoolList(mContext, mDBDistrict, currentUIType, changeUIType, schoolList);
			getView().showSchoolFromDb(resultSchoolList, 0);
			break;
		}
	}
}
