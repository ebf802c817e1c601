package io.fun.groo.plugin.base.entity;

/**
 * Ad constants.
 */
public class AdConstants {
    /**
     * Load state of a reward video slot.
     */
    public enum RewardLoadState {
        INIT, LOADING, CACHED, LOAD_FAILED
    }
}
