/*
 * Contract for MVP views, giving presenters a Context and a way to show a short message.
 */
package cn.valtetor.aikaishi.base.mvp

import android.content.Context

/**
 * MVP中View接口
 */
interface BaseView {

    fun findContext(): Context

    /**
     * 封装显示吐司方法
     */
    fun showTip(msg: String)
}
