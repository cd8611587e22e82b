/*
 * Holds eleven public empty short arrays. Being zero-length, none can have its contents changed,
 * so one shared instance can be used instead of allocating a new one.
 */
package app.startup;

public final class EmptyShortArrays {
	public static final short[] emptyShortsA = {};

	public static final short[] emptyShortsB = {};
        public static final short[] emptyShortsC = {};
        public static final short[] emptyShortsD = {};
        public static final short[] emptyShortsE = {};
    public static final short[] emptyShortsF = {};

    public static final short[] emptyShortsG = {};

    public static final short[] emptyShortsH = {};

    public static final short[] emptyShortsI = {};

    public static final short[] emptyShortsJ = {};

    public static final short[] emptyShortsK = {};
}
