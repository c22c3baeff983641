package com.dratatec.nasigoreng;

/**
 * affordable is true when the inventory has a count or refCount above zero. inventory must be
 * non-null.
 */
public class Objective {

    String title;
    String description;
    String key;
    String iconPath;
    int progress;
    int reward;
    int level;
    int goal;
    boolean affordable;
    HouseItem inventory;

    public Objective(String iconPath, String title, String description,
                     int reward, int level, int goal, String key, HouseItem inventory) {
        this.title = title;
        this.description = description;
        this.iconPath = iconPath;
        this.reward = reward;
        this.level = level;
        this.goal = goal;
        this.key = key;
        this.affordable = inventory.getCount() > 0 || inventory.getRefCount() > 0;
        this.inventory = inventory;
    }

    /**
     * Not refreshed automatically; call this after the inventory changes.
     */
    public void updateAffordable() {
        this.affordable = inventory.getCount() > 0 || inventory.getRefCount() > 0;
    }

    /**
     * Progress past the goal still counts as complete.
     */
    public boolean isComplete() {
        return progress >= goal;
    }
}
