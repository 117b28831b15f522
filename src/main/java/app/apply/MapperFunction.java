package app.apply;

import android.util.Log;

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
import app.estimate.BrokenScratchRange;
import app.estimate.FaultyFeature;
import app.estimate.MemoryRange;
import app.network.ApiFactory;
import app.push2.TaskRunnable;
import app.settings.DealFilterPrefs;

import java.util.ArrayList;
import java.util.List;

import xb.c_2;

/**
 * Kind 0 expects AuthData and resolves the current dealer. Every other kind expects an Integer,
 * which becomes the first getDeals argument.
 */
public final class MapperFunction implements c_2 {

    public final ApplyViewModel owner;
    public final int kind;

    public MapperFunction(ApplyViewModel applyViewModel, int i) {
        this.kind = i;
        this.owner = applyViewModel;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            // Each outcome is wrapped in cc.d_2: a missing cache table, a missing dealer, or a
            // TaskRunnable for the dealer that was found.
            case 0: {
                cc.d_2 actionObservable;
                ApplyViewModel this$0 = this.owner;
                AuthData authData = (AuthData)o;
                u7.d_2.e(this$0, "this$0");
                u7.d_2.e(authData, "it");
                CacheRegistry cacheRegistry = CacheRegistry.INSTANCE;
                DealerInfo.class.isPrimitive();
                ItemCache<DealerInfo> itemCache = CacheRegistry.find(DealerInfo.class);
                if (itemCache == null) {
                    EntityException.CacheTableException cacheTableException = EntityException.cacheTableException(DealerInfo.class);
                    actionObservable = new cc.d_2(cacheTableException);
                } else {
                    DealerInfo dealerInfo = (DealerInfo)itemCache.get(authData.uid);
                    if (dealerInfo == null) {
                        EntityException.EntityNotFoundException notFoundException = EntityException.entityNotFoundException(DealerInfo.class);
                        actionObservable = new cc.d_2(notFoundException);
                    } else {
                        TaskRunnable taskRunnable = new TaskRunnable(this$0, dealerInfo);
                        actionObservable = new cc.d_2(taskRunnable);
                    }
                }
                return actionObservable;
            }
            default: {
                ApplyViewModel this$0 = this.owner;
                Integer integer = (Integer)o;
                FaultyFeature faultyFeature = FaultyFeature.ALL;
                u7.d_2.e(this$0, "this$0");
                u7.d_2.e(integer, "it");
                List collection = DealFilterPrefs.loadHopeAreas();
                // dealerInfo is read before the hope-area check, so it must be set even when saved
                // areas will replace these filters.
                String string2 = AreaFilterKt.cityFilter(this$0.dealerInfo.e());
                String name = AreaFilterKt.districtFilter(this$0.dealerInfo.e());
                // Saved hope areas override both city and district. For example, two areas give
                // "in:" followed by their two mapped values joined by one comma.
                if (!collection.isEmpty()) {

                    string2 = "in:" + fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(collection), BackgroundTask.INSTANCE)), ",", null, null, 0, null, null, 62);

                    u7.d_2.d(string2, "StringBuilder().apply(builderAction).toString()");

                    name = "in:" + fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(collection), LocalDatabase.INSTANCE)), ",", null, null, 0, null, null, 62);

                    u7.d_2.d(name, "StringBuilder().apply(builderAction).toString()");
                }
                collection = DealFilterPrefs.loadPhoneMakers();
                String string3;
                String string4;
                // With no saved makers, maker and series are both empty strings, so neither filter
                // applies.
                if (!collection.isEmpty()) {
                    String text = "in:" + fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(collection), UserProfileViewModel.INSTANCE)), ",", null, null, 0, null, null, 62);
                    u7.d_2.d(text, "StringBuilder().apply(builderAction).toString()");
                    string3 = "in:" + fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(collection), SeriesSelector.INSTANCE)), ",", null, null, 0, null, null, 62);
                    u7.d_2.d(string3, "StringBuilder().apply(builderAction).toString()");
                    string4 = text;
                } else {
                    string4 = "";
                    string3 = "";
                }
                MemoryRange memoryRange = DealFilterPrefs.loadMemoryRange();
                // The memory and scratch ranges are always sent, each as "in:" plus the min code,
                // a comma and the max code.
                String string5 = "in:" + memoryRange.min.code + "," + memoryRange.max.code;
                u7.d_2.d(string5, "StringBuilder().apply(builderAction).toString()");
                BrokenScratchRange brokenScratchRange = DealFilterPrefs.loadBrokenScratchRange();
                String arrStr = "in:" + brokenScratchRange.min.code + "," + brokenScratchRange.max.code;
                u7.d_2.d(arrStr, "StringBuilder().apply(builderAction).toString()");
                String string6 = DealFilterPrefs.loadBurnInStatus().code;
                String string7 = DealFilterPrefs.loadLcdDamage().code;
                collection = DealFilterPrefs.loadFaultyDamages();
                String string8;
                if (!collection.isEmpty()) {
                    // A selection holding only ALL is expanded to every other feature in
                    // declaration order; ALL itself is left out.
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
                        string8 = builder.append(fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(otherFeatures), ChatGroupChannelViewModel.INSTANCE)), ",", null, null, 0, null, null, 62)).toString();
                        u7.d_2.d(string8, "StringBuilder().apply(builderAction).toString()");
                    } else {
                        string8 = "in:" + fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(DealFilterPrefs.loadFaultyDamages()), FaultyDamageSelector.INSTANCE)), ",", null, null, 0, null, null, 62);
                        u7.d_2.d(string8, "StringBuilder().apply(builderAction).toString()");
                    }
                } else {
                    string8 = "";
                }
                String isPicture;
                // Exactly two picture choices means no filter, sent as an empty string. Other
                // sizes are joined without the "in:" prefix, and none also gives an empty string.
                if (DealFilterPrefs.loadPictures().size() == 2) {
                    isPicture = "";
                } else {
                    isPicture = fd.i_2.B(fd.i_2.A(new fd.j_2<>(qc.j_2.V(DealFilterPrefs.loadPictures()), ShowApplyDialogAction.INSTANCE)), ",", null, null, 0, null, null, 62);
                }
                String orderBy = this$0.sortOption.orderBy;
                Log.d("DEV", "workCity = " + string2 + ", workDistrict = " + name + ", makerId = " + string4 + ", series = " + string3 + ", phoneMemory = " + string5);
                Log.d("DEV", "phoneBrokenScratch = " + arrStr + ", damageBurnIn = " + string6 + ", damageLcd = " + string7 + ", damageFaulty = " + string8 + ", isPicture = " + isPicture + ", orderBy = " + orderBy);
                DealApi dealApi = ApiFactory.dealApi;
                Long l = null;
                // The uid is sent as null when there is no auth data. A null dealApi ends in throw
                // null, which throws NullPointerException.
                if (dealApi != null) {
                    int intValue = integer;
                    AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                    return dealApi.getDeals(intValue, string2, name, string4, string3, string5, arrStr, string6, string7, string8, isPicture, orderBy,
                            authData != null ? Long.valueOf(authData.uid) : l,
                            DealStatusQueryKt.toQueryFilter(DealStatus.Companion.defaults()), DealType.SALE.code, 20);
                }
                u7.d_2.m("deal");
                throw null;
            }
        }
    }
}
