/*
 * One quote category with an id, a name, a child flag and its list of sub-type items; id and name
 * default to empty strings.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class QuoteTypeData extends BaseModel {
    //分类id
    public String id= "";
    //分类名称
    public String name= "";
    //是否有子分类
    public boolean hasChild;
    //二级列表
    public List<QuoteSubTypeItem> list;
}
