/*
 * Response wrapper whose data holds an analysis snapshot: a time, buy, sell, wait and item counts,
 * the item list, and a moving-average summary with its own counts and list. The resultCode values
 * follow the coding in the field comments.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class IntelligentAnalysisModule extends BaseRespModel {


  public DataBean data;

  public static class DataBean extends BaseModel {
    public long time;
    // 买 0 卖 1 平 2 wait
    public int buyCount;
    public int sellCount;
    /**
     * The Ma block keeps its total in sumCount, while this level uses itemCount.
     */
    public int itemCount;
    public int waitCount;
    public List<ItemsBean> items;
    public Ma ma;

    public static class Ma extends BaseModel {

      public int buyCount;
      public int sellCount;
      public int waitCount;
      public int sumCount;
      public List<MaBean> list;
    }

    public static class MaBean extends BaseModel {
      public String name;
      public String ma;
      public int resultCode;// 买 0 卖 1 平 2 wait
      public String advice;
      public boolean isEmpty;
    }

    public static class ItemsBean extends BaseModel {
      public String name;
      public int code;
      public String indexValue;
      public String indexName;
      public int resultCode;
      public String resultName;
      public String resultDesc;
      public String desc;
      public boolean isEmpty;

    }
  }

}
