package bandwidth;

import java.util.ArrayList;

// The bitrate samples of a bandwidth estimate.
public final class SlidingPercentile {
    public final ArrayList samples = new ArrayList();
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}
