package radio.doxa.estereocom;

/*Change the base and endpoint url for respective functionality*/
public class AppController {

    /*App Streaming Url*/
    public static final String STREAMING_URL = "http://203.0.113.10:8012/";

    /*Website url*/
    public static final String WEBSITE_URL = "";

    /*For getting the streaming url dynamically from external server*/
    public static final String GET_STREAMING_URL_SERVICE_BASE_URL = "";
    /**
     * The splash screen calls the streaming URL service only when both this and its base URL are
     * non-empty; otherwise it uses STREAMING_URL.
     */
    public static final String GET_STREAMING_URL_SERVICE_ENDPOINT = "";

    /*For getting the current schedule details*/
    public static final String GET_SCHEDULE_SERVICE_BASE_URL = "";
    public static final String GET_SCHEDULE_SERVICE_ENDPOINT = "";

    /*For getting the upcoming schedule details*/
    public static final String GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL = "";
    /**
     * This has a value, but the upcoming service is still skipped while its base URL is empty.
     */
    public static final String GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT = "upcoming";

    /*App language (e.g. en, fr, etc..)*/
    public static final String LANGUAGE = "en";
}
