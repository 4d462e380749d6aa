/*
 * Holds a snapshot of crew schedule rows plus the leader and temporary salary figures, and turns a
 * tapped row into navigation on the view. `init` must run first: it copies the list and salaries,
 * reads the user number and role type from the user-info preferences, and tells the view which
 * role to show. `enterNext` builds a `Bundle` from the tapped row and both salaries, then
 * dispatches first on the stored role type (2, 3 or 4) and then on the row's `schedule_type` and
 * `type` to one of the view's `enter*` screens. `refresh` swaps in a new list without touching
 * role or salaries.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.state

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrewSchedule
import cn.valtetor.aikaishi.utils.SPUtils

class UserStatePresenter : BasePresentImpl<UserStateContract.View>(), UserStateContract.Presenter {

    /**
     * Both salaries are set only by `init` and are copied unchanged into every `Bundle` that
     * `enterNext` builds.
     */
    private var mLeaderSalary: Int = 0
    private var mTemSalary: Int = 0

    /**
     * Stays -1 until `init` reads preferences; with role -1, `goNext` matches no branch, so
     * `enterNext` opens nothing.
     */
    private var mUserNo: Int = -1
    private var mRoleType: Int = -1

    /**
     * `enterNext` indexes this list by the position the view passes, so it must hold the same rows
     * in the same order as the list on screen.
     */
    private val mDataList: MutableList<CooperationCrewSchedule> = ArrayList()

    override fun init(list: List<CooperationCrewSchedule>, leaderSalary: Int, temSalary: Int) {
        mLeaderSalary = leaderSalary
        mTemSalary = temSalary
        // `addAll` appends, so calling `init` twice would duplicate rows; `refresh` clears first.
        mDataList.addAll(list)

        // `mView!!` throws if `init` runs before a view is attached.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        mRoleType = sp.getInt(C.SP_USER_TYPE)

        mView?.showRole(mRoleType)
    }

    override fun refresh(list: List<CooperationCrewSchedule>) {
        mDataList.clear()
        mDataList.addAll(list)
    }

    override fun enterNext(position: Int) {
        val b = Bundle()

        // A position outside the current list throws `IndexOutOfBoundsException` before any
        // navigation.
        val data = mDataList[position]
        b.putString(IntentKey.ACTOR_REQUIRE_ID, data.actor_require_id)

        b.putInt(IntentKey.SALARY_TEMPORARY, mTemSalary)
        b.putInt(IntentKey.SALARY_LEADER, mLeaderSalary)

        goNext(b, data)
    }

    private fun goNext(b: Bundle, data: CooperationCrewSchedule) {
        // Any role type other than 2, 3 or 4 matches no branch, so the tap does nothing.
        when (mRoleType) {
            2 -> actorNext(b, data)
            3 -> proNext(b, data)
            4 -> temNext(b, data)
        }

    }

    private fun actorNext(b: Bundle, data: CooperationCrewSchedule) {
        // `schedule_type` is a string parsed here; a non-numeric value throws
        // `NumberFormatException`, and numbers without a branch open nothing.
        when (data.schedule_type.toInt()) {
            /*领头人 需求发布后 刚发布状态 招募*/
            1 -> {
                // A row with a nonzero `actor_require_status` opens nothing; otherwise `type` 1
                // goes to lead recruit and any other type goes to recommend.
                if (data.actor_require_status == 0) {
                    if (data.type == 1) {
                        mView?.enterLeadRecruit(b)
                    } else {
                        mView?.enterRecommend(b)
                    }
                }

            }
            //-------------------------------------------------------------------------------
            /*领头人 确认阵容后 队员*/
            2 -> {
                // Forwards the row's `type` so the next screen knows which kind of member it
                // lists; cases 2 and 4 behave identically.
                b.putInt(IntentKey.ROLE_TYPE, data.type)
                if (data.type == 1) {
                    mView?.enterTemporaryList(b)
                } else {
                    mView?.enterProfessionalContinue(b)
                }
            }
            //-------------------------------------------------------------------------------
            /*领头人 尚未确认 确认签约*/
            3 -> {
                mView?.enterLeadCancel(b)
            }
            //-------------------------------------------------------------------------------
            /*领头人 签约后 队员*/
            4 -> {
                b.putInt(IntentKey.ROLE_TYPE, data.type)
                if (data.type == 1) {
                    mView?.enterTemporaryList(b)
                } else {
                    mView?.enterProfessionalContinue(b)
                }
            }
            //-------------------------------------------------------------------------------
        }
    }

    private fun proNext(b: Bundle, data: CooperationCrewSchedule) {
        // For role 3, only schedule types 2 and 3 navigate; type 2 also carries `order_id`, which
        // the sign screen needs.
        when (data.schedule_type.toInt()) {
            3 -> {
                mView?.enterApplyCancel(b)
            }
            2 -> {
                b.putString(IntentKey.ORDER_ID, data.order_id)
                mView?.enterSign(b)
            }
        }
    }

    private fun temNext(b: Bundle, data: CooperationCrewSchedule) {
        // Role 4 matches role 3 except in schedule type 3, where `type` 1 goes to apply-cancel and
        // any other type goes to invite.
        when (data.schedule_type.toInt()) {
            3 -> {
                if (data.type == 1) {
                    mView?.enterApplyCancel(b)
                } else {
                    mView?.enterInvite(b)
                }
            }
            2 -> {
                b.putString(IntentKey.ORDER_ID, data.order_id)
                mView?.enterSign(b)
            }
        }
    }

    private fun stillConfirm(b: Bundle, item: CooperationCrewSchedule) {
        if (item.schedule_type == "6") {
            return
        }
        when (mRoleType) {
            2 -> mView?.enterLeadCancel(b)
            3 -> mView?.enterApplyCancel(b)
            4 -> {
                if (item.type == 1) {
                    mView?.enterApplyCancel(b)
                } else {
                    mView?.enterInvite(b)
                }
            }
        }
    }

    private fun underway(b: Bundle, data: CooperationCrewSchedule) {
        when (mRoleType) {
            2 -> {
                when (data.schedule_type.toInt()) {
                    1 -> {
                        if (data.actor_require_status == 0) {
                            if (data.type == 1) {
                                mView?.enterLeadRecruit(b)
                            } else {
                                mView?.enterRecommend(b)
                            }
                        }
                    }
                    2 -> {
                        b.putInt(IntentKey.ROLE_TYPE, data.type)
                        if (data.type == 1) {
                            mView?.enterTemporaryList(b)
                        } else {
                            mView?.enterProfessionalContinue(b)
                        }
                    }
                    4 -> {
                        b.putInt(IntentKey.ROLE_TYPE, data.type)
                        if (data.type == 1) {
                            mView?.enterTemporaryList(b)
                        } else {
                            mView?.enterProfessionalContinue(b)
                        }
                    }
                }
            }
            3, 4 -> {
                if (data.schedule_type.toInt() == 2) {
                    b.putString(IntentKey.ORDER_ID, data.order_id)
                    mView?.enterSign(b)
                }
            }
        }
    }
}
