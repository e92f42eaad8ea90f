/*
 * Holds a tab's display title and id, both empty by default.
 */
package org.veltarel.finance.quotes.module

data class InternationalTabModel(val title: String = "", val id: String = "")
