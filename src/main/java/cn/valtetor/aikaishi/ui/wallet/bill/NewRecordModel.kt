/*
 * Pairs a list of NewRecord entries with message and status strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import java.util.ArrayList

data class NewRecordModel(val context: ArrayList<NewRecord>, val message: String, val status: String)
