package cn.valtetor.aikaishi.ui.myplaybill

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CrewInfo(
    val boot_time: String, //开机时间
    val company: String, //拍摄公司
    val crew_about: String, //剧组简介
    val crew_id: String, //剧组id
    val crew_image: String, //剧组照片
    val crew_name: String, //剧组名称
    val crew_theme: String, //风格
    val crew_type: Int, //剧目类型
    val director: String, //导演
    val is_current: String,
    val leader_salary: String, //带组工资
    val leader_time_out: String, //带组超时费
    val meal_supple: String, //餐补金额
    val no_public_transit: String, //非公交点额外津贴
    val other_instructions: String, //其他说明
    val public_transit: String, //公交点
    val schedule: Int, //档期
    val shoot_address: String, //拍摄地点
    val shoot_address_lal: String, //拍摄地点经纬度
    val shoot_cycle: Int, //拍摄周期
    val t_actor_salary: String, //特约演员工资
    val t_actor_time_out: String, //特约演员超时费
    val time_limit: String, //单日拍摄时长
    val user_no: Int //剧组用户编号
) : Parcelable
