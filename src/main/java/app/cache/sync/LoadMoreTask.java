/*
 * Starts one 20-message page load on a ChannelController, guarded by a busy flag per direction.
 * PREVIOUS uses prevLoading and filterBuilder.build(false); NEXT uses nextLoading and build(true);
 * loadMessages receives the same boolean. Any other direction does nothing.
 */
package app.cache.sync;

import app.chat.ResultConverter;
import app.util.ResourceUtils;

public class LoadMoreTask implements Runnable {
    public final ChannelController controller;
    public final ChannelController.LoadDirection direction;
    public final ResultConverter callback;

    public LoadMoreTask(ChannelController controller, ChannelController.LoadDirection direction, ResultConverter callback) {
        this.controller = controller;
        this.direction = direction;
        this.callback = callback;
    }

    @Override
    public void run() {
        MessageFilter loadingFilter;
        if (this.direction == ChannelController.LoadDirection.PREVIOUS) {
            // A load already running in this direction is refused: the callback, if present, gets
            // FALSE with error 810200 through AppConfig.post, and the flag stays as it is.
            if (this.controller.prevLoading) {
                AppConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.handleResult(Boolean.FALSE, ResourceUtils.createError(810200));
                        }
                    }
                });
                return;
            }
            // Set before loadMessages starts, so another LoadMoreTask for this direction is
            // refused meanwhile; this task never clears it.
            this.controller.prevLoading = true;
            loadingFilter = this.controller.filterBuilder.build(false);

            this.controller.loadMessages(false, 20, loadingFilter, this.callback);
        } else if (this.direction == ChannelController.LoadDirection.NEXT) {
            if (this.controller.nextLoading) {
                AppConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.handleResult(false, ResourceUtils.createError(810200));
                        }
                    }
                });
                return;
            }
            this.controller.nextLoading = true;
            loadingFilter = this.controller.filterBuilder.build(true);

            this.controller.loadMessages(true, 20, loadingFilter, this.callback);
        }
    }

}
