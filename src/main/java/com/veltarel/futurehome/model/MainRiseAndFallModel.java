/*
 * A sector entry with its name and rise/fall percentage as text; subList nests second-level
 * entries of the same type, and itemType defaults to 0.
 */
package com.veltarel.futurehome.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class MainRiseAndFallModel extends BaseModel {
    public String name = ""; //品种板块名,
    public String id;//品种id,
    public String typeId;//二级板块id,
    public String mp = ""; //涨跌幅,
    public List<MainRiseAndFallModel> subList;// 二级板块,
    public int itemType = 0;// 类型
}
