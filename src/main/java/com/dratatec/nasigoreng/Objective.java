package com.dratatec.nasigoreng;

/**
 * claimed is true when the trophy has a count or refCount above zero. trophy must be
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
    boolean claimed;
    HouseItem trophy;

    public Objective(String iconPath, String title, String description,
                     int reward, int level, int goal, String key, HouseItem trophy) {
        this.title = title;
        this.description = description;
        this.iconPath = iconPath;
        this.reward = reward;
        this.level = level;
        this.goal = goal;
        this.key = key;
        this.claimed = trophy.getCount() > 0 || trophy.getRefCount() > 0;
        this.trophy = trophy;
    }

    /**
     * Not refreshed automatically; call this after the trophy changes.
     */
    public void updateClaimed() {
        this.claimed = trophy.getCount() > 0 || trophy.getRefCount() > 0;
    }

    /**
     * Progress past the goal still counts as complete.
     */
    public boolean isComplete() {
        return progress >= goal;
    }
}
