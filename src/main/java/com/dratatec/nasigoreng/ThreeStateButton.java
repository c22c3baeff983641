/*
 * A button made of three ActionButtons that share one position, label and font, each with its own
 * texture and text color. onDraw shows one of them by state: 0 is idle, 1 is pressed and any other
 * value is disabled. A click is reported only while the button is idle. The two constructors
 * differ only in font size, which is fixed at 25 in the first.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Group;

public class ThreeStateButton extends Group{

	/**
	 * Changes only through the constructors and setState; a click does not change it here.
	 */
	private int state;
	private ActionButton pressedView, idleView, disabledView;

	public ThreeStateButton(int x, int y, Group.Alignment align, Texture pressed, Texture idle, Texture disabled, String label, int pressColor, int idleColor, int disabledColor){
		super(x, y, align);
		this.state = 0;
		// Every view uses the click sound from GameScene and the title font from Session, so both
		// must exist before a button is built.
		this.pressedView = new ActionButton(
				pressed, null, x, y, align, GameScene.sfxClick, label, pressColor, 0, 0f, Session.getInstance().titleFont, 25);
		this.idleView = new ActionButton(
				idle, null, x, y, align, GameScene.sfxClick, label, idleColor, 0, 0f, Session.getInstance().titleFont, 25
				);
		this.disabledView = new ActionButton(
				disabled, null, x, y, align, GameScene.sfxClick, label, disabledColor, 0, 0f, Session.getInstance().titleFont, 25
				);
	}

    public ThreeStateButton(int x, int y, Group.Alignment align, Texture pressed, Texture idle, Texture disabled, String label, int pressColor, int idleColor, int disabledColor, int fontSize){
        super(x, y, align);
        this.state = 0;
        this.pressedView = new ActionButton(
                pressed, null, x, y, align, GameScene.sfxClick, label, pressColor, 0, 0f, Session.getInstance().titleFont, fontSize);
        this.idleView = new ActionButton(
                idle, null, x, y, align, GameScene.sfxClick, label, idleColor, 0, 0f, Session.getInstance().titleFont, fontSize
                );
        this.disabledView = new ActionButton(
                disabled, null, x, y, align, GameScene.sfxClick, label, disabledColor, 0, 0f, Session.getInstance().titleFont, fontSize
                );
    }

	public void setState(int newState){
		this.state = newState;
		if(this.state  == 1){
			// Entering state 1 also calls tryPress on the pressed view, and its result is
			// discarded.
			this.pressedView.tryPress();
		}
	}

	@Override
	protected void onDraw(Camera camera) {
		// Each frame the views are moved to the group's current position, so moving the group
		// moves whichever view is drawn.
		this.idleView.setX(this.getX());
		this.idleView.setY(this.getY());
		this.pressedView.setX(this.getX());
		this.pressedView.setY(this.getY());
		this.disabledView.setX(this.getX());
		this.disabledView.setY(this.getY());
		if(this.state == 0){
			idleView.draw(camera);
		}else if(this.state == 1){
			pressedView.draw(camera);
		}else{
			disabledView.draw(camera);
		}
	}

	public boolean isClickedWhileIdle(){
		// Short-circuit: tryPress on the idle view runs only in state 0, so a pressed or disabled
		// button never reports a click.
		return this.state == 0 && this.idleView.tryPress();
	}
}
