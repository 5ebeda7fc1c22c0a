/*
 * Checks getUpcoming against a local MockWebServer: the call must hit /upcoming, and Gson must
 * turn a two-element JSON array into two models.
 */
package radio.doxa.estereocom.webservices;

import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import radio.doxa.estereocom.model.RadioUpcomingModel;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

public class APIInterfaceTest {

    @Test
    public void getUpcomingRequestsItsEndpointAndParsesTheList() throws Exception {
        MockWebServer server = new MockWebServer();
        // RadioUpcomingModel declares no fields, so Gson ignores the title keys and only the
        // element count is checked.
        server.enqueue(new MockResponse().setBody("[{\"title\":\"Morning\"},{\"title\":\"Evening\"}]"));
        server.start();
        try {
            APIInterface api = new Retrofit.Builder().baseUrl(server.url("/"))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(APIInterface.class);
            List<RadioUpcomingModel> upcoming = api.getUpcoming().execute().body();
            assertEquals(2, upcoming.size());
            assertEquals("/upcoming", server.takeRequest().getPath());
        } finally {
            // This sits in finally so the server's port is released even when an assertion fails.
            server.shutdown();
        }
    }
}
