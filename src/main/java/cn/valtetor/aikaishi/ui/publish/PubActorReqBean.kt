/*
 * Collects request fields as nullable, mutable strings that callers fill one at a time, and the
 * whole object can then be passed on as Serializable.
 */
package cn.valtetor.aikaishi.ui.publish

import java.io.Serializable

/**
 * Every property defaults to null, so an empty constructor call is valid and any field left unset
 * stays null rather than empty.
 */
data class PubActorReqBean(var people_num: String? = null,
                           var sex: String? = null,
                           var age: String? = null,
                           var special_require: String? = null,
                           var is_continu: String? = null,
                           var role_name: String? = null,
                           var height: String? = null,
                           var salary: String? = null,
                           var grouping: String? = null,
                           var shoot_days: String? = null,
                           var character_script: String? = null,
                           var label_id: String? = null,
                           var type: String? = null) : Serializable
