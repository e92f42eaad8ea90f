package com.veltarel.data.entry.module

/**
 * 数据搜索的model
 */

data class DataSearchVarietyModel(
        val event : String,
        val country : String,
        val level : String,
        val date : String,
        val title : String) {
}
