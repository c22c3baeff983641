/*
 * Process-wide singleton that holds two pools. One is a fixed set of ten floating texts that share
 * one money icon and are handed out by their active flag. The other is a list of recycled
 * villagers that obtain reuses by type id before it builds a new one. recycle puts a villager in
 * state 0, and obtain puts the one it returns in state 1.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

import java.util.LinkedList;

public class ObjectPool {

    public FloatingText[] pool;
    private LinkedList<Villager> recycled;
    private Texture moneyIcon;
    /**
     * Created when the class loads, so the money icon texture is loaded at that moment too.
     */
    private static ObjectPool instance = new ObjectPool();

    public static ObjectPool getInstance() {
        return instance;
    }

    private ObjectPool() {
        this.pool = new FloatingText[10];
        this.moneyIcon = new Texture("ui/p2_iconUang.png");
        for (int i = 0; i < pool.length; i++) {
            this.pool[i] = new FloatingText(moneyIcon);
        }
        this.recycled = new LinkedList<Villager>();
    }

    /**
     * Returns the first inactive text and marks it active, or null when all ten are active, so
     * callers must check; a text is free again once it is inactive.
     */
    public FloatingText acquire() {
        FloatingText ret = null;
        for (int i = 0; i < pool.length; i++) {
            if (!pool[i].isActive()) {
                ret = pool[i];
                ret.setActive(true);
                break;
            }
        }
        return ret;
    }

    public void renderAll(Camera camera) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].isActive()) {
                pool[i].draw(camera);
            }
        }
    }

    /**
     * After this call the caller must not keep using the villager, since obtain may hand it out
     * again.
     */
    public void recycle(Villager villager) {
        villager.setState(0);
        recycled.add(villager);
    }

    public Villager obtain(int villagerId) {
        Villager ret = null;
        // Linear search: the first recycled villager whose index matches the id is taken, then
        // removed from the list below.
        for (int i = 0; i < recycled.size(); i++) {
            if (recycled.get(i).index == villagerId) {
                ret = recycled.get(i);
                break;
            }
        }
        if (ret == null) {
            // With no recycled match, ids 1 to 6 each build a new villager of one class.
            switch (villagerId) {
                case 1: {
                    ret = new ChildWalker();
                } break;
                case 2: {
                    ret = new GirlVillager();
                } break;
                case 3: {
                    ret = new BallVillager();
                } break;
                case 4: {
                    ret = new StudentVillager();
                } break;
                case 5: {
                    ret = new TanteSprite();
                } break;
                case 6: {
                    ret = new UncleVillager();
                } break;

            }
        } else {
            recycled.remove(ret);
        }
        // Reused and new villagers both leave in state 1, the counterpart of the 0 set by recycle.
        ret.setState(1);
        return ret;
    }
}
