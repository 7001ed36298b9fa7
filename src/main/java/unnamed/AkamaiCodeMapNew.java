package unnamed;

/** Event code map of AkamaiPlayerWrapperNew; the newer player fires the same codes. */
public class AkamaiCodeMapNew extends AkamaiCodeMap {
}
