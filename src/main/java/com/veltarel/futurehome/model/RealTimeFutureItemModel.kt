/*
 * Holds one item as strings plus integer type, dominantFuture and status, which alone defaults to
 * -1.
 */
package com.veltarel.futurehome.model

data class RealTimeFutureItemModel(
    val qid : String,
    val baseName : String,
    val tradeDay: String,
    val hourMinute: String,
    val price: String,
    val desc: String,
    val priceLimit : String,
    val type: Int,
    val status: Int = -1,
    val dominantFuture: Int // 主力合约
)
