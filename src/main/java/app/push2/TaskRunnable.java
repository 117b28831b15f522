/*
 * One RxJava Action class serves eleven callers. Each constructor stores a target, a payload and a
 * fixed type code from 0 to 10. run() switches on that code, casts target and payload back to the
 * types that constructor accepted, and acts on the target with the payload. Most branches set
 * fields on view models or account state and hand values to their subjects; some also write the
 * payload into a CacheRegistry cache. Only the pairing between constructor and case keeps the
 * casts valid.
 */
package app.push2;

import android.app.Notification;

import com.velveto.dealer.data.auth.AuthTokenEntity;
import com.velveto.dealer.fcm.MessagingService;
import com.velveto.dealer.fcm.NotificationHelper;

import app.util.CoreUtilsKt;

import app.account.AccountState;
import app.account.AccountStateHolder;
import app.account2.AccountInfo;
import app.apply.ApplyViewModel;
import app.auth.AuthTokenRepository;
import app.auth.UserTokenTemp;
import app.autochat.AutoChatModel;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.damage.FilterViewModel;
import app.deal.DealData;
import app.syvavan.SyvaVanViewModel;
import app.dealer.DealerInfo;
import app.estimate.DataEstimate;
import app.estimate2.DealViewModel;
import app.ui.login.LoginViewModel;
import app.userprofile.ProfileInfoViewModel;
import deal.review.DataReview;
import ui.review.ReviewViewModel;

import io.reactivex.rxjava3.functions.Action;

// 按 type 执行不同的回调逻辑
public final class TaskRunnable implements Action {

    // 状态字段（用于区分具体业务逻辑）
    public final int type;

    /**
     * Declared as Object so one class can hold any target; run() relies on type to cast it back,
     * and a mismatched pairing would fail with ClassCastException.
     */
    public final Object target; // 持有目标对象（可以是任意类型）
    public final Object payload; // 传递的数据（根据 type 进行类型转换）

    // 适用于 MessagingService 的构造函数
    public TaskRunnable(MessagingService messagingService, Notification notification) {
        // Each constructor fixes type to the code of the run() case that matches its argument
        // types; a new constructor needs its own code and its own case.
        this.type = 0;
        this.target = messagingService;
        this.payload = notification;
    }

    public TaskRunnable(AccountState target, AccountInfo info) {
        this.type = 1;
        this.target = target;
        this.payload = info;
    }

    public TaskRunnable(AccountStateHolder target, AccountInfo info) {
        this.type = 2;
        this.target = target;
        this.payload = info;
    }

    public TaskRunnable(AutoChatModel target, DealerInfo info) {
        this.type = 3;
        this.target = target;
        this.payload = info;
    }

    public TaskRunnable(ApplyViewModel applyViewModel, DealerInfo info) {
        this.type = 4;
        this.target = applyViewModel;
        this.payload = info;
    }

    public TaskRunnable(FilterViewModel filterViewModel, DealerInfo info) {
        this.type = 5;
        this.target = filterViewModel;
        this.payload = info;
    }

    public TaskRunnable(SyvaVanViewModel target, DealerInfo info) {
        this.type = 6;
        this.target = target;
        this.payload = info;
    }

    public TaskRunnable(DealViewModel target, DataEstimate estimate) {
        this.type = 7;
        this.target = target;
        this.payload = estimate;
    }

    public TaskRunnable(LoginViewModel target, String token) {
        this.type = 8;
        this.target = target;
        this.payload = token;
    }

    public TaskRunnable(ProfileInfoViewModel target, DealerInfo info) {
        this.type = 9;
        this.target = target;
        this.payload = info;
    }

    public TaskRunnable(ReviewViewModel target, DataReview review) {
        this.type = 10;
        this.target = target;
        this.payload = review;
    }

    @Override
    public final void run() {
        MessagingService messagingService;
        Notification notification;

        AccountState accountState;
        AccountInfo accountInfo;

        AccountStateHolder accountStateHolder;
        AutoChatModel autoChatModel;
        Integer autoChatEnabled;
        String autoChatMessage;

        ApplyViewModel applyViewModel;
        FilterViewModel filterViewModel;

        SyvaVanViewModel syvaVanViewModel;
        DealerInfo dealerInfo;

        DealViewModel dealViewModel;
        DataEstimate dataEstimate;

        LoginViewModel loginViewModel;
        String token;

        ProfileInfoViewModel profileInfoViewModel;

        ReviewViewModel reviewViewModel;
        DataReview dataReview;

        ItemCache itemCache;


        // There is no default case, so any code outside 0 to 10 makes run() return without effect.
        switch (type) {
            case 0:
                messagingService = (MessagingService) target;
                notification = (Notification) payload;
                // 以 ID 0 显示通知
                NotificationHelper.showNotification(messagingService, 0, notification);
                break;

            case 1:
                // 记录账户信息的原始值与当前值，并发布账户信息
                accountState = (AccountState) target;
                accountInfo = (AccountInfo) payload;
                // Each original/current pair starts out equal.
                accountState.originalName = accountInfo.getName();
                accountState.name = accountInfo.getName();
                accountState.originalPhone = accountInfo.getPhone();
                accountState.phone = accountInfo.getPhone();
                // infoSubject.i receives accountInfo only after all four fields are set.
                accountState.infoSubject.i(accountInfo);
                break;

            case 2:
                // 保存账户信息副本，并发布账户信息
                accountStateHolder = (AccountStateHolder) target;
                accountInfo = (AccountInfo) payload;
                // Mask 32767 sets all 15 bits, one per parameter, so every field comes from
                // accountInfo and the 0L and null arguments are ignored. The holder keeps a
                // shallow copy, while infoSubject gets the original object.
                accountStateHolder.accountInfo = AccountInfo.copy$default(accountInfo, 0L, null, null, null, null,
                        null, null, 0L, 0L, null, null, null, 0L, null, null, 32767);
                accountStateHolder.infoSubject.i(accountInfo);
                break;
            case 3:
                // 保存经销商信息副本，发布自动聊天设置并写入缓存
                autoChatModel = (AutoChatModel) target;
                dealerInfo = (DealerInfo) payload;
                // Mask Integer.MAX_VALUE sets all 31 bits, one per parameter, so this is a shallow
                // copy of dealerInfo; the same copy call recurs in cases 4, 5, 6 and 9.
                autoChatModel.dealerInfo = DealerInfo.copy$default(dealerInfo, 0L, 0L, null, null, null, null, null,
                        null, 0.0F, 0L,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, Integer.MAX_VALUE);
                autoChatEnabled = autoChatModel.dealerInfo.getAutoChatEnabled();
                // Nulls are replaced, enabled by 0 and message by an empty string, so the two
                // subjects below never receive null.
                autoChatModel.autoChatEnabled = autoChatEnabled == null ? Integer.valueOf(0) : autoChatEnabled;
                autoChatMessage = autoChatModel.dealerInfo.getAutoChatMessage();
                autoChatModel.autoChatMessage = autoChatMessage == null ? "" : autoChatMessage;
                autoChatModel.enabledSubject.i(autoChatModel.autoChatEnabled);
                autoChatModel.messageSubject.i(autoChatModel.autoChatMessage);
                // The cache gets the original dealerInfo, not the copy; the write is skipped when
                // CacheRegistry holds no cache for DealerInfo.
                itemCache = CacheRegistry.get(DealerInfo.class);
                if (itemCache != null) {
                    itemCache.put(dealerInfo, true);
                }
                break;

            case 4:
                // 保存经销商信息副本
                applyViewModel = (ApplyViewModel) target;
                dealerInfo = (DealerInfo) payload;
                // Stores a shallow copy as in case 3, with no subject calls and no cache write.
                applyViewModel.dealerInfo = DealerInfo.copy$default(dealerInfo, 0L, 0L, null, null, null, null, null,
                        null, 0.0F, 0L,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, Integer.MAX_VALUE);
                break;
            case 5:
                // 保存经销商信息副本
                filterViewModel = (FilterViewModel) target;
                dealerInfo = (DealerInfo) payload;
                filterViewModel.dealerInfo = DealerInfo.copy$default(dealerInfo, 0L, 0L, null, null, null, null, null,
                        null, 0.0F, 0L,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, Integer.MAX_VALUE);
                break;

            case 6:
                // 保存经销商信息副本并写入缓存
                syvaVanViewModel = (SyvaVanViewModel) target;
                dealerInfo = (DealerInfo) payload;
                syvaVanViewModel.dealerInfo = DealerInfo.copy$default(dealerInfo, 0L, 0L, null, null, null, null,
                        null, null, 0.0F, 0L,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, Integer.MAX_VALUE);
                // Same cache write as case 3: the original object goes in, and only if a
                // DealerInfo cache is registered.
                itemCache = CacheRegistry.get(DealerInfo.class);
                if (itemCache != null) {
                    itemCache.put(dealerInfo, true);
                }
                break;

            case 7:
                // 记录报价并发布，同时缓存其交易数据
                dealViewModel = (DealViewModel) target;
                dataEstimate = (DataEstimate) payload;
                dealViewModel.estimateId = dataEstimate.getId();
                dealViewModel.estimateSubject.i(dataEstimate);
                // Both subjects get the same DataEstimate instance.
                dealViewModel.estimateUpdateSubject.i(dataEstimate);
                // The cache is looked up for DealData and receives the deal nested in the
                // estimate, not the estimate itself.
                itemCache = CacheRegistry.get(DealData.class);
                if (itemCache != null) {
                    itemCache.put(dataEstimate.getDeal(), true);
                }
                break;

            case 8:
                //保存用户登录信息
                loginViewModel = (LoginViewModel) target;
                token = (String) payload;
                // 已登录时更新令牌，否则缓存临时令牌
                if (loginViewModel.isLoggedIn()) {
                    AuthTokenRepository repository = AuthTokenRepository.INSTANCE;
                    // Mask 1 marks only the first parameter as defaulted. The copy therefore keeps
                    // the stored entity's first field and replaces the second with token, so a
                    // stored entity with the old token becomes one with the same first field and
                    // the new token.
                    repository.save(AuthTokenEntity.copy$default((AuthTokenEntity) repository.get(), 0L, token, 1),
                            false);
                } else {
                    // Here the token is kept only in the UserTokenTemp cache; if CacheRegistry has
                    // no such cache, the token is dropped.
                    UserTokenTemp tokenTemp = new UserTokenTemp(token);
                    itemCache = CacheRegistry.get(UserTokenTemp.class);
                    if (itemCache != null) {
                        itemCache.put(tokenTemp, false);
                    }
                }
                break;

            case 9:
                // 发布经销商信息副本
                profileInfoViewModel = (ProfileInfoViewModel) target;
                dealerInfo = (DealerInfo) payload;
                // Only the copy is passed on; the view model keeps no field of its own for it.
                profileInfoViewModel.dealerSubject.i(DealerInfo.copy$default(dealerInfo, 0L, 0L, null, null, null,
                        null, null, null, 0.0F, 0L,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, Integer.MAX_VALUE));
                break;

            case 10:
                // 发布评论数据
                reviewViewModel = (ReviewViewModel) target;
                dataReview = (DataReview) payload;
                // The review goes through CoreUtilsKt.wrap before reaching reviewSubject; nothing
                // is stored on the view model.
                reviewViewModel.reviewSubject.i(CoreUtilsKt.wrap(dataReview));
                break;
        }
    }

}
