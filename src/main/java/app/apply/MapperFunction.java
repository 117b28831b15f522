/*
 * Maps one upstream value to the next step of a deal-list stream, with kind choosing between two
 * mappings. Kind 0 turns AuthData into a Completable that runs a TaskRunnable for the cached
 * dealer, or fails when the cache table or the dealer is missing. Any other kind turns an Integer
 * into a getDeals request. Its filter arguments are rebuilt from DealFilterPrefs on every call,
 * and the owner's dealer work areas are used when no preferred areas are saved. Multi-value
 * filters are sent as "in:" followed by comma-joined codes, and empty selections become empty
 * strings.
 */
package app.apply;

import android.util.Log;

import app.push2.TaskRunnable;
import app.api.DealApi;
import app.auth.AuthData;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.deal.DealType;
import app.dealer.AreaFilterKt;
import app.dealer.DealerInfo;
import app.deal2.DealStatus;
import app.deal2.DealStatusQueryKt;
import app.error.EntityException;
import app.estimate.DataBrokenScratch;
import app.estimate.FaultyFeature;
import app.estimate.DataMemory;
import app.network.ApiFactory;
import app.settings.DealFilterPrefs;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import app.settings.*;

public final class MapperFunction implements Function<Object, Object> {

    /**
     * owner supplies the dealer and the selected tab in the default branch and is handed to
     * TaskRunnable in kind 0; kind is fixed at construction and picks the branch in apply.
     */
    public final ApplyViewModel owner;
    public final int kind;

    public MapperFunction(ApplyViewModel applyViewModel, int i) {
        this.kind = i;
        this.owner = applyViewModel;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            // Each outcome is wrapped in Completable: a missing cache table, a missing dealer, or a
            // TaskRunnable for the dealer that was found.
            case 0: {
                Completable actionObservable;
                ApplyViewModel this$0 = this.owner;
                AuthData authData = (AuthData)o;
                // Both checks throw if the owner or the emitted value is null, before any cache
                // lookup happens.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(authData, "it");
                ItemCache<DealerInfo> itemCache = CacheRegistry.find(DealerInfo.class);
                if (itemCache == null) {
                    EntityException.CacheTableException cacheTableException = EntityException.cacheTableException(DealerInfo.class);
                    actionObservable = Completable.error(cacheTableException);
                } else {
                    // The dealer is looked up in the DealerInfo cache by the uid of the incoming
                    // auth data, not by the one stored through AuthDataLoader.
                    DealerInfo dealerInfo = (DealerInfo)itemCache.get(authData.getUid());
                    if (dealerInfo == null) {
                        EntityException.EntityNotFoundException notFoundException = EntityException.entityNotFoundException(DealerInfo.class);
                        actionObservable = Completable.error(notFoundException);
                    } else {
                        TaskRunnable taskRunnable = new TaskRunnable(this$0, dealerInfo);
                        actionObservable = Completable.fromAction(taskRunnable);
                    }
                }
                return actionObservable;
            }
            default: {
                ApplyViewModel this$0 = this.owner;
                Integer integer = (Integer)o;
                // ALL is held here so the faulty-damage step below can tell a lone ALL selection
                // apart from specific features.
                FaultyFeature faultyFeature = FaultyFeature.ALL;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(integer, "it");
                // The defaults come from the owner's dealer work areas; saved hope areas, when
                // there are any, replace both the city and the district values.
                List collection = DealFilterPrefs.INSTANCE.loadHopeAreas();
                String workCity = AreaFilterKt.cityFilter(this$0.getDealerInfo().getWorkAreas());
                String workDistrict = AreaFilterKt.districtFilter(this$0.getDealerInfo().getWorkAreas());
                if (!collection.isEmpty()) {

                    // mapNotNull drops areas whose mapper yields null, and the limit of -1 means
                    // the join is never truncated, so areas mapping to codes A and B give in:A,B.
                    workCity = "in:" + SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(collection), CityValueMapperKt.getCityValueMapper()), ",", "", "", -1, "...", null);

                    Intrinsics.checkNotNullExpressionValue(workCity, "StringBuilder().apply(builderAction).toString()");

                    workDistrict = "in:" + SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(collection), DistrictNameMapperKt.getDistrictNameMapper()), ",", "", "", -1, "...", null);

                    Intrinsics.checkNotNullExpressionValue(workDistrict, "StringBuilder().apply(builderAction).toString()");
                }
                // The same saved maker list drives both makerId and series through different
                // mappers, so the two are always set or cleared together.
                collection = DealFilterPrefs.INSTANCE.loadPhoneMakers();
                String series;
                String makerId;
                if (!collection.isEmpty()) {
                    String text = "in:" + SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(collection), MakerValueMapperKt.getMakerValueMapper()), ",", "", "", -1, "...", null);
                    Intrinsics.checkNotNullExpressionValue(text, "StringBuilder().apply(builderAction).toString()");
                    series = "in:" + SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(collection), SeriesValueMapperKt.getSeriesValueMapper()), ",", "", "", -1, "...", null);
                    Intrinsics.checkNotNullExpressionValue(series, "StringBuilder().apply(builderAction).toString()");
                    makerId = text;
                } else {
                    makerId = "";
                    series = "";
                }
                // Only the two ends of each saved range are sent, with no values between them
                // listed; for example, min code A and max code B give in:A,B.
                DataMemory memoryRange = DealFilterPrefs.INSTANCE.loadMemoryRange();
                String phoneMemory = "in:" + memoryRange.getMin().getCode() + "," + memoryRange.getMax().getCode();
                Intrinsics.checkNotNullExpressionValue(phoneMemory, "StringBuilder().apply(builderAction).toString()");
                DataBrokenScratch brokenScratchRange = DealFilterPrefs.INSTANCE.loadBrokenScratchRange();
                String phoneBrokenScratch = "in:" + brokenScratchRange.getMin().getCode() + "," + brokenScratchRange.getMax().getCode();
                Intrinsics.checkNotNullExpressionValue(phoneBrokenScratch, "StringBuilder().apply(builderAction).toString()");
                // Burn-in and LCD settings are single codes and, unlike the list filters, carry no
                // in: prefix.
                String damageBurnIn = DealFilterPrefs.INSTANCE.loadBurnInStatus().getCode();
                String damageLcd = DealFilterPrefs.INSTANCE.loadLcdDamage().getCode();
                collection = DealFilterPrefs.INSTANCE.loadFaultyDamages();
                String damageFaulty;
                if (!collection.isEmpty()) {
                    // A selection of only ALL is expanded to every other FaultyFeature value, so
                    // ALL itself is not sent in that case; any other non-empty selection is
                    // reloaded from prefs and mapped as saved.
                    boolean bl = collection.size() == 1 && collection.get(0) == faultyFeature;
                    if (bl) {
                        StringBuilder builder = new StringBuilder().append("in:");
                        FaultyFeature[] features = FaultyFeature.values();
                        ArrayList otherFeatures = new ArrayList<>();
                        int length = features.length;
                        int i = 0;
                        while (i < length) {
                            FaultyFeature feature = features[i];
                            i++;
                            if (feature != faultyFeature) {
                                otherFeatures.add(feature);
                            }
                        }
                        damageFaulty = builder.append(SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(otherFeatures), FaultyValueMapperKt.getFaultyValueMapper()), ",", "", "", -1, "...", null)).toString();
                        Intrinsics.checkNotNullExpressionValue(damageFaulty, "StringBuilder().apply(builderAction).toString()");
                    } else {
                        damageFaulty = "in:" + SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(DealFilterPrefs.INSTANCE.loadFaultyDamages()), FaultyValueMapperKt.getFaultyValueMapper()), ",", "", "", -1, "...", null);
                        Intrinsics.checkNotNullExpressionValue(damageFaulty, "StringBuilder().apply(builderAction).toString()");
                    }
                } else {
                    damageFaulty = "";
                }
                String isPicture;
                // A pictures list of exactly two entries sends an empty value; any other size is
                // joined without an in: prefix, so an empty list also yields an empty string.
                if (DealFilterPrefs.INSTANCE.loadPictures().size() == 2) {
                    isPicture = "";
                } else {
                    isPicture = SequencesKt.joinToString(SequencesKt.mapNotNull(CollectionsKt.asSequence(DealFilterPrefs.INSTANCE.loadPictures()), ItemValueMapperKt.getItemValueMapper()), ",", "", "", -1, "...", null);
                }
                // The sort order follows the tab currently selected on the owner.
                String orderBy = this$0.getSelectedTab().getCode();
                Log.d("DEV", "workCity = " + workCity + ", workDistrict = " + workDistrict + ", makerId = " + makerId + ", series = " + series + ", phoneMemory = " + phoneMemory);
                Log.d("DEV", "phoneBrokenScratch = " + phoneBrokenScratch + ", damageBurnIn = " + damageBurnIn + ", damageLcd = " + damageLcd + ", damageFaulty = " + damageFaulty + ", isPicture = " + isPicture + ", orderBy = " + orderBy);
                DealApi dealApi = ApiFactory.dealApi;
                Long l = null;
                // With no DealApi set, Kotlin's uninitialized-property exception is thrown for
                // deal; the throw null after it is never reached.
                if (dealApi != null) {
                    int intValue = integer;
                    AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                    // The incoming Integer is unboxed as the first argument, the uid is null when
                    // no auth data is stored, and only open statuses of sale-type deals are
                    // requested.
                    return dealApi.getDeals(intValue, workCity, workDistrict, makerId, series, phoneMemory, phoneBrokenScratch, damageBurnIn, damageLcd, damageFaulty, isPicture, orderBy,
                            authData != null ? Long.valueOf(authData.getUid()) : l,
                            DealStatusQueryKt.toInQueryValues(DealStatus.Companion.getOpenStatuses()), DealType.SALE.getCode(), 20);
                }
                Intrinsics.throwUninitializedPropertyAccessException("deal");
                throw null;
            }
        }
    }
}
