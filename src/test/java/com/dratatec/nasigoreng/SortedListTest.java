package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;

import com.dratatec.engine.graphics.Camera;

import org.junit.Test;

public class SortedListTest {
    private static PositionedItem at(float y) {
        PositionedItem item = new PositionedItem() {
            @Override
            protected void draw(Camera camera) {
            }
        };
        item.posY = y;
        return item;
    }

    @Test
    public void sortPutsFartherFeetFirstAndKeepsTiesInOrder() {
        SortedList<PositionedItem> list = new SortedList<>();
        PositionedItem near = at(900), far = at(300), tieA = at(600), tieB = at(600);
        list.add(near);
        list.add(tieA);
        list.add(far);
        list.add(tieB);
        list.sort();
        assertEquals(java.util.Arrays.asList(far, tieA, tieB, near), list);
    }
}
