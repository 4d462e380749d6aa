/*
 * Mutable holder for one actor requirement, whose nullable numeric fields default to 0 and text
 * fields to null; toString prints every field as name=value in declaration order.
 */
package cn.valtetor.aikaishi.ui.publish.actor

class ActorRequireBean {
    var people_num: Int? = 0
    var sex:Int? = 0
    var age:Int? = 0
    var special_require: String? = null
    var is_continu:Int? = 0
    var role_name:String? = null
    var height:Int? = 0
    var salary:Int? = 0
    var shoot_days: Int? = 0
    var character_script:String? = null
    var label_id: String? = null
    var type:Int? =0

    override fun toString(): String {
        return "ActorRequireBean(people_num=$people_num, sex=$sex, age=$age, special_require=$special_require, is_continu=$is_continu, role_name=$role_name, height=$height, salary=$salary, shoot_days=$shoot_days, character_script=$character_script, label_id=$label_id, type=$type)"
    }


}
