/*
 * Builds a list of LoadingAdBean objects from a JSON string by hand. stringToBean reads the "data"
 * array and copies thirteen required keys of each element into a new bean, then appends that bean
 * to loadingList. Parsing stops at the first JSONException and keeps the beans already added.
 */
package com.welnolin.futures.main.module;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingAdListBean extends BaseBean {

	/**
	 * The list starts empty and is never cleared, so calling stringToBean twice appends both
	 * results.
	 */
	public ArrayList<LoadingAdBean> loadingList = new ArrayList<LoadingAdBean>();

	public void stringToBean(String jsonStr) {
		// A null string leaves the list untouched; an empty string reaches the JSONObject
		// constructor and fails there with a JSONException.
		if (null != jsonStr) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONArray arrayObject = jsonObject.getJSONArray("data");
				for (int i = 0; i < arrayObject.length(); i++) {
					// The outer jsonObject variable is reused for each array element once the data
					// array has been read.
					jsonObject = arrayObject.getJSONObject(i);
					LoadingAdBean loadingAdBean = new LoadingAdBean();
					// Every key is read with a throwing getter, so one missing or mistyped key in
					// an element ends the whole loop. For example, if the second of three entries
					// lacks adid, the list keeps only the first.
					loadingAdBean.setEndtime(jsonObject
							.getLong("endtime"));
					loadingAdBean.setStarttime(jsonObject
							.getLong("starttime"));
					loadingAdBean.setUpdatetime(jsonObject
							.getLong("updatetime"));
					loadingAdBean.setResideTime(jsonObject
							.getInt("resideTime"));
					loadingAdBean.setIcon(jsonObject
							.getString("icon"));
					loadingAdBean.setText(jsonObject
							.getString("text"));
					// The JSON key is textColor, while the setter is setTextcolor.
					loadingAdBean.setTextcolor(jsonObject
							.getString("textColor"));
					loadingAdBean.setImg(jsonObject
							.getString("img"));
					loadingAdBean.setActionType(jsonObject
							.getString("actionType"));
					loadingAdBean.setExtension(jsonObject
							.getString("extension"));
					loadingAdBean.setAdid(jsonObject
							.getString("adid"));
					loadingAdBean.setTitle(jsonObject
							.getString("title"));
					loadingAdBean.setAction(jsonObject
							.getString("action"));
					
					loadingList.add(loadingAdBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	
}
