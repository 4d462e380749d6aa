/*
 * Holds a professional actor's profile data, with every field a String except sex, which is an
 * Int. Being a Serializable data class, it gets equals, hashCode and copy from its constructor
 * properties and can go through Java serialization.
 */
package cn.valtetor.aikaishi.ui.verified.pro

import java.io.Serializable

/**
 * @function：专业演员完善资料 --- 封装对象
 */
data class ProActorProveBean(
        var college: String,
        var height: String,
        var hobby: String,
        var identity_id: String,
        var image_url: String,
        var label_id: String,
        var language: String,
        var live_place: String,
        var nation: String,
        var native_place: String,
        var nickname: String,
        var sex:Int,
        var specialty: String,
        var user_no: String,
        var vod_url: String,
        var weight: String,
        var work_unit: String
): Serializable {
    /**
     * Lists all seventeen properties in declaration order, wrapping each String in single quotes
     * so an empty value prints as '' and sex prints bare.
     */
    override fun toString(): String {
        return "ProActorProveBean(college='$college', height='$height', hobby='$hobby', identity_id='$identity_id', " +
                "image_url='$image_url', label_id='$label_id', language='$language', live_place='$live_place', " +
                "nation='$nation', native_place='$native_place', nickname='$nickname', sex=$sex, " +
                "specialty='$specialty', user_no='$user_no', vod_url='$vod_url', weight='$weight', " +
                "work_unit='$work_unit')"
    }
}
