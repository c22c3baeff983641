/*
 * Shows a dialog panel with a portrait, a speaker name, a typed message and two tap-hint icons.
 * The panel sits in a group anchored at the bottom of the display. show() slides the box and
 * portrait up; when that animation ends, this object's onFinish types the name and then the
 * message. After typing, the tap icons appear if tapPending is set. showLines and nextLine step
 * through an array of lines, each typed by showText. The typing tween is kept so that cancelTween
 * can finish it early. setPortrait and setMbaState reload the portrait only when the category or
 * state changes.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.ParallelAnimation;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class CraftingDialog extends Group implements TweenListener 
{
	/**
	 * The latest typing sequence, started by showText or onFinish; cancelTween finishes it and
	 * clears it.
	 */
	private Tween tween;
	
	private String[] lines;
	/**
	 * Index into lines of the line on screen; nextLine moves it one past the end and then reports
	 * true.
	 */
	private int lineIndex;
	
	
	private static Texture boxImage=new Texture("ui/crafting/box_dialog.png");
	private static Texture tapIcon1Image = new Texture("ui/crafting/tapIcon_1.png");
	private static Texture tapIcon2Image = new Texture("ui/crafting/tapIcon_2.png");
	
	private Image box;
	
	private Image tapIcon1Sprite;
	private Image tapIcon2Sprite;
	
	/**
	 * Identify the loaded portrait so that setPortrait and setMbaState can skip reloading the same
	 * texture; category 0 uses the state constants below, category 1 has a single texture.
	 */
	private int category,state;
	private Texture portrait;
	private Image portraitImage;
	
	private Label nameLabel;
	private MessagePanel messagePanel;
	
	/**
	 * Read by onFinish to decide whether the tap icons appear once typing ends.
	 */
	private boolean tapPending;
	
	public CraftingDialog(String message,String speaker)
	{
		super(0,Display.getInstance().getHeight());
		width=768;
		height=405;
		
		// The box and portrait start 300 below their resting y of height (405+300=705); show()
		// tweens both to 405.
		box=new Image(boxImage, 0, height+300);
		box.setAlignment(Alignment.BOTTOMLEFT);
		add(box);
		
		state=IDLE;
		category=0;
		portrait=new Texture("ui/crafting/mbaPur_halo.png");
		portraitImage=new Image(portrait, width/2-50, height+300);
		portraitImage.setAlignment(Alignment.BOTTOMRIGHT);
		add(portraitImage);
		
		// With the fixed size this places the panel at x=768/2-40=344, y=405-249+110=266.
		messagePanel=new MessagePanel(width/2-40,height-249+110, message,30,Session.getInstance().boldFont,width/2+40,0);
		add(messagePanel);
		
		nameLabel=new Label(width/2-55, height-249+50, speaker, Session.getInstance().titleFont,0,40);
		add(nameLabel);
		
		tapIcon1Sprite=new Image(tapIcon1Image, width-15, height-20);
		tapIcon1Sprite.setAlignment(Alignment.BOTTOMRIGHT);
		add(tapIcon1Sprite);
		
		tapIcon2Sprite=new Image(tapIcon2Image, width-15, height-10);
		tapIcon2Sprite.setAlignment(Alignment.BOTTOMRIGHT);
		add(tapIcon2Sprite);
		// Endless bobbing of the tap hint
		new Sequence(new Tween[]{Tween.moveYTo(tapIcon1Sprite, height-10, 0.5f),
				Tween.moveYTo(tapIcon1Sprite, height-20, 0.5f)}, -1).start();
		
		// The icons stay hidden until a typing tween finishes with tapPending set, or until
		// setTapIconsVisible(true) is called.
		tapIcon2Sprite.setVisible(false);
		tapIcon1Sprite.setVisible(false);
		
		// Lifts the group by its own height from the display height, so with a display height of
		// 1280 it ends at y=875.
		setY(y-height);
		tapPending=false;
	}
	
	public void setTapIconsVisible(boolean pending)
	{
		tapPending=pending;
		if(pending)
		{
			tapIcon1Sprite.setVisible(true);
			tapIcon2Sprite.setVisible(true);
		}
		else
		{
			tapIcon1Sprite.setVisible(false);
			tapIcon2Sprite.setVisible(false);
		}
	}
	
	
	// Slides the portrait and box in; the texts are typed out once that finishes.
	public void show()
	{
		// The portrait takes 0.75 s and the box 0.5 s; the listener set below is this object's
		// onFinish.
		ParallelAnimation sequence = new ParallelAnimation(new Tween[]{
				Tween.moveYTo(portraitImage, height, 0.75f),
				Tween.moveYTo(box, height, 0.5f)
		});
		
		// Both texts stay hidden until onFinish, so isTextDone returns false during the slide-in.
		nameLabel.setVisible(false);
		messagePanel.setVisible(false);
		
		sequence.setListener(this);
		sequence.start();
	}
	
	public boolean isTextDone()
	{
		// Becomes true when the slide-in ends, not when typing ends.
		return nameLabel.isVisible();
	}
	public void showLines(String[] dialogue)
	{
		tapPending=true;
		lines=dialogue;
		tapIcon2Sprite.setVisible(false);
		tapIcon1Sprite.setVisible(false);
		// Only the first line goes on the panel here; onFinish retypes it from the panel's current
		// text.
		messagePanel.setText(dialogue[0]);
		show();
		lineIndex=0;
	}
	public boolean nextLine()
	{
		// With 3 lines, successive calls return false, false, true; a null lines array returns
		// true at once.
		boolean ret=true;
		if(lines!=null)
		{
			lineIndex++;
			if(lineIndex<lines.length)
			{
				showText(lines[lineIndex],true);
				ret=false;
			}
		}
		return ret;
	}
	/**
	 * The tapPending parameter hides the field and affects only this call's icons; the field is
	 * left unchanged.
	 */
	public void showText(String body, boolean tapPending)
	{
		tapIcon2Sprite.setVisible(false);
		tapIcon1Sprite.setVisible(false);
		Sequence sequence=new Sequence(new Tween[]{
				Tween.typeText(messagePanel, 1, body)
				});
		tween=sequence;
		if(tapPending)
		{
			sequence.setListener(new TweenListener() 
			{
				@Override
				public void onFinish(Tween timeline) 
				{
					tapIcon2Sprite.setVisible(true);
					tapIcon1Sprite.setVisible(true);
				}
			});
		}
		sequence.start();
	}
	
	// Finishes a running text tween at once; true if there was one.
	public boolean cancelTween()
	{
		boolean ret=false;
		// Only a RUNNING tween is finished; the endless tap-icon sequence is never stored in
		// tween, so it keeps running.
		if(tween!=null && tween.state==Tween.State.RUNNING)
		{
			tween.finish();
			tween=null;
			ret=true;
		}
		return ret;
	}
	
	public void setMbaState(int state)
	{
		// Always selects category 0, so a reload also happens when another category is loaded,
		// even if the state matches.
		if(this.state!=state || category!=0)
		{
			loadPortrait(0, state);
			portraitImage.setTexture(portrait);
		}
	}

	/**
	 * Also updates the name label. In category 0 an unknown state falls to the IDLE texture, but
	 * this.state keeps the given value. Any other category leaves portrait null.
	 */
	private void loadPortrait(int category, int state)
	{
		this.category=category;
		this.state=state;
		// The old texture is disposed before the new one is made; callers then hand the new one to
		// portraitImage.
		portrait.dispose();
		Texture newPortrait;
		if(category==0)
		{
			nameLabel.setText("Mba Purnama");
			switch(state)
			{
			default:
			case IDLE:
				newPortrait=new Texture("ui/crafting/mbaPur_halo.png");
				break;
			case WAITING:
				newPortrait=new Texture("ui/crafting/mbaPur_nungguMasak.png");
				break;
			case HAPPY:
				newPortrait=new Texture("ui/crafting/mbaPur_senang.png");
				break;
			case SHOCK:
				newPortrait=new Texture("ui/crafting/mbaPur_shock.png");
				break;
			}
		}
		else if (category == 1) {
			nameLabel.setText("Jasteen");
			newPortrait = new Texture("ui/gacha/toko/jasteen.png");
		}
		else
			newPortrait = null;
		portrait=newPortrait;
	}
	
	private static final int IDLE = 0;
	private static final int WAITING = 1;
	private static final int HAPPY = 2;
	private static final int SHOCK = 3;
	
	public void setPortrait(int category,int state)
	{
		if(this.category!=category || this.state!=state)
		{
			loadPortrait(category, state);
			portraitImage.setTexture(portrait);
		}
	}

	@Override
	public void onFinish(Tween timeline) 
	{
		// Runs when the slide-in from show() ends. It retypes both texts from their current
		// contents: nameLabel over 0.25 s, then messagePanel over 1 s.
		Sequence sequence=new Sequence(new Tween[]{
				Tween.typeText(nameLabel, 0.25f, nameLabel.getText()),
				Tween.typeText(messagePanel, 1, messagePanel.getText())
				});
		sequence.start();
		tween=sequence;
		nameLabel.setVisible(true);
		messagePanel.setVisible(true);
		// The icons appear only after both texts are typed, and only when tapPending is true.
		if(tapPending)
		{
			sequence.setListener(new TweenListener() 
			{
				@Override
				public void onFinish(Tween timeline) 
				{
					tapIcon2Sprite.setVisible(true);
					tapIcon1Sprite.setVisible(true);
				}
			});
		}
		
	}
}
