/*
 * Builds modal popups by stacking a top image, a middle image stretched to fit the text and a
 * bottom image with a title and message panel in a Group. The Group is rendered offscreen and
 * captured as the SplashScreen texture. A dialog starts inactive; animateIn activates it after a
 * 0.3 s delay and plays a scale pop. Each draw renders the image, any optional layers and content,
 * then polls the close and OK buttons, which deactivate the dialog when clicked. The static
 * currentDialog remembers the last dialog whose OK was pressed, and each factory deactivates it
 * before building a new one.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.Action;
import com.dratatec.engine.Delay;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SplashScreen;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.ParallelAnimation;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.engine.graphics.ui.MessagePanel;

public class PopupDialog extends SplashScreen implements TweenListener {

	/**
	 * Button textures are loaded once when the class initialises and are shared by every dialog.
	 */
	public static Texture closeButtonImage = new Texture("ui/popup/pu_btnClose.png");
	public static Texture okButtonImage = new Texture("ui/button/p2_btnActive.png");

	private static PopupDialog currentDialog;

	private String tag;
	private Image headerLayer;
	private Image bodyLayer;
	private Group contentPanel;
	/**
	 * While true, draw neither draws the buttons nor acts on clicks, though the dialog image and
	 * content still render.
	 */
	public boolean inputBlocked = false;
	private boolean dismissed = false;
	/**
	 * True from the animateIn call until its delayed action runs, which covers the gap before
	 * setActive(true).
	 */
	private boolean opening = false;
	/**
	 * Two-stage pop: scales up to 1.1 and then back to 1.0, pivoting on the dialog's centre.
	 */
	private Tween popAnimation;
	private Button2 closeButton;
	private Button2 okButton;

	private PopupDialog(Texture image, String buttonText) {
		super(image);
		setActive(false);
		popAnimation = new Sequence(new Tween[] {
				new ParallelAnimation(new Tween[] { Tween.scaleXTo(this, 1.1f, 0.1f, width / 2),
						Tween.scaleYTo(this, 1.1f, 0.1f, height / 2) }),
				new ParallelAnimation(new Tween[] { Tween.scaleXTo(this, 1.0f, 0.05f, width / 2),
						Tween.scaleYTo(this, 1.0f, 0.05f, height / 2) }) });
		popAnimation.start(this);
		setZIndex(10);
		// Centres the dialog vertically; for example, a 600-pixel dialog on a 1280-pixel display
		// gets y = 340.
		setY(Display.getInstance().getHeight() / 2 - height / 2);
		// The close button sits 10 pixels in from the top-right corner, and the OK button is
		// centred 41 pixels above the bottom edge.
		closeButton = new Button2(closeButtonImage, null, drawX + width - 10, drawY + 10,
				Widget.Alignment.TOPRIGHT);
		okButton = new ActionButton(okButtonImage, null, drawX + width / 2, drawY + height - 41,
				Widget.Alignment.BOTTOM, GameScene.sfxClick, buttonText, 5902337, 0, 0.0f,
				Session.getInstance().titleFont, 30);
		// An empty button text hides only OK, while "no button" hides both buttons.
		if (buttonText.compareTo("") == 0) {
			okButton.hide();
		}
		if (buttonText.compareTo("no button") == 0) {
			closeButton.hide();
			okButton.hide();
		}
	}

	/**
	 * Differs from the other constructor in two ways: the close button plays the click sound, and
	 * hideClose hides the close button whatever the button text is.
	 */
	private PopupDialog(Texture image, String buttonText, boolean hideClose) {
		super(image);
		setActive(false);
		popAnimation = new Sequence(new Tween[] {
				new ParallelAnimation(new Tween[] { Tween.scaleXTo(this, 1.1f, 0.1f, width / 2),
						Tween.scaleYTo(this, 1.1f, 0.1f, height / 2) }),
				new ParallelAnimation(new Tween[] { Tween.scaleXTo(this, 1.0f, 0.05f, width / 2),
						Tween.scaleYTo(this, 1.0f, 0.05f, height / 2) }) });
		popAnimation.start(this);
		setZIndex(10);
		setY(Display.getInstance().getHeight() / 2 - height / 2);
		closeButton = new Button2(closeButtonImage, null, drawX + width - 10, drawY + 10,
				Widget.Alignment.TOPRIGHT, GameScene.sfxClick);
		okButton = new ActionButton(okButtonImage, null, drawX + width / 2, drawY + height - 41,
				Widget.Alignment.BOTTOM, GameScene.sfxClick, buttonText, 5902337, 0, 0.0f,
				Session.getInstance().titleFont, 30);
		if (buttonText.compareTo("") == 0) {
			okButton.hide();
		}
		if (buttonText.compareTo("no button") == 0) {
			closeButton.hide();
			okButton.hide();
		}
		if (hideClose) {
			closeButton.hide();
		}
	}

	public static PopupDialog createDialog(String title, String body) {
		// Uses the localised OK text and a scrollable message.
		return createDialogFull(title, body, GameContext.getInstance().getContext().getString(R.string.text_btn_ok), true);
	}

	public static PopupDialog createDialogWithButton(String title, String body, String buttonText) {
		return createDialogFull(title, body, buttonText, true);
	}

	/**
	 * Builds the same layout as createDialogFull but always with a scrollable message, and the
	 * close button always hidden.
	 */
	public static PopupDialog createPopup(String title, String body, String buttonText) {
		// currentDialog is only set when OK is pressed. Creating a new dialog then hides the old
		// one.
		if (currentDialog != null) {
			currentDialog.dismissCurrent();
		}
		Group dialogGroup = new Group(0, 0);
		Label titleLabel = new Label(364, 70, title, Session.getInstance().titleFont, 16777215, 50);
		titleLabel.setAlignment(Widget.Alignment.TOP);
		MessagePanel messagePanel = new MessagePanel(30, 160, body, 35, Session.getInstance().boldFont, 698, 0);
		messagePanel.setScrollable(true);
		Image topImage = new Image("ui/popup/pu_top.png", 0, 0);
		dialogGroup.add(topImage);
		int midY = 0 + topImage.getHeight();
		// The middle strip is 125 pixels taller than the message when there is an OK button,
		// leaving room for it, and 51 pixels taller when there is not; a 200-pixel message gives
		// 325 or 251.
		int midExtraHeight = buttonText.compareTo("") == 0 ? 51 : 125;
		Image midImage = new Image(new Texture("ui/popup/pu_mid.png", 748, midExtraHeight + messagePanel.getHeight()),
				0, midY);
		dialogGroup.add(midImage);
		int bottomY = midImage.getHeight() + midY;
		Image bottomImage = new Image("ui/popup/pu_bottom.png", 0, bottomY);
		dialogGroup.add(bottomImage);
		int totalHeight = bottomImage.getHeight() + bottomY;
		dialogGroup.add(titleLabel);
		dialogGroup.add(messagePanel);
		// The assembled group is rendered offscreen and captured as the dialog image
		Viewport viewport = new Viewport(748, totalHeight, true);
		dialogGroup.draw(viewport.getCamera());
		PopupDialog popup = new PopupDialog(Display.getInstance().captureRegion(viewport), buttonText, true);
		dialogGroup.layout();
		return popup;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Returns false when no tag has been set; otherwise it compares for an exact match.
	 */
	public boolean hasTag(String tag) {
		return this.tag != null && this.tag.compareTo(tag) == 0;
	}

	public static PopupDialog createDialogFull(String title, String body, String buttonText, boolean scrollable) {
		if (currentDialog != null) {
			currentDialog.dismissCurrent();
		}
		Group dialogGroup = new Group(0, 0);
		Label titleLabel = new Label(364, 70, title, Session.getInstance().titleFont, 16777215, 50);
		titleLabel.setAlignment(Widget.Alignment.TOP);
		// Titles containing this text get 45 pixels of extra top padding.
		if (title.contains("Starter Money Box")) {
			titleLabel.setPaddingTop(45);
		}
		MessagePanel messagePanel = new MessagePanel(30, 160, body, 35, Session.getInstance().boldFont, 698, 0);
		messagePanel.setScrollable(scrollable);
		Image topImage = new Image("ui/popup/pu_top.png", 0, 0);
		dialogGroup.add(topImage);
		int midY = 0 + topImage.getHeight();
		int midExtraHeight = buttonText.compareTo("") == 0 ? 51 : 125;
		Image midImage = new Image(new Texture("ui/popup/pu_mid.png", 748, midExtraHeight + messagePanel.getHeight()),
				0, midY);
		dialogGroup.add(midImage);
		int bottomY = midImage.getHeight() + midY;
		Image bottomImage = new Image("ui/popup/pu_bottom.png", 0, bottomY);
		dialogGroup.add(bottomImage);
		int totalHeight = bottomImage.getHeight() + bottomY;
		dialogGroup.add(titleLabel);
		dialogGroup.add(messagePanel);
		Viewport viewport = new Viewport(748, totalHeight, true);
		dialogGroup.draw(viewport.getCamera());
		PopupDialog popup = new PopupDialog(Display.getInstance().captureRegion(viewport), buttonText);
		dialogGroup.layout();
		return popup;
	}

	/**
	 * Plain content is drawn with the screen camera at its own coordinates, without clipping.
	 */
	public void setContent(Group group) {
		contentPanel = group;
		hasCustomOffset = false;
	}

	private boolean hasCustomOffset;
	private int offsetX;
	private int offsetY;
	private int contentWidth;
	private int contentHeight;

	/**
	 * Places the content at the dialog position plus the offset, 125 pixels below the top; draw
	 * uses the same 125 and offsets. For example, a dialog at (266, 340) with offsets (30, 10)
	 * puts the group at (296, 475), which draw shifts to (0, 0) in a clipped contentWidth by
	 * contentHeight viewport and then blits back at (296, 475) when drawX and drawY match the
	 * dialog position.
	 */
	public void setContentWithOffset(Group group, int offsetX, int offsetY, int contentWidth, int contentHeight) {
		hasCustomOffset = true;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		Group contentGroup = new Group(getX() + offsetX + 0, getY() + 125 + offsetY + 0);
		contentGroup.add(group);
		contentPanel = contentGroup;
	}

	public boolean isOkPressed() {
		// Ignores clicks while the scale is outside 0.98 to 1.02, which is during the pop
		// animation, for example at 1.1, and whenever OK is hidden.
		if (scale <= 0.98f || scale >= 1.02f || !okButton.isVisible()) {
			return false;
		}
		return okButton.isClicked();
	}

	/**
	 * Closes the dialog only if it is visible and returns whether it did, playing the close sound.
	 */
	public boolean tryClose() {
		boolean closed = true;
		if (isVisible()) {
			setActive(false);
			SoundManager.getInstance().playSfx(GameScene.sfxPopupOut);
			dismissed = true;
		} else {
			closed = false;
		}
		return closed;
	}

	/**
	 * Checks the close button's click directly, without checking inputBlocked or the button's
	 * visibility, and deactivates the dialog on a click.
	 */
	public boolean isCloseRequested() {
		boolean closed = true;
		if (closeButton.isClicked()) {
			setActive(false);
			SoundManager.getInstance().playSfx(GameScene.sfxPopupOut);
			dismissed = true;
		} else {
			closed = false;
		}
		return closed;
	}

	@Override
	public void draw(Camera camera) {
		super.draw(camera);
		if (headerLayer != null) {
			headerLayer.draw(camera);
		}
		if (bodyLayer != null) {
			bodyLayer.draw(camera);
		}
		if (contentPanel != null) {
			if (hasCustomOffset) {
				// Content is drawn into a viewport clipped to the content area, then blitted at the dialog offset
				Viewport viewport = new Viewport(contentWidth, contentHeight, true);
				// The position is saved and restored so the content keeps its absolute coordinates
				// after the temporary shift into viewport space.
				int savedY = contentPanel.getY();
				int savedX = contentPanel.getX();
				viewport.originX = 0;
				viewport.originY = 0;
				contentPanel.setX(savedX - drawX - offsetX);
				contentPanel.setY(savedY - drawY - 125 - offsetY);
				// Locks on the content group during drawing so other code that locks the same
				// group cannot change it mid-draw.
				synchronized (contentPanel) {
					contentPanel.draw(viewport.getCamera());
				}
				int left = drawX + offsetX;
				int top = drawY + 125 + offsetY;
				viewport.originX = left + 0;
				viewport.originY = top + 0;
				viewport.apply(camera);
				viewport.restore();
				contentPanel.setX(savedX);
				contentPanel.setY(savedY);
			} else {
				contentPanel.draw(camera);
			}
		}
		// The buttons are handled after the content so they draw on top of it.
		if (isVisible() && !inputBlocked) {
			if (closeButton.isVisible() && closeButton.isClicked()) {
				setActive(false);
				SoundManager.getInstance().playSfx(GameScene.sfxPopupOut);
				dismissed = true;
			}
			closeButton.draw(camera);
			// OK deactivates the dialog and records it as currentDialog, but unlike the close
			// button it does not set dismissed.
			if (okButton.isVisible() && okButton.isClicked()) {
				setActive(false);
				currentDialog = this;
				SoundManager.getInstance().playSfx(GameScene.sfxPopupOut);
			}
			okButton.draw(camera);
		}
	}

	/**
	 * Showing from animateIn, through its delay, until the dialog is closed.
	 */
	public boolean isShowing() {
		return opening || isVisible();
	}

	/**
	 * After 0.3 s the dialog becomes active at scale 0.9, and popAnimation then takes it to 1.1
	 * and back to 1.0.
	 */
	public void animateIn() {
		opening = true;
		new Delay(new Action() {
			@Override
			public void perform() {
				opening = false;
				setActive(true);
				setScaleX(0.9f, width / 2);
				setScaleY(0.9f, height / 2);
				SoundManager.getInstance().playSfx(GameScene.sfxPopupIn);
				popAnimation.start();
			}
		}, 0.3f);
	}

	/**
	 * Has no message panel: the caller chooses the middle height, and the empty button text hides
	 * OK; content is added afterwards through setContent or setContentWithOffset.
	 */
	public static PopupDialog createSizedDialog(String title, int bodyHeight) {
		if (currentDialog != null) {
			currentDialog.dismissCurrent();
		}
		Group dialogGroup = new Group(0, 0);
		Label titleLabel = new Label(364, 70, title, Session.getInstance().titleFont, 16777215, 50);
		titleLabel.setAlignment(Widget.Alignment.TOP);
		Image topImage = new Image("ui/popup/pu_top.png", 0, 0);
		dialogGroup.add(topImage);
		int midY = 0 + topImage.getHeight();
		Image midImage = new Image(new Texture("ui/popup/pu_mid.png", 748, bodyHeight), 0, midY);
		dialogGroup.add(midImage);
		int bottomY = midImage.getHeight() + midY;
		Image bottomImage = new Image("ui/popup/pu_bottom.png", 0, bottomY);
		dialogGroup.add(bottomImage);
		int totalHeight = bottomImage.getHeight() + bottomY;
		dialogGroup.add(titleLabel);
		Viewport viewport = new Viewport(748, totalHeight, true);
		dialogGroup.draw(viewport.getCamera());
		PopupDialog popup = new PopupDialog(Display.getInstance().captureRegion(viewport), "");
		dialogGroup.layout();
		return popup;
	}

	/**
	 * Deactivates without playing a sound or setting dismissed.
	 */
	private void dismissCurrent() {
		setActive(false);
	}

	@Override
	public void onFinish(Tween tween) {
	}

}
