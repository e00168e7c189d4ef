/*
 * Base for the persisted sync jobs: it holds the injected Retrofit, session store, job manager and
 * event bus, and gives subclasses shared response checks. Subclasses call checkResponse after each
 * request, which turns a non-200 status into ErrorCodeException or SyncException. The job queue
 * then passes that throwable to shouldReRunOnThrowable, which picks cancel or exponential backoff
 * and, for one server code, starts a token refresh. The injected fields are transient, so accept
 * must run on each instance before onRun uses them.
 */
package cz.gartelix.babyjournal.jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.EmptyHolder;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.util.FileBodies;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.talsator.massdkandroid.AppUtils;
import cz.talsator.massdkandroid.HamburgerMenu;
import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.RestClient.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BaseSyncJob extends Job {

    /**
     * Transient, so it is left out when the job is serialized; it is used only to build the
     * converter for error bodies.
     */
    transient Retrofit retrofit;
    transient AuthInterceptor sessionStore;
    transient JobManager jobManager;
    transient EventBus eventBus;

    protected BaseSyncJob(Params params) {
        super(params);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable, int runCount, int maxRunCount) {
        // Default for any throwable not matched below: retry with a delay that grows with
        // runCount, starting from a 1000 ms base.
        RetryConstraint retry = RetryConstraint.createExponentialBackoff(runCount, 1000);
        if (throwable instanceof ErrorCodeException) {
            int code = ((ErrorCodeException) throwable).getErrorCode();
            switch (code) {
                case 100:
                case 20:
                case 300:
                    com.crashlytics.android.Crashlytics.log("JoyServerCode: " + code);
                    // These server codes stop the job instead of retrying it; the code is written
                    // to the crash log first.
                    retry = RetryConstraint.CANCEL;
                    break;
                case 10:
                    // The retry stays at backoff, so this job is also run again.
                    handleSessionExpired();
                    break;
            }
        }
        // A NullPointerException, such as a subclass reading a child that is missing, cancels the
        // job instead of retrying it.
        if (throwable instanceof NullPointerException) {
            retry = RetryConstraint.CANCEL;
        }
        return retry;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.d("BaseJob", "onCancel: reason " + cancelReason);
    }

    /**
     * Asks the REST API for a new token. On code 0, the access token saved in shared strings is
     * copied into the session store so later requests carry it. Any code other than 0, 10, 27 and
     * 256 changes nothing.
     */
    private void handleSessionExpired() {
        HamburgerMenu
                .createRestApi(getApplicationContext())
                .refreshToken(new ResultCallback() {
                    @Override
                    public void onResult(CallResult callResult) {
                        Integer code = callResult.getCode();
                        if (code == 0) {
                            sessionStore.setToken(AppUtils.getSavedString(getApplicationContext(),
                                    getApplicationContext().getString(R.string.sp_access_token)));
                        } else if (code == 10
                                || code == 27
                                || code == 256) {
                            // Token can't be refreshed: drop the stored session and stop all jobs
                            AppUtils.saveString(getApplicationContext(),
                                    getApplicationContext().getString(R.string.sp_token_type), "");
                            AppUtils.saveString(getApplicationContext(),
                                    getApplicationContext().getString(R.string.sp_access_token), "");
                            SyncManager.setDataUploadedAfterLogin(getApplicationContext(), false);
                            eventBus.post(new EmptyHolder());
                            // This clears the waiting jobs across the whole manager, not only the
                            // one that hit the expired session.
                            jobManager.clear();
                        }
                    }
                });
    }

    /**
     * Injects the base fields through the component; subclasses override it to call this and then
     * inject their own type.
     */
    public void accept(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Only status 200 passes. A 500 reads the error body and throws its server code, so
     * shouldReRunOnThrowable can act on it; any other status, such as 404, throws SyncException
     * and gets the default backoff. Example: a 500 whose body has code 300 throws
     * ErrorCodeException(300), which cancels the job.
     */
    protected void checkResponse(Response<?> response)
            throws ErrorCodeException, SyncException, IOException {
        switch (response.code()) {
            case 200:
                return;
            case 500:
                JoyResponse code = parseErrorBody(response);
                throw new ErrorCodeException(code.getCode());
            default:
                throw new SyncException();
        }
    }

    /**
     * Converts the error body to JoyResponse with the converter registered on Retrofit. With no
     * error body it returns code 0, which matches no case in shouldReRunOnThrowable and so leads
     * to backoff.
     */
    protected JoyResponse parseErrorBody(Response<?> response) throws IOException {
        Converter converter = retrofit
                .responseBodyConverter(JoyResponse.class, new Annotation[0]);
        final JoyResponse code;
        if (response.errorBody() == null) {
            code = new JoyResponse();
            code.setCode(0);
        } else {
            code = (JoyResponse) converter.convert(response.errorBody());
        }
        return code;
    }

    /**
     * Creates a timestamped temp file from the extension and prefix, writes the body into it, and
     * returns what FileBodies.writeBodyToFile returns.
     */
    protected String writeBodyToTempFile(
            okhttp3.ResponseBody body, String extension, String prefix) throws IOException {
        File tempFile = FileUtils.createTempFileWithTimestamp(
                getApplicationContext(),
                extension,
                prefix);
        return FileBodies.writeBodyToFile(body, tempFile);
    }

}
