/*
 * Advertising settings for a quote: display flag, display type, id, icon, text, action type and
 * Android action string.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.netmodel.BaseModel;

//    "advertisingDisplay": "1",
//    "advertisingDisplayType": "2",
//    "advertisingId": "1201",
//    "advertisingDesc": "美伊矛盾加剧 原油恐上攻",
//    "advertisingActionType": "1",
//    "advertisingActionAndroid": "topicDetails\/197"

public class QuoteADModel extends BaseModel {
    public int advertisingDisplay;
    public int advertisingDisplayType;// 2则表示当前品种是广告展示品种
    public int advertisingId;
    public String advertisingIcon = "";
    public String advertisingDesc = "";
    public String advertisingActionType = "";
    public String advertisingActionAndroid = "";


    /**
     * True only when advertisingDisplay is exactly 1; the default 0 and any other value hide the
     * ad.
     */
    public boolean shouldShow(){
       return advertisingDisplay == 1;
    }
}
