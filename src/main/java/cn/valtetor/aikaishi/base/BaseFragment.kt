package cn.valtetor.aikaishi.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * Fragment base: inflates getLayout() and runs initView once the view exists, so subclasses can
 * use view!! and the synthetic view properties in initView.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayout(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun showToast(str: String) {
        // The application context keeps the toast alive when the fragment goes away.
        Toast.makeText(activity?.applicationContext ?: return, str, Toast.LENGTH_SHORT).show()
    }
}
