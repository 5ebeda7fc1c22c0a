/*
 * Carries the stream url from the service's JSON; with no setter, Gson fills the field by
 * reflection.
 */
package radio.doxa.estereocom.model;

import java.io.Serializable;

/*One entry of the streaming url service's answer*/
public class RadioURLModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
