package com.veltarel.data.model

/**
 * 经济指标列表一行的类型: 分组标题 (GroupItemType), 分组内首个 (TopItemType)、中间 (MiddleItemType)、末个 (BottomItemType) 指标
 */
sealed class IndicatorItemType

object TopItemType : IndicatorItemType()

object MiddleItemType : IndicatorItemType()

object BottomItemType : IndicatorItemType()

object GroupItemType : IndicatorItemType()

/**
 * 一个指标: name 为显示名 (重要的以 ★ 结尾), event 与 country 为利率决议页的参数
 */
data class IndicatorDetail(
        val name: String = "",
        val event: String = "",
        val country: String = "")

/**
 * 经济指标列表的一行; 分组标题行带 groupName 与其后的指标数 childCount
 */
data class IndicatorModel(
        val type: IndicatorItemType,
        val groupName: String = "",
        val childCount: Int = 0,
        val detail: IndicatorDetail = IndicatorDetail())
