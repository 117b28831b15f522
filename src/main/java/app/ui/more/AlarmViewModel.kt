package app.ui.more

import android.content.Context
import app.chat3.ChatTaskMapper
import app.store.Loader
import app.store.LoaderProvider
import app.util.JobBinder
import app.util.ioToMain
import com.velveto.dealer.R
import fentarix.subscribeByObservable

/** The More tab's warning & pricing row: the page's URL from the stored config, opened as a web page. */
internal class AlarmViewModel(private val fragment: MoreFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val title = context.getString(R.string.more_menu_warning_and_pricing)
        JobBinder.bind(LoaderProvider.getInstance(Loader).getContentUrl(ChatTaskMapper.CONFIG_RECORD).ioToMain()
            .subscribeByObservable(onNext = { url -> fragment.openPage(fragment, url, title) }), fragment)
    }
}
