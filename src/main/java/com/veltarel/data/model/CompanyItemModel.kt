package com.veltarel.data.model

/**
 * 期货公司列表的一行: 字母标题 (CompanyHeaderType, companyName 为字母) 或公司 (CompanyType, parentName 为所属字母)
 */
sealed class CompanyItemType

class CompanyType : CompanyItemType()

class CompanyHeaderType : CompanyItemType()

data class CompanyItemModel(
        val type: CompanyItemType,
        val companyName: String,
        val parentName: String = "")

/**
 * 右侧快速索引的字母, position 为该字母标题在公司列表中的位置
 */
data class CompanyLetterModel(
        val character: String,
        val position: Int)
