/*
 * Shows more matching groups or themes for a keyword handed over by the launching intent, and lets
 * the user search again from the text field. initView reads the keyword and list type from the
 * extras, puts the keyword in the field, sets mTag (which relabels the heading) and passes both to
 * the presenter's init, which runs the first search. The presenter answers through showGroupList
 * or showThemeList, which install a fresh adapter whose item clicks go back to the presenter.
 * Group clicks end in enterHasJoin or enterNotJoin, which open the next screen with the bundle
 * they are given.
 */
package cn.valtetor.aikaishi.ui.circle.more

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent

import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.search.GroupAdapter
import cn.valtetor.aikaishi.ui.circle.search.GroupModel
import cn.valtetor.aikaishi.ui.circle.search.ThemeAdapter
import cn.valtetor.aikaishi.ui.circle.search.ThemeModel

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_search_more.*

import kotlin.properties.Delegates

/**
 * 搜索更多相关圈子、相关主题
 */
class SearchMoreActivity : BaseMvpActivity<SearchMoreContract.View, SearchMorePresenter>(), SearchMoreContract.View {
    /**
     * Assigning the tag relabels the heading: 0 shows the group heading, 1 the theme heading, and
     * any other value leaves the text as it was. The initial -1 triggers nothing, because the
     * observer only runs on assignment.
     */
    private var mTag: Int by Delegates.observable(-1) { _, _, newValue ->
        when (newValue) {
            0 -> {
                tvMoreType.text = "相关圈子"
            }
            1 -> {
                tvMoreType.text = "相关主题"
            }
        }
    }
    private lateinit var mKeyWord: String
    private lateinit var mGropuAdapter: GroupAdapter
    private lateinit var mThemeAdapter: ThemeAdapter

    override fun getLayoutId(): Int {
        return cn.valtetor.aikaishi.R.layout.activity_search_more
    }

    override fun initView() {
        rvMoreList.layoutManager = LinearLayoutManager(this)
        showToolbarBack()

        // mTag is assigned before init so that the heading already matches the list type the
        // presenter will fetch.
        intent.extras.let {
            mKeyWord = it.getString(IntentKey.KEY_WORD)
            etSearchContent.setText(mKeyWord)

            mTag = it.getInt(IntentKey.LIST_TYPE)

            mPresenter?.init(mKeyWord, mTag)
        }

    }

    override fun bindView() {

        // The search runs only on release of Enter, so one press triggers one request. An empty
        // field shows a prompt instead of querying.
        etSearchContent.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (TextUtils.isEmpty(etSearchContent.text.toString())) {
                    showToast("请输入关键词")
                } else {
                    mPresenter?.search(etSearchContent.text.toString())
                }
            }

            // Returning false leaves the key event unconsumed, so the default handling of the key
            // still runs.
            false
        }


    }

    /**
     * The activity itself serves as the lifecycle provider, which lets the presenter tie its
     * requests to this activity's destroy event.
     */
    override fun getProvide(): LifecycleProvider<ActivityEvent> {

        return this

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


    /**
     * Every result builds a new adapter instead of adding to the old one, so a repeated search
     * shows only its own results. The keyword is passed to the adapter as well.
     */
    override fun showThemeList(model: MutableList<ThemeModel>, keyWord: String) {
        mThemeAdapter = ThemeAdapter(keyWord)
        rvMoreList.adapter = mThemeAdapter
        mThemeAdapter.addData(model)

        mThemeAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                // The adapter position is forwarded unchanged, so it has to index the presenter's
                // cached copy of the same list.
                mPresenter?.joinTheme(position)
            }

        })

    }

    override fun showGroupList(model: MutableList<GroupModel>, keyWord: String) {

        mGropuAdapter = GroupAdapter(this, keyWord)
        rvMoreList.adapter = mGropuAdapter
        mGropuAdapter.addData(model)

        mGropuAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                mPresenter?.joinGroup(position)
            }

        })
    }

}
