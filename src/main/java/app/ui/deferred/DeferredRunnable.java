/*
 * A Runnable that carries one of four deferred actions, chosen by the constructor and stored as
 * kind along with the target and argument it needs. run dispatches on kind: 0 invokes a function
 * on a view, 1 loads an image preview into a ScaleImageView, and 2 finishes a scheduled job. Any
 * other value updates a RadialPickerLayout's selection. Each case casts target and argument back
 * to the types its matching constructor stored.
 */
package app.ui.deferred;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.h_2;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velveto.dealer.widget.ScaleImageView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.f_2;

import executors.ImageDefaults;

import app.binding.ContentStateBinding;

import runtime.Intrinsics;

import lambda.Function1;

import views.ViewPostAction;

import app.ui.headup.SubsamplingImageTarget;

public final class DeferredRunnable implements Runnable {
    public final Object argument;
    public final Object target;

    // Selects which deferred action run() performs
    public final int kind;

    public DeferredRunnable(Function1 action, View view) {
        kind = 0;
        target = action;
        argument = view;
    }

    public DeferredRunnable(ScaleImageView scaleImageView, Uri originalUri) {
        kind = 1;
        target = scaleImageView;
        argument = originalUri;
    }

    public DeferredRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        kind = 2;
        target = jobInfoSchedulerService;
        argument = jobParameters;
    }

    public DeferredRunnable(RadialPickerLayout v, Boolean[] bArr) {
        kind = 3;
        target = v;
        argument = bArr;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // These casts hold only because kind 0 is set solely by the constructor that takes
                // a Function1 and a View.
                Function1 action = (Function1) target;
                View this_actionWhenAttached = (View) argument;
                Intrinsics.checkNotNullParameter(action, "$action");
                Intrinsics.checkNotNullParameter(this_actionWhenAttached, "$this_actionWhenAttached");
                action.invoke(this_actionWhenAttached);
                return;
            case 1:
                ScaleImageView this_openPreview = (ScaleImageView) target;
                Uri originalUri = (Uri) argument;
                int i = ScaleImageView.defaultValue;
                Intrinsics.checkNotNullParameter(this_openPreview, "this$0");
                ContentStateBinding binding = this_openPreview.binding;
                // The binding's overlay view is taken as the image and its content view as the
                // progress bar; the casts throw if the layout differs.
                SubsamplingScaleImageView image = (SubsamplingScaleImageView) binding.overlay;
                ContentLoadingProgressBar progress = (ContentLoadingProgressBar) binding.content;
                progress.post(new ViewPostAction(progress, 3));
                // The same URI is loaded twice. The second request becomes request.L, and
                // request.K is then called with a SubsamplingImageTarget wrapping the image, the
                // request itself and ImageDefaults.EXECUTOR.
                h_2 request = this_openPreview.loadImage(originalUri);
                h_2 thumbnailRequest = this_openPreview.loadImage(originalUri);
                request.L = thumbnailRequest;
                request.K(new SubsamplingImageTarget(image), null, request, ImageDefaults.EXECUTOR);
                return;
            case 2:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters it = (JobParameters) argument;
                int i2 = JobInfoSchedulerService.e;
                // Passing false tells the job scheduler the job is finished and needs no
                // reschedule.
                jobService.jobFinished(it, false);
                return;
            default:
                RadialPickerLayout pickerLayout = (RadialPickerLayout) target;
                Boolean[] argArr = (Boolean[]) argument;
                // The picker sets z, computes g with b from B and the first flag, refines g with e
                // for the item showing, then passes the final g to d and to the listener i. Only
                // argArr[0] is read, so the array needs at least one entry.
                pickerLayout.z = true;
                pickerLayout.g = pickerLayout.b(pickerLayout.B, argArr[0], false);
                pickerLayout.g = pickerLayout.e(pickerLayout.g, pickerLayout.getCurrentItemShowing());
                pickerLayout.d(pickerLayout.g, true, pickerLayout.getCurrentItemShowing());
                ((f_2) pickerLayout.i).u(pickerLayout.g);
                return;
        }
    }
}
