/*
 * Model pairing a name and count text with an ordered key-value map whose size feeds the shown
 * label.
 */
package org.veltarel.finance.quotes.module

import org.veltarel.netmodel.BaseModel

data class QuotesCustomFeModule(
    var feName: String, // 标题
    var feCount: String,//数据上的数量
    // obj 真实品种数量  key品种
    var csmbDatas: LinkedHashMap<String, String> = LinkedHashMap()
) : BaseModel() {
    fun getFeNameCount(): String {
        // Counts the map entries rather than using feCount, so name A with three entries gives
        // A（3）.
        return feName + "（${csmbDatas.size}）"
    }
}
