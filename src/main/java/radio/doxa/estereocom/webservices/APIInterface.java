/*
 * Declares Retrofit GET calls, each parsing an endpoint's response into a model list; paths are
 * constants on AppController, and requests run only when executed or enqueued.
 */
package radio.doxa.estereocom.webservices;

import java.util.List;

import radio.doxa.estereocom.AppController;
import radio.doxa.estereocom.model.RadioScheduleModel;
import radio.doxa.estereocom.model.RadioURLModel;
import radio.doxa.estereocom.model.RadioUpcomingModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {

    /**
     * Relative paths resolve against the Retrofit instance's base URL.
     */
    @GET(AppController.GET_STREAMING_URL_SERVICE_ENDPOINT)
    Call<List<RadioURLModel>> getURL();

    @GET(AppController.GET_SCHEDULE_SERVICE_ENDPOINT)
    Call<List<RadioScheduleModel>> getSchedule();

    @GET(AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT)
    Call<List<RadioUpcomingModel>> getUpcoming();

}
