package unnamed;

/** Event code map of AkamaiPlayerWrapperOld, used to turn its error events into MediaPlayer error codes. */
public class AkamaiErrorCodeMap extends AkamaiCodeMap {
}
