package org.veltarel.finance.quotes.list.module

/**
 * 国际化行情一级分类
 */
data class InternationalQuoteModel(
    val exchangeName: String = "",
    val quotes: List<InternationalQuoteItem> = emptyList(), val icon: String = "",
    val secJumpId: String = ""
)
