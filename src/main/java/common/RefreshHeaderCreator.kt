package common

import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.velveto.dealer.R

/** The refresh layouts' default header: a material spinner in the app's refresh colour (as DispatchTask.b builds it). */
object RefreshHeaderCreator {
    @JvmField
    val DEFAULT = DefaultRefreshHeaderCreator { context, _ ->
        MaterialHeader(context).setColorSchemeResources(R.color.swipe_refresh_layout_scheme_1)
    }
}
