/*
 * Implements the search screen's view: it sends typed or chosen keywords to the presenter and
 * shows the theme and group results it gets back, or the search history when no search is shown.
 * The presenter answers through the show and enter callbacks. searchSucceed stores the keyword and
 * switches from the history panel to the results scroll. Clicks on results pass only a row
 * position back to the presenter, which then asks the view to open a join, home or theme screen
 * with a Bundle it builds.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.more.SearchMoreActivity
import cn.valtetor.aikaishi.ui.circle.theme.ThemeJoinActivity

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_circle_search.*

class CircleSearchActivity : BaseMvpActivity<CircleSearchContract.View, CircleSearchPresenter>(), CircleSearchContract.View {

    // 历史搜索
    private val mHistoryAdapter = HistoryAdapter()
    // 主题适配器
    private lateinit var mThemeAdapter: ThemeAdapter
    // 圈子适配器
    private lateinit var mGroupAdapter: GroupAdapter
    // 关键词
    private lateinit var mKeyWord: String

    override fun getLayoutId(): Int = R.layout.activity_circle_search

    override fun initView() {
        // 初始化toolbar
        showToolbarBack()


        // The adapters start with an empty keyword; each result callback later replaces them with
        // one built for the searched keyword.
        rvTheme.layoutManager = LinearLayoutManager(this)
        mThemeAdapter = ThemeAdapter("")
        rvTheme.adapter = mThemeAdapter

        rvGroup.layoutManager = LinearLayoutManager(this)
        mGroupAdapter = GroupAdapter(this, "")
        rvGroup.adapter = mGroupAdapter

        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = mHistoryAdapter
        // Called last so that any callback from init finds both adapters and the history adapter
        // already attached.
        mPresenter?.init()
    }

    override fun bindView() {
        // 监听键盘
        etSearchContent.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                // Acts only on key release, so one Enter press starts one search rather than two.
                when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        // Empty input gets a prompt instead of reaching the presenter, so
                        // getSearch never receives an empty keyword from this path.
                        if (TextUtils.isEmpty(etSearchContent.text.toString())) {
                            showToast("请输入关键词")
                        } else {
                            mPresenter?.getSearch(etSearchContent.text.toString())
                        }
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still gets its
            // default handling.
            return@OnKeyListener false
        })

        // 主题查看更多
        tvThemeMore.setOnClickListener { enterMore(1) }
        // 圈子查看更多
        tvGroupMore.setOnClickListener { enterMore(0) }

        etSearchContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box only switches panels back to history; it does not reload the
                // history list or clear the shown results.
                if (TextUtils.isEmpty(s.toString())) {
                    llSearchHistory.visibility = View.VISIBLE
                    nsvScroll.visibility = View.GONE
                }
            }

        })
    }


    /**
     * 查看更多
     */
    private fun enterMore(tag: Int) {
        // A tag of 1 opens more themes and 0 opens more groups. mKeyWord is a lateinit set only in
        // searchSucceed, so reading it before a search has succeeded throws.
        val b = Bundle()
        b.putInt(IntentKey.LIST_TYPE, tag)
        b.putString(IntentKey.KEY_WORD, mKeyWord)
        val intent = Intent(this, SearchMoreActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun showHistory(model: List<String>) {
        llSearchHistory.visibility = View.VISIBLE
        nsvScroll.visibility = View.GONE
        // A history click copies the word into the box, puts the cursor at its end and searches
        // it, the same as typing it and pressing Enter.
        mHistoryAdapter.refreshData(model)
        mHistoryAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val keyWord = mHistoryAdapter.getDataInPosition(position)
                etSearchContent.setText(keyWord)
                etSearchContent.setSelection(etSearchContent.length())
                mPresenter?.getSearch(keyWord)
            }
        })
    }

    override fun showThemeList(model: List<ThemeModel>, keyWord: String) {
        // A new adapter is built because the keyword is only passed in through the constructor,
        // and is then swapped onto the RecyclerView.
        mThemeAdapter = ThemeAdapter(keyWord)
        mThemeAdapter.refreshData(model)
        rvTheme.adapter = mThemeAdapter
        Logger.i("theme size ${mThemeAdapter.size}")
        mThemeAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                // Only the position is sent; the presenter resolves it against the list it last
                // delivered.
                mPresenter?.joinTheme(position)
            }
        })
    }

    override fun showGroupList(model: List<GroupModel>, keyWord: String) {
        mGroupAdapter = GroupAdapter(this, keyWord)
        mGroupAdapter.refreshData(model)
        rvGroup.adapter = mGroupAdapter
        mGroupAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPresenter?.joinGroup(position)
            }
        })
    }

    override fun searchSucceed(keyWord: String) {
        // Kept so that the more links can pass the same keyword to the list screen.
        mKeyWord = keyWord
        nsvScroll.visibility = View.VISIBLE
        llSearchHistory.visibility = View.GONE
    }

    override fun enterHasJoin(b: Bundle) {
        val intent = Intent(this, CircleHomeActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun enterNotJoin(b: Bundle) {
        val intent = Intent(this, GroupJoinActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun enterTheme(b: Bundle) {
        val intent = Intent(this, ThemeJoinActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }
}
