/*
 * Shows a news list in a RecyclerView and a looping banner in a ViewPager, both filled by the
 * presenter. initView builds the list adapter and then requests list data and banners, which come
 * back through showMessage and showBanner. Taps on rows or banners go to the presenter by index,
 * and the presenter answers with enterDetail, which opens NewsActivity with the given bundle.
 */
package cn.valtetor.aikaishi.ui.news

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.ui.news.detail.NewsActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_news_message.*

class InformationActivity : BaseMvpActivity<InformationContract.View, InformationPresenter>(), InformationContract.View {

    // Set in initView; bindView and showMessage need it set first, because reading it earlier
    // throws.
    private lateinit var mAdapter: NewsAdapter

    // Views handed to BannerAdapter; the list is cleared and refilled on each showBanner call.
    private val imgList: MutableList<ImageView> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_news_message
    }

    override fun initView() {
        showToolbarBack()
        rvNewsRecycler.layoutManager = LinearLayoutManager(this)
        mAdapter = NewsAdapter(this)
        rvNewsRecycler.adapter = mAdapter
        findViewById<TextView>(R.id.toolbar_title_tv).text =  getString(R.string.information_text)
        // Both requests are sent after mAdapter is attached, so their results have somewhere to
        // go.
        getMPresenter()?.getList()
        getMPresenter()?.getBanner()
    }

    override fun bindView() {
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                getMPresenter()?.goDetail(position)
            }
        })
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }


    override fun showMessage(model: List<InfoBean>) {
        mAdapter.addData(model)
    }

    override fun enterDetail(b: Bundle) {
        val intent = Intent(this, NewsActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun showBanner(model: List<Banner>) {
        if (model.isEmpty()) return
        imgList.clear()
        var startItem = 0
        // the pager is endless, so start near the middle; one or two banners are repeated to allow swiping both ways
        when {
            model.size == 1 -> {
                // Three copies of the single banner are made: 1073741823 % 3 is 0, so the pager
                // opens on the first copy. The neighbouring pages are the other copies, because an
                // ImageView can sit in only one slot.
                startItem = Int.MAX_VALUE / 2

                for (i in 0..2) {
                    val img = ImageView(this)
                    GlideLoader.loadCompress(this, img, model[0].bannerImage, 375)
                    img.scaleType = ImageView.ScaleType.CENTER_CROP

                    img.setOnClickListener {
                        getMPresenter()?.goBanner(0)
                    }
                    imgList.add(img)
                }
            }
            model.size == 2 -> {
                // Four views alternate between banners 0 and 1; 1073741822 % 4 is 2, which is a
                // view showing banner 0.
                startItem = Int.MAX_VALUE / 2 - 1

                for (i in 0..3) {
                    val img = ImageView(this)
                    // Captured by the click listener, so each copy reports its own banner index.
                    val currentPosition = i % 2
                    Logger.i("current position ")
                    GlideLoader.loadCompress(this, img, model[currentPosition].bannerImage, 375)
                    img.scaleType = ImageView.ScaleType.CENTER_CROP
                    img.setOnClickListener {
                        getMPresenter()?.goBanner(currentPosition)
                    }
                    imgList.add(img)


                }

            }
            else -> {
                // An empty model returns early above, so model.size is not zero here.
                startItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE % model.size

                // For three banners, startItem is 1073741822, whose remainder by 3 is 2, so the
                // pager opens on the third view.
                for (i in 0..model.size - 1) {
                    val img = ImageView(this)
                    Logger.i("current position ")
                    GlideLoader.loadCompress(this, img, model[i].bannerImage, 375)
                    img.scaleType = ImageView.ScaleType.CENTER_CROP
                    img.setOnClickListener {
                        getMPresenter()?.goBanner(i)
                    }
                    imgList.add(img)


                }

            }
        }

        vpNewsPager.adapter = BannerAdapter(imgList)
        // Set after the adapter, so the start page lies within the adapter's count.
        vpNewsPager.currentItem = startItem
    }

}
