package radio.doxa.estereocom.model;

import java.io.Serializable;

/*One entry of the schedule service's answer; it travels to HomeActivity as it came*/
public class RadioScheduleModel implements Serializable {
}
