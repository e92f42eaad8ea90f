/*
 * Response model whose data field is a list of ImgModule entries; its Parcel constructor only
 * defers to BaseRespModel and leaves data unset.
 */
package com.welnolin.futures.main.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class GetImgModuleInfo extends BaseRespModel {

	public ArrayList<ImgModule> data;

    protected GetImgModuleInfo(Parcel in) {
        super(in);
    }
}
