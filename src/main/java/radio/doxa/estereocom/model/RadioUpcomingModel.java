package radio.doxa.estereocom.model;

import java.io.Serializable;

/*One entry of the upcoming programs service's answer; it travels to HomeActivity as it came*/
public class RadioUpcomingModel implements Serializable {
}
