/*
 * One wallet record entry. @Parcelize generates its Parcelable code, so the lint warning about a
 * missing CREATOR is suppressed. Only notes and name may be null, and both default to empty
 * strings.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WalletRecord(
        val create_time: Long,
        val notes: String? = "",
        val price: Float,
        val relation_id: String,
        val crew_name: String,
        val pay_way: Int,
        val name: String? = "",
        val head: String,
        val record_id: String,
        val settlement_Modes: Int,
        val record_type: Int,
        val type: Int
) : Parcelable
