/*
 * Builds Retrofit clients for the three services, each on the base URL that AppController gives
 * it, with Gson turning JSON bodies into model objects.
 */
package radio.doxa.estereocom.webservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import radio.doxa.estereocom.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*A Retrofit for each service, on its base url from AppController*/
public class APIClient {

    public static Retrofit getRadioUrl() {
        return getClient(AppController.GET_STREAMING_URL_SERVICE_BASE_URL);
    }

    public static Retrofit getRadioSchedule() {
        return getClient(AppController.GET_SCHEDULE_SERVICE_BASE_URL);
    }

    public static Retrofit getRadioUpcomingPrograms() {
        return getClient(AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL);
    }

    /**
     * Every call makes a new Retrofit and Handler, and nothing is cached. Retrofit rejects a base
     * URL whose path does not end in a slash.
     */
    private static Retrofit getClient(String baseUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does itself on a device.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // post always queues behind other main-thread work, so a callback never
                        // runs inside the stack frame that delivered the response.
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
