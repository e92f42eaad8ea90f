/*
 * Icon, tname and tid strings plus a mutable isCheck flag, default false.
 */
package com.veltarel.futurehome.model

data class QuoteTypesModel(
    val icon: String = "",
    val tname: String = "",
    val tid: String = "",
    var isCheck: Boolean = false
)
