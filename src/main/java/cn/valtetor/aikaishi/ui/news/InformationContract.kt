/*
 * Declares the news screen's MVP pair: the view supplies its activity lifecycle, shows the list
 * and banners and opens a detail page from a Bundle, and the presenter fetches the list and
 * banners and turns a tapped position into that Bundle.
 */
package cn.valtetor.aikaishi.ui.news

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class InformationContract {

    /**
     * getProvide must work once the view is attached, because the presenter reads it a single time
     * in attachView.
     */
    interface View : BaseView {

        /**
         * 获取生命周期
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        /**
         * 显示资讯列表
         */
        fun showMessage(model: List<InfoBean>)

        /**
         * 跳转详情
         */
        fun enterDetail(b: Bundle)

        /**
         * 显示banner
         */
        fun showBanner(model: List<Banner>)


    }

    /**
     * The go methods index lists saved from the last successful get call, so that call must
     * succeed first.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * 获取资讯列表
         */
        fun getList()

        /**
         * 跳转详情
         */
        fun goDetail(position: Int)

        /**
         * 获取Banner
         */
        fun getBanner()

        /**
         * 跳转Banner
         */
        fun goBanner(position: Int)

    }

}
