/*
 * Pairs an endFlag integer with a nullable list of RealTimeFutureItemModel items.
 */
package com.veltarel.futurehome.model

data class RealTimeDetailModelInfo(
    val endFlag: Int,
    val items: List<RealTimeFutureItemModel>?
)
