/*
 * Holds one menu entry's data: an enabled flag, texts, options, a primary action model and nested
 * sub-models.
 */
package org.veltarel.finance.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WebMoreModelInfo implements Parcelable {

    public boolean enabled;

    public String title = "";

    public String subtitle = "";

    public String content;

    public Options options;

    public WebMoreModel moreModel;

    public ArrayList<WebMoreModel> subModels;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Extra settings for an entry: a level number and a list of item strings, where the list
     * starts empty rather than null.
     */
    public static class Options {
        public int level;

        public ArrayList<String> items = new ArrayList<>();
    }
}
