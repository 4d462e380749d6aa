/*
 * Decides where a tap on a recruitment list item leads, and whether an application may go ahead,
 * based on the signed-in user's role read from shared preferences. init must run first. It stores
 * the list and caches the role, the group flag and whether an ID card number is stored. itemClick
 * and applyFor then read those cached fields and the item at the given position, pack its IDs into
 * a Bundle, and call at most one view navigation method or show a tip.
 */
package cn.valtetor.actiont.ui.crew.detail

import android.os.Bundle
import android.text.TextUtils

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.state.RecruitContract
import cn.valtetor.aikaishi.utils.SPUtils

class RecruitListPresenter : BasePresentImpl<RecruitContract.View>(), RecruitContract.Presenter {


    /**
     * Kept by reference from init, so positions passed to itemClick and applyFor must index this
     * same list; a position past its size throws IndexOutOfBoundsException.
     */
    private lateinit var mRecruitList: ArrayList<RecruitDetail>
    private var userType: Int? = -1// 用户角色类型：1专业演员 2群主 3组员 4临时演员
    /**
     * 1 means the user has a group; applyFor lets role 2 apply only when it is 1.
     */
    private var mIsHasGroup: Int = 0
    /**
     * Stays false for role 1 because init checks the ID card only for other roles, so applyFor
     * shows the real-name tip to role 1 as well.
     */
    private var mIsHasIdCard: Boolean = false

    override fun init(mRecruitList: ArrayList<RecruitDetail>) {
        this.mRecruitList = mRecruitList
        // The view must be attached before init; both !! throw if the view or the preferences
        // instance is null.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userType = sp.getInt(C.SP_USER_TYPE)
        mIsHasGroup = sp.getInt(C.SP_IS_HAVE_GROUP, 0)
        // -1 is treated as an unreadable role, and the view gets a tip instead of a role.
        if (userType == -1) {
            mView?.showTip("无法读取")
        } else {
            mView!!.userType(userType!!)
        }
        // 获取身份证号
        if (userType != 1) {
            var idCard = sp.getString(C.SP_ID_CARD, "")
            // An empty stored string counts the same as a missing key, whose default is "".
            mIsHasIdCard = !TextUtils.isEmpty(idCard)
        }
    }

    /**
     * Only roles 1 and 4 navigate; any other role, and any unmatched schedule_type or type, makes
     * the tap do nothing.
     */
    override fun itemClick(position: Int) {
        val model = mRecruitList[position]
        val schedule_type = model.schedule_type// 排期类型（1招募排期、2参演排期）
        val type = model.type// 参演类型（1:临时参演 2：专业团队参演）
        val crew_id = model.crew_id// 剧组ID
        val actor_require_id = model.actor_require_id// 角色ID
        val actor_require_status = model.actor_require_status// 演员参演需求状态
        val order_id = model.order_id// 订单ID
        val is_my = model.is_my// 是否为我的演员需求 1：是我需求
        val sex = model.sex// 性别
        val bundle = Bundle()
        // Every role 1 target screen receives the same five extras, whichever branch below is
        // chosen.
        if (userType == 1) {// 专业演员
            bundle.putString(IntentKey.CREW_ID, crew_id)
            bundle.putString(IntentKey.ACTOR_REQUIRE_ID, actor_require_id)
            bundle.putString(IntentKey.ORDER_ID, order_id)
            bundle.putInt(IntentKey.IS_MY, is_my)
            bundle.putInt(IntentKey.SEX, sex)
            if (is_my == 1) {// 我的进这里
                // The screen for the user's own requirement is chosen by schedule_type first, then
                // by type; for example, schedule "2" with type 1 calls signTemp.
                when (schedule_type) {
                    "1" -> {// 招募排期
                        if (type == 1) {// 临时演员
                            mView?.recruitTemp(bundle)
                        } else if (type == 2) {// 专业演员
                            mView?.recruitPro(bundle)
                        }
                    }
                    "2" -> {// 参演排期
                        if (type == 1) {// 临时演员
                            mView?.signTemp(bundle)
                        } else if (type == 2) {// 专业演员
                            mView?.signPro(bundle)
                        }
                    }

                }
            } else {// 我不是的进这里
                // Requirements that are not the user's own open enterEmpty with the same bundle.
                mView?.enterEmpty(bundle)
            }
        } else if (userType == 4) {// 临时演员点击后进入圈子加入页面
            // Role 4 needs only the requirement ID for the circle join page.
            val bundle2 = Bundle()
            bundle2.putString(IntentKey.ACTOR_REQUIRE_ID, actor_require_id)
            mView?.enterCircleJoin(bundle2)
        }
    }

    override fun applyFor(position: Int) {
        // This check comes before the role switch, so every role is stopped here when no ID card
        // number is stored.
        if (!mIsHasIdCard) {
            mView?.showTip("请实名认证")
            return
        }
        val model = mRecruitList[position]
        val bundle = Bundle()
        bundle.putString(IntentKey.ACTOR_REQUIRE_ID, model.actor_require_id)
        bundle.putString(IntentKey.CREW_ID, model.crew_id)
        when (userType) {
            2 -> { //群主申请
                if (mIsHasGroup == 1) {
                    // Group owners also pass the item's type as ACTOR_TYPE, and only when
                    // mIsHasGroup is 1.
                    bundle.putInt(IntentKey.ACTOR_TYPE, model.type)
                    mView?.leaderApply(bundle)
                } else {
                    mView?.showTip("请在“圈子”中创建“招募圈”，并招募成员，方可申请")
                }
            }
            3 -> { // 成员申请
                // Members may apply only for type 2 items; every other type gets the tip.
                if (model.type == 2) {
                    mView?.professionalApply(bundle)
                } else {
                    mView?.showTip("专业演员不能申请临时角色")
                }
            }
            4 -> { //临时演员
                // Role 4 is the reverse of role 3: type 2 items only show a tip, and every other
                // type goes to temporaryApply.
                if (model.type == 2) {
                    bundle.putBoolean(IntentKey.IS_PROFESSIONAL, false)
                    mView?.showTip("请认证专业演员或联系演员协拍推荐")
                } else {
                    mView?.temporaryApply(bundle)
                }
            }
        }
    }

}
