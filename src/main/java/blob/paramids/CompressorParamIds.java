package blob.paramids;

/**
 * The parameter ids of a compressor insert under its base path: numbered on from the first id in
 * the order enable, type, attack, release, gain, threshold, ratio, knee, parallel, path A, path B,
 * then the extra parameters; an extra past the console's count has id 0 (absent).
 */
public class CompressorParamIds {
    private final String basePath;
    private final int firstId, extraCount;

    public CompressorParamIds(String basePath, int firstId, int extraCount) {
        this.basePath = basePath;
        this.firstId = firstId;
        // The ids are consecutive, so a compressor uses firstId through firstId + 10 + extraCount.
        this.extraCount = extraCount;
    }

    public String basePath() {
        return basePath;
    }

    public int enableId() {
        return firstId;
    }

    public int typeId() {
        return firstId + 1;
    }

    public int attackId() {
        return firstId + 2;
    }

    public int releaseId() {
        return firstId + 3;
    }

    public int gainId() {
        return firstId + 4;
    }

    public int thresholdId() {
        return firstId + 5;
    }

    public int ratioId() {
        return firstId + 6;
    }

    public int kneeId() {
        return firstId + 7;
    }

    public int parallelId() {
        return firstId + 8;
    }

    public int pathAId() {
        return firstId + 9;
    }

    public int pathBId() {
        return firstId + 10;
    }

    public int extraId(int index) {
        // firstId 100 with 2 extras: extras 0 and 1 are 111 and 112, extra 2 is 0.
        return index < extraCount ? firstId + 11 + index : 0;
    }
}
