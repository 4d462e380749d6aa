/*
 * Empty open class that LoginResponse and IdentityInfoModel extend as their shared supertype.
 */
package cn.valtetor.aikaishi.ui.main

open class BaseModel
