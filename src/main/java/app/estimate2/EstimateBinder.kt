/*
 * Renders a DataEstimate into the estimate section of the fragment's layout. Tagged children of
 * the scratch and damage grids are selected and bolded when their tag is in the estimate's part
 * sets. The burn-in and LCD grids show only the option matching the estimate. The faulty-feature
 * flow is rebuilt on each call, with options filtered by phone maker and then marked from the
 * malfunctions. Photo thumbnails are recreated, and the detail sections are hidden for unopened
 * phones or when there are no photos.
 */
package app.estimate2

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.damage.FilterClickListener
import app.model.PhoneMaker
import app.ui.deferred.removeFromParent
import app.ui.deferred.setVisibilityIfChanged
import app.util.ResourceUtils
import app.util.dpToPx
import app.util.findChild
import app.estimate.DamageExistence
import app.estimate.DamageExistenceOption
import app.estimate.DataEstimate
import app.estimate.FaultyFeature
import app.estimate.PackagingState
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbSquareView

class EstimateBinder(
    private val fragment: EstimateFragment
) : (DataEstimate) -> Unit {
    override fun invoke(estimate: DataEstimate) {
        val b = fragment.binding
        // unopen and pic together decide, at the end, whether the opened-detail, photo and overall
        // detail sections are visible.
        val unopen = estimate.phoneState == PackagingState.UNOPENED
        val pic = estimate.picUrls.isNotEmpty()
        val c = fragment.requireContext()
        b.layoutEstimate.tvPackaging.text = ResourceUtils.getString(c, estimate.phoneState.labelRes)
        val sc = estimate.scratchParts
        b.layoutEstimate.gridScratch.children.forEach {
            // Children without a tag are left untouched. Tagged children must be JgTextView, or
            // the cast throws.
            val t = it.tag ?: return@forEach
            it.isSelected = sc.contains(t)
            val tv = it as JgTextView
            if (sc.contains(t)) {
                tv.setTypeface(tv.typeface, Typeface.BOLD)
            } else {
                // Unselected items get a NORMAL typeface created from the current one, which
                // undoes bold left by an earlier bind.
                tv.setTypeface(Typeface.create(tv.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
        }
        val dt = estimate.damageParts
        b.layoutEstimate.gridDamage.children.forEach {
            val t = it.tag ?: return@forEach
            it.isSelected = dt.contains(t)
            val tv = it as JgTextView
            if (dt.contains(t)) {
                tv.setTypeface(tv.typeface, Typeface.BOLD)
            } else {
                tv.setTypeface(Typeface.create(tv.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
        }
        val burnIn = estimate.burnInState
        // Only the child whose tag equals the burn-in state stays visible. It is selected and
        // bolded only when that state is EXIST, so a non-EXIST state shows its own option without
        // selection. Other tagged children are hidden and deselected.
        b.layoutEstimate.gridBurnIn.children.forEach {
            val t = it.tag
            if (t != null && t == burnIn) {
                if (burnIn == DamageExistence.EXIST) {
                    it.isSelected = true
                    val tv = it as JgTextView
                    tv.setTypeface(tv.typeface, Typeface.BOLD)
                }
                it.visibility = View.VISIBLE
            } else if (t != null) {
                it.isSelected = false
                it.visibility = View.GONE
            }
        }
        val lcd = estimate.lcdState
        // The LCD grid follows the same rule, keyed on DamageExistenceOption.EXIST.
        b.layoutEstimate.gridLcd.children.forEach {
            val t = it.tag
            if (t != null && t == lcd) {
                if (lcd == DamageExistenceOption.EXIST) {
                    it.isSelected = true
                    val tv = it as JgTextView
                    tv.setTypeface(tv.typeface, Typeface.BOLD)
                }
                it.visibility = View.VISIBLE
            } else if (t != null) {
                it.isSelected = false
                it.visibility = View.GONE
            }
        }
        // A null maker from the params falls back to ETC, which takes the last branch of the
        // filter below.
        val maker = estimate.toParams().phoneMaker() ?: PhoneMaker.ETC
        val ct = FaultyFeature.ETC
        val ac = FaultyFeature.ACCOUNT
        val lb = FaultyFeature.LOWBATTERY
        val wi = FaultyFeature.WIFI
        val pe = FaultyFeature.PEN
        val bin = b.layoutEstimate.flowFaulty
        // Views the flow referenced from a previous bind are detached from their parent before new
        // option views are created.
        bin.referencedIds.forEach {
            val t = b.root.findChild<JgTextView>(it)
            t.removeFromParent()
        }
        // ALL is never offered. Every other FaultyFeature gets a new view with a generated id and
        // its enum value as the tag.
        FaultyFeature
            .values()
            .filterNot { it == FaultyFeature.ALL }
            .forEach {
                val text = fragment.createOptionView(fragment.requireContext())
                text.id = ViewCompat.generateViewId()
                text.tag = it
                text.text = ResourceUtils.getString(fragment.requireContext(), it.labelRes)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).apply { setMargins(0, 0, 0, fragment.requireContext().dpToPx(5)) }
                // APPLE drops PEN and ETC and keeps LOWBATTERY. SAMSUNG drops only WIFI here. Any
                // other maker drops PEN and WIFI.
                var add = if (maker == PhoneMaker.APPLE) {
                    var a = true
                    if (text.tag == pe) a = false
                    if (text.tag == ct) a = false
                    if (text.tag == lb) a = true
                    a
                } else if (maker == PhoneMaker.SAMSUNG) {
                    when (text.tag) {
                        wi -> false
                        else -> true
                    }
                } else {
                    when (text.tag) {
                        pe -> false
                        wi -> false
                        else -> true
                    }
                }
                // Every non-APPLE maker also loses ACCOUNT and LOWBATTERY. For example, SAMSUNG
                // ends without WIFI, ACCOUNT and LOWBATTERY, while ETC ends without PEN, WIFI,
                // ACCOUNT and LOWBATTERY.
                if (maker != PhoneMaker.APPLE) {
                    if (text.tag == ac) add = false
                    if (text.tag == lb) add = false
                }
                if (add) {
                    // Each kept view is parented by layoutFaulty and then referenced by the flow.
                    b.layoutEstimate.layoutFaulty.addView(text)
                    bin.addView(text)
                }
            }
        val ma = estimate.malfunctions
        // Marks each referenced option as selected and bold when it is among the malfunctions. Ids
        // the lookup cannot find are skipped.
        bin.referencedIds.forEach {
            val text = b.root.findChild<JgTextView>(it) ?: return@forEach
            val t = text.tag
            text.isSelected = ma.contains(t)
            if (ma.contains(t))
                text.setTypeface(text.typeface, Typeface.BOLD)
            // The ETC notice shows exactly when ETC is among the malfunctions. It is reassigned on
            // every iteration with the same result.
            b.layoutEstimate.tvEtcNotice.visibility = if (ma.contains(ct))
                View.VISIBLE
            else View.GONE
        }
        b.layoutEstimate.layoutOpenedDetail.setVisibilityIfChanged(if (unopen) View.GONE else View.VISIBLE)
        val v = estimate.picUrls
        val ll = b.layoutEstimate.layoutPhotos
        // Thumbnails are rebuilt from picUrls on each bind. Each is tagged with its index, shares
        // a click listener over the full url list, and has equal weight, so the thumbnails split
        // the row width.
        ll.removeAllViews()
        v.forEachIndexed { i, url ->
            val tv = ThumbSquareView(fragment.requireContext(), null)
            tv.tag = i
            tv.load(url)
            val pad = fragment.requireContext().dpToPx(4)
            tv.setPadding(pad, 0, pad, 0)
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { weight = 1F }
            tv.setOnClickListener(FilterClickListener(v, fragment))
            ll.addView(tv, params)
        }
        b.layoutEstimate.layoutPhotoGroup.setVisibilityIfChanged(if (pic) View.VISIBLE else View.GONE)
        // The detail block hides only for an unopened phone with no photos. An unopened phone with
        // two photos still shows it, with the opened-detail part hidden.
        b.layoutEstimate.layoutDetail.setVisibilityIfChanged(if (unopen && !pic) View.GONE else View.VISIBLE)
    }

}
