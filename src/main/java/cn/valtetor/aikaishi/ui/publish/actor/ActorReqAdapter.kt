/*
 * Binds each actor requirement row, showing either the role name or a sex/age label plus a people
 * count that the two image buttons change on the bean itself. Decrementing at a count of 1 does
 * not lower it but opens a confirmation dialog whose positive button passes the row's layout
 * position to the OnDelClickInOne listener. After every tap the OnchangeNum listener, if set, gets
 * the current count. The delete listener is dereferenced with !!, so setOnDelClick must be called
 * before a user can confirm a deletion.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.widget.RemindDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ActorReqAdapter(layoutId: Int, data: ArrayList<PubActorReqBean>?) : BaseQuickAdapter<PubActorReqBean, BaseViewHolder>(layoutId, data) {

    private var click: OnDelClickInOne? = null
    /**
     * Holds the latest dialog so its own positive-button listener can dismiss it after reporting
     * the position.
     */
    private var mReminDialog : RemindDialog?=null

    override fun convert(helper: BaseViewHolder?, item: PubActorReqBean?) {
        if (helper!=null){
            val agetv = helper.getView<TextView>(R.id.actorReqItemSexAgeTv)
            val numtv = helper.getView<TextView>(R.id.actorReqItemNumTv)
            val delimg = helper.getView<ImageView>(R.id.actorReqItemDelImg)
            val addimg = helper.getView<ImageView>(R.id.actorReqItemAddImg)

            // A non-empty role_name is shown as is; a null or empty one falls through to the
            // sex/age label.
            if (item?.role_name!="" && !TextUtils.isEmpty(item?.role_name)){
                agetv.text = item!!.role_name
            }else{
                // Sex "0" selects the first prefix and any other value selects the second; age is
                // stringified and trimmed, so a null age prints as null.
                if (item?.sex.equals("0")){
                    agetv.text = "男/"+item!!.age.toString().trim()+"岁"
                }else{
                    agetv.text = "女/"+item!!.age.toString().trim()+"岁"
                }
            }

            numtv.text = item!!.people_num.toString()

            delimg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // people_num is kept as a string, so it is parsed, changed and written back; a
                    // non-numeric value throws NumberFormatException here.
                    var num = item.people_num!!.toInt()
                    if (num > 1){
                        num--
                        item.people_num = num.toString()
                        numtv.text = item.people_num.toString()
                    }else{
                        // The position is read from helper when the user confirms, not when the
                        // dialog is built, so it reflects the row's place at that moment.
                        mReminDialog = RemindDialog.build {  setContext(mContext)
                            title = "是否删除该招募信息?"

                            setPositiveListener(object : View.OnClickListener {

                                override fun onClick(v: View?) {
                                    click!!.click(helper.layoutPosition)
                                    mReminDialog!!.dismiss()
                                }

                            })
                        }
                        mReminDialog?.show()

                    }
                    // Runs on both branches, so when the dialog opens the listener still receives
                    // the unchanged count, for example 1.
                    if (changeNum!=null)
                        changeNum?.click(item.people_num!!.toInt())
                }
            })

            // There is no upper bound: "3" becomes "4", and both numtv and the listener then show
            // 4.
            addimg.setOnClickListener {
                item.people_num = (item.people_num!!.toInt() + 1).toString()
                numtv.text = item.people_num.toString()

                if (changeNum!=null)
                    changeNum?.click(item.people_num!!.toInt())
            }
        }
    }

    fun setOnDelClick(click: OnDelClickInOne) {
        this.click = click
    }


    interface OnchangeNum{
        fun click(num:Int)
    }

    interface OnDelClickInOne {
        fun click(position: Int)
    }

    private var changeNum: OnchangeNum? = null
    fun setChangeNum(changeNum : OnchangeNum){
        this.changeNum = changeNum
    }
}
