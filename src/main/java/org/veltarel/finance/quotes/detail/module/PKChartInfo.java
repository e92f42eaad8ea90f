/*
 * Response wrapper for PK chart data; its end-time map, start timestamp and entry lists are
 * transient, so serialization skips them.
 */
package org.veltarel.finance.quotes.detail.module;

import com.alnobex.corechart.data.Entry;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PKChartInfo extends BaseRespModel {
    public PKChartModule data;
    public transient HashMap<String, Long> mEndMap;
    public transient long startTimeStamp;
    public transient LinkedHashMap<String, ArrayList<Entry>> mEntryDatas;
}
