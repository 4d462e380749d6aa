/*
 * Holds one crew record as a serializable bean whose nullable properties all have defaults, so it
 * can be built with no arguments and filled in field by field.
 */
package cn.valtetor.aikaishi.ui.crew

import java.io.Serializable

/**
 * Equality, hashCode and copy come from every constructor property, isHide included, even though
 * toString leaves it out. Defaults differ: crewType starts at 1, publicTransit at "0", and other
 * strings start empty.
 */
data class CrewDetail(
    var bootTime: String? = "",
    var company: String? = "",
    var createTime: Long? = 0,
    var crewAbout: String? = "",
    var crewId: String? = "",
    var crewImage: String? = "",
    var crewName: String? = "",
    var crewTheme: String? = "",
    var crewType: Int? = 1,
    var director: String? = "",
    var isCurrent: Int? = 0,
    var isHide: Int? = 0,
    var leaderSalary: Int? = 0,
    var leaderTimeOut: Int? = 0,
    var mealSupple: String? = "",
    var noPublicTransit: String? = "",
    var otherInstructions: String? = "",
    var publicTransit: String? = "0",
    var schedule: Int? = 0,
    var shootAddress: String? = "",
    var shootAddressLal: String? = "",
    var shootCycle: Int? = 0,
    var tActorSalary: Int? = 0,
    var tActorTimeOut: Int? = 0,
    var timeLimit: Int? = 0,
    var userNo: Int? = 0
): Serializable {

    // isHide is not part of the printed form
    override fun toString(): String {
        // Fields are joined in constructor order, and a null prints as "null". For example,
        // CrewDetail() begins "CrewDetail(bootTime=, company=, createTime=0" and ends
        // "publicTransit=0, schedule=0, …, userNo=0)".
        return "CrewDetail(bootTime=" + bootTime + ", company=" + company + ", createTime=" + createTime +
                ", crewAbout=" + crewAbout + ", crewId=" + crewId + ", crewImage=" + crewImage + ", crewName=" +
                crewName + ", crewTheme=" + crewTheme + ", crewType=" + crewType + ", director=" + director +
                ", isCurrent=" + isCurrent + ", leaderSalary=" + leaderSalary + ", leaderTimeOut=" + leaderTimeOut +
                ", mealSupple=" + mealSupple + ", noPublicTransit=" + noPublicTransit + ", otherInstructions=" +
                otherInstructions + ", publicTransit=" + publicTransit + ", schedule=" + schedule + ", shootAddress=" +
                shootAddress + ", shootAddressLal=" + shootAddressLal + ", shootCycle=" + shootCycle +
                ", tActorSalary=" + tActorSalary + ", tActorTimeOut=" + tActorTimeOut + ", timeLimit=" + timeLimit +
                ", userNo=" + userNo + ")"
    }
}
