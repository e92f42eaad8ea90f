package org.veltarel.finance.quotes.list.module

/**
 * 国际化行情的商品item
 */
data class InternationalQuoteItem(
    var qName: String = "",
    val qid: String = "", val icon: String = ""
)
