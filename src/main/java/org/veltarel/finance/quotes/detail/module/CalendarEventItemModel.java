/*
 * Describes one calendar event with string fields for its time, country, level, results and vote
 * data, plus a publish flag, a list of influence entries and a data type. Instances sort by level,
 * highest first.
 */
package org.veltarel.finance.quotes.detail.module;

import com.alnobex.corechart.utils.CalendarEffect;

import java.util.ArrayList;

import org.ellalix.utils.NumberParseUtil;
import org.veltarel.netmodel.BaseModel;

public class CalendarEventItemModel extends BaseModel implements Comparable<CalendarEventItemModel> {

    /**
     * id : 101
     * event : 欧元区L季GDP
     * date : 2016-01-23 17:00
     * timestamp : 1450771200
     * time : 17:00
     * country : 欧盟
     * level : 3
     * result : 0.3%
     * lastValue : 0.4%;0.3%
     * forecast : --
     * voteId : 0
     * bulingbuling : 1
     * month :
     */

    public String result = "---";
    public String forecast = "---";


    public String date = "";
    public String country = "";

    public String lastValue = "---";

    public String id = "";
    public String timestamp = "";
    public String time = "";
    /**
     * level defaults to "1" and is the only field compareTo reads.
     */
    public String level = "1";
    public String event = "";
    public String month = "";
    public String voteId = "";
    public String bulingbuling = "";

    public int result_publish;
    public ArrayList<CalendarEffect> influenceDesc = new ArrayList<>();


    @Override
    public int compareTo(CalendarEventItemModel other) {
        int thisVal = NumberParseUtil.toInt(this.level);
        int anotherVal = NumberParseUtil.toInt(other.level);
        return (thisVal > anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
    }

    public int  dataType;
}
