package io.fun.groo.plugin.base.entity;

/**
 * One ad slot from the server config: the game's slot id, the ad network's slot id and a label.
 */
public class AdSlot {
    private String gameSlotId;
    private String pangolinSlotId;
    private String slotDetails;

    public String getGameSlotId() {
        return gameSlotId;
    }

    public void setGameSlotId(String gameSlotId) {
        this.gameSlotId = gameSlotId;
    }

    public String getPangolinSlotId() {
        return pangolinSlotId;
    }

    public void setPangolinSlotId(String pangolinSlotId) {
        this.pangolinSlotId = pangolinSlotId;
    }

    public String getSlotDetails() {
        return slotDetails;
    }

    public void setSlotDetails(String slotDetails) {
        this.slotDetails = slotDetails;
    }
}
