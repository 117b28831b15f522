/*
 * An RxJava Action that copies a fetched page of items into a view model's list and then into the
 * shared cache. Each constructor fixes kind by the type of view model it receives. run casts
 * target and wrapper back by that kind: deals for ApplyViewModel and SyvaVanViewModel, reviews for
 * ProfileDataViewModel. The index is passed straight to setDistinctItems along with the new items.
 * The review branch caches the dealer attached to the reviews instead of the items.
 */
package app.apply;

import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.util.ExtensionsKt;
import app.deal.DealData;
import app.dealer.DealerInfo;
import app.syvavan.SyvaVanViewModel;
import deal.review.DataReviewWrapper;
import app.userprofile.ProfileDataViewModel;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperRunnable implements Action {
    public final Object target;
    public final int index;
    public final Object wrapper;
    /**
     * kind is 0, 1 or 2 according to the constructor used, and run relies on it to cast target and
     * wrapper back to the matching types.
     */
    public final int kind;

    public WrapperRunnable(ApplyViewModel applyViewModel, int i, DealData.DealList dealList) {
        this.kind = 0;
        this.target = applyViewModel;
        this.index = i;
        this.wrapper = dealList;
    }

    public WrapperRunnable(SyvaVanViewModel syvaVanViewModel, int i, DealData.DealList dealList) {
        this.kind = 1;
        this.target = syvaVanViewModel;
        this.index = i;
        this.wrapper = dealList;
    }

    public WrapperRunnable(ProfileDataViewModel profileDataViewModel, int i, DataReviewWrapper dataReviewWrapper) {
        this.kind = 2;
        this.target = profileDataViewModel;
        this.index = i;
        this.wrapper = dataReviewWrapper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ApplyViewModel this$0 = (ApplyViewModel)this.target;
                int i = this.index;
                DealData.DealList dealList = (DealData.DealList)this.wrapper;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(dealList, "$wrapper");
                // The view model's list is updated before the cache, so the list changes even when
                // no DealData cache is registered and the cache step is skipped.
                ExtensionsKt.setDistinctItems(this$0.getAppliedDeals(), i, dealList.getDeals());
                ItemCache<DealData> itemCache = CacheRegistry.find(DealData.class);
                if (itemCache != null) {
                    itemCache.putAll(dealList.getDeals(), true);
                    return;
                }
                break;
            }
            case 1: {
                SyvaVanViewModel this$0 = (SyvaVanViewModel)this.target;
                int i = this.index;
                DealData.DealList dealList = (DealData.DealList)this.wrapper;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(dealList, "$wrapper");
                // Same as the ApplyViewModel branch, but the page goes into the SyvaVanViewModel's
                // deal list.
                ExtensionsKt.setDistinctItems(this$0.getDeals(), i, dealList.getDeals());
                ItemCache<DealData> itemCache = CacheRegistry.find(DealData.class);
                if (itemCache != null) {
                    itemCache.putAll(dealList.getDeals(), true);
                    return;
                }
                break;
            }
            default: {
                ProfileDataViewModel this$0 = (ProfileDataViewModel)this.target;
                int i = this.index;
                DataReviewWrapper dataReviewWrapper = (DataReviewWrapper)this.wrapper;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(dataReviewWrapper, "$wrapper");
                ExtensionsKt.setDistinctItems(this$0.getReviewList(), i, dataReviewWrapper.getReviews());
                this$0.getReviewsData().i(this$0.getReviewList());
                // Reviews may arrive without dealer info; in that case, or when no DealerInfo
                // cache exists, nothing is cached.
                DealerInfo dealerInfo = dataReviewWrapper.getDealerInfo();
                if (dealerInfo != null) {
                    ItemCache<DealerInfo> itemCache = CacheRegistry.find(DealerInfo.class);
                    if (itemCache != null) {
                        itemCache.put(dealerInfo, true);
                        return;
                    }
                }
            }
        }
    }
}
