/*
 * Builds the more menu screen. createBinding finds every required child view by id and fails fast,
 * naming the first one that is missing. initView attaches one click stream per menu entry; each
 * click either opens a native screen through a fragment factory or fetches a content URL and opens
 * it in a web page. loadData runs a one-off clear action and routes errors to handleApiException,
 * while observeData writes the view model's push count into the badge. Every subscription is
 * passed to JobBinder.bind together with a fragment.
 */
package app.ui.more

import app.glide.DispatchTask
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.address.WebPageFragment
import app.apply.BuilderFactory
import app.apply.ClearRunnable
import base.BaseFragment
import base.ContextGatedFragment
import app.binding.FragmentMoreBinding
import app.binding.LinearMultiBinding
import app.binding.LinearTypedBinding
import app.chat3.ConfigKeys
import app.chat3.ResultMapper
import app.chat3.ResultMapper2
import app.rx.ActionObservable
import app.rx.ClickEvents
import app.settings.FilterCache
import app.store.Loader
import app.store.LoaderProvider
import app.util.JobBinder
import app.util.ResourceUtils
import app.util.ViewBindings
import app.util.ioToMain
import app.util.ioToMainCompletable
import app.util.trampolineToMain
import app.util.withContext
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgBadge
import com.velveto.dealer.widget.text.JgTextView
import error.handleApiException
import fentarix.subscribeByCompletable
import fentarix.subscribeByObservable
import java.util.Objects

/**
 * MoreFragment
 * 더보기
 */
class MoreFragment : ContextGatedFragment() {

    /**
     * The lazy delegate creates the view model on first access, so loadData, observeData and the
     * click handlers all share one MoreViewModel per fragment instance.
     */
    override val viewModel: MoreViewModel by lazy { MoreViewModel() }

    /**
     * Opens url in a WebPageFragment with the given title, which is null whenever the caller's
     * string lookup gave null. The destination is not created here: it comes from the source
     * lambda handed to the builder, and the subscription is tied to the fragment argument.
     */
    internal fun openPage(fragment: MoreFragment, url: String, title: String?) {
        Objects.requireNonNull(fragment)
        val cache: FilterCache.Builder = FilterCache.Builder()
        // This is the same SINGLE clear mode that initView passes for every factory-based
        // destination, so web pages and native screens are opened the same way.
        cache.mode = FilterCache.ClearMode.SINGLE
        cache.source = fun(): BaseFragment {
            val dest: BaseFragment = WebPageFragment.newInstance(url, title)
            // Each page gets its back press handler enabled, exactly as every fragment factory in
            // this package does for its own fragment.
            dest.backPressHandler.enabled = true
            return dest
        }
        // ignoreElements drops the emitted items, so only completion or an error of the navigation
        // stream remains to be observed.
        JobBinder.bind(trampolineToMain(cache.build()).ignoreElements(), fragment)
    }

    /**
     * Fires the CLEAR_FAST action once per load. Touching viewModel through requireNonNull makes
     * the lazy property create the view model here if it does not exist yet.
     */
    override fun loadData() {
        Objects.requireNonNull<MoreViewModel>(viewModel)
        val clear: ClearRunnable = ClearRunnable.CLEAR_FAST
        // An error from the completable goes to handleApiException together with this fragment;
        // the trailing null leaves the remaining callback unset.
        JobBinder.bind(subscribeByCompletable(
            ioToMainCompletable(ActionObservable(clear)),
            { attachError: Throwable -> handleApiException(this, attachError) }, null
        ), this)
    }

    /**
     * Each Long from pushBadgeCount is written straight to the badge, so an emission of 3 calls
     * setCount(3). Only the value callback is supplied; the two nulls leave the other callbacks
     * unset.
     */
    override fun observeData() {
        JobBinder.bind(subscribeByObservable(trampolineToMain<Long>(
            viewModel.pushBadgeCount), null, null,
            fun(it: Long) { (binding as FragmentMoreBinding).viewPushBadge.setCount(it) }), this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding: FragmentMoreBinding = this.binding as FragmentMoreBinding
        // These are the eleven menu views, and each gets its own click subscription. Their order
        // in this list does not matter, because the handler finds the clicked view by comparison
        // and not by position.
        listOf(
            binding.btnAlarm,
            binding.includeMoreMenuMyPage.fourth,
            binding.includeMoreMenuMyPage.second,
            binding.includeMoreMenuMyPage.third,
            binding.includeMoreMenuHowToUse.third,
            binding.includeMoreMenuHowToUse.second,
            binding.includeMoreMenuHowToUse.fourth,
            binding.includeMoreMenuNotice.third,
            binding.includeMoreMenuNotice.second,
            binding.includeMoreMenuNotice.fifth,
            binding.includeMoreMenuNotice.fourth)
            .onEach(fun(view: View) {
                // Each click subscription is bound to this fragment. The click value is ignored;
                // the handler works only from the captured view.
                JobBinder.bind(
                    subscribeByObservable(
                        ClickEvents.observeClicks(this, view),
                        null, null,
                        fun(it: Any) {

                            // Every factory-based branch below builds with this SINGLE mode, and
                            // the URL branches reach the same mode through openPage.
                            val mode: FilterCache.ClearMode = FilterCache.ClearMode.SINGLE
                            // The first branch whose binding field equals the captured view runs.
                            // Each of the eleven listed views has exactly one branch.
                            if (view == binding.btnAlarm) {
                                // The alarm button opens the PushFragment built by
                                // AlarmFragmentFactory.
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(AlarmFragmentFactory)
                                        .build()
                                ).ignoreElements(), this)
                            } else if (view == binding.includeMoreMenuMyPage.fourth) {
                                // The profile, account and auto chat entries follow the alarm
                                // pattern with a different factory. Each factory returns a new
                                // fragment on every invoke, so repeated clicks never reuse an
                                // instance.
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(ProfileFragmentFactory)
                                        .build()
                                ).ignoreElements(), this)
                            } else if (view == binding.includeMoreMenuMyPage.second) {
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(AccountFragmentFactory)
                                        .build()
                                ).ignoreElements(), this)
                            }
                            else if (view == binding.includeMoreMenuMyPage.third) {
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(AutoChatFragmentFactory)
                                        .build()
                                ).ignoreElements(), this)
                            }
                            else if (view == binding.includeMoreMenuHowToUse.third) { // how to use
                                // URL entries run inside withContext because the title string
                                // needs a Context. The URL comes from getContentUrl on the Loader
                                // provider, and openPage runs once for each URL the stream emits.
                                withContext(this, fun(context: Context) {
                                    Objects.requireNonNull<MoreViewModel>(viewModel)
                                    // Apart from the title string resource, this branch differs
                                    // from the deal notice, terms and privacy branches only in the
                                    // key passed to getContentUrl.
                                    val builder = LoaderProvider.getInstance(Loader).getContentUrl(DispatchTask.CASE_11)
                                    JobBinder.bind(subscribeByObservable(
                                        ioToMain(builder), null, null,
                                        fun(url: String) {
                                            // ?.toString() passes a null title on to openPage when
                                            // the string lookup returns null, instead of the text
                                            // "null".
                                            openPage(this, url, ResourceUtils.getText(context, R.string.more_menu_how_to_use)?.toString()) } ),
                                        this)
                                })
                            } else if (view == binding.includeMoreMenuHowToUse.second) { // deal_notice
                                withContext(this, fun(context: Context) {
                                    Objects.requireNonNull<MoreViewModel>(viewModel)
                                    val builder = LoaderProvider.getInstance(Loader).getContentUrl(ResultMapper2.CONFIG_ID)
                                    JobBinder.bind(subscribeByObservable(
                                        ioToMain(builder), null, null,
                                        fun(url: String) {
                                            openPage(this, url, ResourceUtils.getText(context, R.string.more_menu_deal_notice)?.toString()) }),
                                        this)
                                })
                            } else if (view == binding.includeMoreMenuHowToUse.fourth) {
                                // Here withContext receives an AlarmViewModel built from this
                                // fragment instead of a lambda, so that class decides what the
                                // click runs.
                                withContext(this, AlarmViewModel(this))
                            }
                            else if (view == binding.includeMoreMenuNotice.third) {
                                // The notice entries use NoticeFragmentFactory and BackgroundTask
                                // as builder sources, in the same way as the factories above.
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(NoticeFragmentFactory)
                                        .build()
                                ).ignoreElements(), this)
                            }
                            else if (view == binding.includeMoreMenuNotice.second) {
                                JobBinder.bind(trampolineToMain(
                                    BuilderFactory.newBuilder<BaseFragment>(mode).source(BackgroundTask)
                                        .build()
                                ).ignoreElements(), this)
                            }
                            else if (view == binding.includeMoreMenuNotice.fifth) { // 이용약관
                                withContext(this, fun(context: Context) {
                                    Objects.requireNonNull<MoreViewModel>(viewModel)
                                    val builder = LoaderProvider.getInstance(Loader).getContentUrl(ConfigKeys.TERMS_OF_USE)
                                    JobBinder.bind(subscribeByObservable(
                                        ioToMain(builder), null, null,
                                        fun(url: String) {
                                            openPage(this, url, ResourceUtils.getText(context, R.string.more_menu_terms_of_use)?.toString()) }),
                                        this)
                                })
                            } else if (view == binding.includeMoreMenuNotice.fourth) { // privacy
                                withContext(this, fun(context: Context) {
                                    Objects.requireNonNull<MoreViewModel>(viewModel)
                                    val builder = LoaderProvider.getInstance(Loader).getContentUrl(ResultMapper.variantNine)
                                    JobBinder.bind(subscribeByObservable(
                                        ioToMain(builder), null, null,
                                        fun(url: String) {
                                            openPage(this, url, ResourceUtils.getText(context, R.string.more_menu_privacy)?.toString()) }),
                                        this)
                                })
                            }

                        }), this)
            })
        // The version line reads as the more_app_version text followed by " v" and the version
        // name; a version name of 2.4.1, for example, ends it in " v2.4.1".
        withContext(this, fun(context: Context) {
            // A null version name falls back to "0", so the line then ends in " v0".
            val version = JobBinder.getVersionName(context) ?: "0"
            binding.viewTxtAppVersion.text = ResourceUtils.getText(context, R.string.more_app_version)
                .toString() + " v" + version
        })
        // The badge starts at 0 here, and later values come from the pushBadgeCount subscription
        // in observeData.
        binding.viewPushBadge.setCount(0L) // reset push badge
    }

    /**
     * Builds FragmentMoreBinding by hand from seventeen lookups made in nesting order. The binding
     * is created only when every lookup succeeds; the first null stops the descent and leaves
     * binding null for the check at the end.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        // Stays null unless the innermost branch is reached.
        var binding: FragmentMoreBinding? = null
        // id and parent of the view looked up last, reported if it is missing
        var missingId: Int = R.id.btn_alarm
        var missingParent: View = view
        @SuppressLint("ResourceType")
        val btnAlarm: JgImageButton? =
            ViewBindings.findChildViewById<JgImageButton?>(view, R.id.btn_alarm)
        // After each successful lookup, missingId is set to the next id, so when a lookup fails,
        // the id left behind is exactly the one that was not found.
        if (btnAlarm != null) {
            missingId = R.id.include_more_menu_how_to_use
            val includeMoreMenuHowToUse: View? =
                ViewBindings.findChildViewById(view, R.id.include_more_menu_how_to_use)
            if (includeMoreMenuHowToUse != null) {
                // An include's buttons are searched inside that include, so missingParent is
                // switched to it before its children are looked up.
                missingParent = includeMoreMenuHowToUse
                missingId = R.id.layout_btn_deal_notice
                @SuppressLint("ResourceType")
                val layoutBtnDealNotice: LinearLayout? =
                    ViewBindings.findChildViewById<LinearLayout?>(
                        includeMoreMenuHowToUse,
                        R.id.layout_btn_deal_notice
                    )
                if (layoutBtnDealNotice != null) {
                    missingId = R.id.layout_btn_how_to_use
                    @SuppressLint("ResourceType")
                    val layoutBtnHowToUse: LinearLayout? =
                        ViewBindings.findChildViewById<LinearLayout?>(
                            includeMoreMenuHowToUse,
                            R.id.layout_btn_how_to_use
                        )
                    if (layoutBtnHowToUse != null) {
                        missingId = R.id.layout_btn_warning_and_pricing
                        @SuppressLint("ResourceType")
                        val layoutBtnWarningAndPricing: LinearLayout? =
                            ViewBindings.findChildViewById<LinearLayout?>(
                                includeMoreMenuHowToUse,
                                R.id.layout_btn_warning_and_pricing
                            )
                        if (layoutBtnWarningAndPricing != null) {
                            // The include root must be a LinearLayout, or this cast throws
                            // ClassCastException instead of the missing-view error. Its buttons
                            // are passed in the order deal notice, how to use, warning and
                            // pricing; the my page group below does the same with account, auto
                            // chat and profile.
                            val binding1 = LinearTypedBinding(
                                includeMoreMenuHowToUse as LinearLayout,
                                layoutBtnDealNotice,
                                layoutBtnHowToUse,
                                layoutBtnWarningAndPricing, 0
                            )
                            // The next include is searched in the root view, so missingParent
                            // returns to it.
                            missingParent = view
                            missingId = R.id.include_more_menu_my_page
                            val includeMoreMenuMyPage: View? =
                                ViewBindings.findChildViewById(view, R.id.include_more_menu_my_page)
                            if (includeMoreMenuMyPage != null) {
                                missingParent = includeMoreMenuMyPage
                                missingId = R.id.layout_btn_account
                                @SuppressLint("ResourceType")
                                val layoutBtnAccount: LinearLayout? =
                                    ViewBindings.findChildViewById<LinearLayout?>(
                                        includeMoreMenuMyPage,
                                        R.id.layout_btn_account
                                    )
                                if (layoutBtnAccount != null) {
                                    missingId = R.id.layout_btn_auto_chat
                                    @SuppressLint("ResourceType")
                                    val layoutBtnAutoChat: LinearLayout? =
                                        ViewBindings.findChildViewById<LinearLayout?>(
                                            includeMoreMenuMyPage,
                                            R.id.layout_btn_auto_chat
                                        )
                                    if (layoutBtnAutoChat != null) {
                                        missingId = R.id.layout_btn_profile
                                        @SuppressLint("ResourceType")
                                        val layoutBtnProfile: LinearLayout? =
                                            ViewBindings.findChildViewById<LinearLayout?>(
                                                includeMoreMenuMyPage,
                                                R.id.layout_btn_profile
                                            )
                                        if (layoutBtnProfile != null) {
                                            val binding2 = LinearTypedBinding(
                                                includeMoreMenuMyPage as LinearLayout,
                                                layoutBtnAccount,
                                                layoutBtnAutoChat,
                                                layoutBtnProfile, 1
                                            )
                                            missingParent = view
                                            missingId = R.id.include_more_menu_notice
                                            val includeMoreMenuNotice: View? =
                                                ViewBindings.findChildViewById(view, R.id.include_more_menu_notice)
                                            if (includeMoreMenuNotice != null) {
                                                missingParent = includeMoreMenuNotice
                                                missingId = R.id.layout_btn_faq
                                                @SuppressLint("ResourceType")
                                                val layoutBtnFaq: LinearLayout? =
                                                    ViewBindings.findChildViewById<LinearLayout?>(
                                                        includeMoreMenuNotice,
                                                        R.id.layout_btn_faq
                                                    )
                                                if (layoutBtnFaq != null) {
                                                    missingId = R.id.layout_btn_notice
                                                    @SuppressLint("ResourceType")
                                                    val layoutBtnNotice: LinearLayout? =
                                                        ViewBindings.findChildViewById<LinearLayout?>(
                                                            includeMoreMenuNotice,
                                                            R.id.layout_btn_notice
                                                        )
                                                    if (layoutBtnNotice != null) {
                                                        missingId = R.id.layout_btn_privacy
                                                        @SuppressLint("ResourceType")
                                                        val layoutBtnPrivacy: LinearLayout? =
                                                            ViewBindings.findChildViewById<LinearLayout?>(
                                                                includeMoreMenuNotice,
                                                                R.id.layout_btn_privacy
                                                            )
                                                        if (layoutBtnPrivacy != null) {
                                                            missingId = R.id.layout_btn_terms
                                                            @SuppressLint("ResourceType")
                                                            val layoutBtnTerms: LinearLayout? =
                                                                ViewBindings.findChildViewById<LinearLayout?>(
                                                                    includeMoreMenuNotice,
                                                                    R.id.layout_btn_terms
                                                                )
                                                            if (layoutBtnTerms != null) {
                                                                // The notice group holds four buttons, so it uses
                                                                // LinearMultiBinding instead of the three-button
                                                                // LinearTypedBinding used by the other two groups.
                                                                val binding3 = LinearMultiBinding(
                                                                    includeMoreMenuNotice as LinearLayout,
                                                                    layoutBtnFaq,
                                                                    layoutBtnNotice,
                                                                    layoutBtnPrivacy,
                                                                    layoutBtnTerms
                                                                )
                                                                // The top bar, badge and version text are all
                                                                // searched in the root view, with missingParent left
                                                                // pointing there.
                                                                missingParent = view
                                                                missingId = R.id.layout_top_bar
                                                                @SuppressLint("ResourceType") val layoutTopBar: FrameLayout? =
                                                                    ViewBindings.findChildViewById(view, R.id.layout_top_bar)
                                                                if (layoutTopBar != null) {
                                                                    missingId = R.id.view_push_badge
                                                                    @SuppressLint("ResourceType")
                                                                    val viewPushBadge: JgBadge? =
                                                                        ViewBindings.findChildViewById(view, R.id.view_push_badge)
                                                                    if (viewPushBadge != null) {
                                                                        missingId = R.id.view_txt_app_version
                                                                        @SuppressLint("ResourceType")
                                                                        val viewTxtAppVersion: JgTextView? =
                                                                            ViewBindings.findChildViewById(view, R.id.view_txt_app_version)
                                                                        if (viewTxtAppVersion != null) {
                                                                            // The root view itself must be a FrameLayout; the
                                                                            // cast throws if it is not.
                                                                            binding = FragmentMoreBinding(
                                                                                view as FrameLayout,
                                                                                btnAlarm, binding1, binding2, binding3, layoutTopBar, viewPushBadge, viewTxtAppVersion
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // binding is null only when some lookup failed. If layout_btn_privacy is absent, for
        // example, missingParent is the notice include and the message ends with that id's full
        // resource name, such as "<package>:id/layout_btn_privacy".
        if (binding == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingParent.resources.getResourceName(missingId))
            )
        }
        return binding
    }

    /**
     * This is the layout whose root createBinding searches for every required child.
     */
    override fun getLayoutId(): Int = R.layout.fragment_more

    /**
     * Empty, because all click handling for this screen is attached in initView.
     */
    override fun initListener() {}

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
