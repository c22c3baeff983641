/*
 * A scrolling strip of messages. Messages are added first; layout then builds five labels side by
 * side, each showing a random message. drawTicker moves the labels left by 75 units per second of
 * frame time. Once a label has fully left on the left, it gets a new random message and is placed
 * after the others, so the strip keeps going. The shared background is drawn after the labels, at
 * y 107.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Label;

import java.util.LinkedList;

public class Ticker{

    private static Texture background;
    private float scrollOffset;
    private LinkedList<String> messages;
    private LinkedList<Label> items, expired;

    static{
        // Loaded once when the class is first used and shared by all tickers.
        background = new Texture("ui/uinasgor_h_tutupowntv.png");
    }

    public Ticker(){
        this.scrollOffset = 0f;
        this.messages = new LinkedList<String>();
        this.items 		= new LinkedList<Label>();
        this.expired 	= new LinkedList<Label>();
    }

    /**
     * Call after addMessage: each label picks a message at a random index from 0 to size-1, so the
     * list must not be empty. Each call appends five more labels.
     */
    public void layout(){
        //Setup label
        int offset = 40;
        for(int i=0; i<5; i++){
            Label nextLabel = null;
            if(i == 0){
                // Only the first label has no separator; the later ones, and every recycled label,
                // start with " | ".
                nextLabel = new Label(offset, 133, messages.get(GameContext.getInstance().randomInt(0, messages.size()-1)),	Session.getInstance().boldFont, 0, 30);
            }else{
                nextLabel = new Label(offset, 133, " | " + messages.get(GameContext.getInstance().randomInt(0, messages.size()-1)),	Session.getInstance().boldFont, 0, 30);
            }
            items.add(nextLabel);
            // Labels start at x 40, and each one begins where the previous one ends.
            offset += nextLabel.getWidth();
        }
    }

    public void addMessage(String message){
        this.messages.add(message);
    }

    public void drawTicker(Camera camera){
        int dx = 0;
        this.scrollOffset += 75f * BaseActivity.deltaTime;
        // Fractional movement builds up until it reaches 1. Then the whole part is applied and the
        // fraction is kept: 0.6 + 0.6 = 1.2 moves 1 and keeps 0.2.
        if(this.scrollOffset >= 1f){
            dx = (int)this.scrollOffset;
            this.scrollOffset -= dx;
        }
        // maxX first sums all widths, and adding the leftmost x then gives the right edge of the
        // row. Example: widths 100, 120 and 80 with the leftmost label at -30 put the next label
        // at 270.
        int maxX = 0, minX = 10000;
        for(int i=0; i<items.size();i++){
            Label label = items.get(i);
            label.setX(label.getX()-dx);
            // A label counts as gone once its right edge is left of 0; it is still drawn this
            // frame and moved after the loop.
            if(label.getX() + label.getWidth() < 0){
                expired.add(label);
            }
            label.draw(camera);
            maxX += label.getWidth();
            if(label.getX() < minX){
                minX = label.getX();
            }
        }
        maxX += minX;
        // move labels that scrolled off to the end with a new message
        for(int i = 0; i < expired.size(); i++){
            Label label = expired.get(i);
            label.setText(" | " + messages.get(GameContext.getInstance().randomInt(0, messages.size()-1)));
            // Gone labels are placed one after another past the right edge, and each advances maxX
            // by the width of its new text.
            label.setX(maxX);
            maxX+=label.getWidth();
        }
        expired.clear();
        background.draw(camera, 0, 107);
    }

}
