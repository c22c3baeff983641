/*
 * Builds a card widget for one Cookware2 item. The card stacks a background image, the item
 * picture, the name, a wrapped short description, the price and a button labelled "Info". press
 * and release disable the card while it is held, unless the price label reads "Tersedia". canBuy
 * reports whether the enabled card's button has been clicked.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class ItemCardPanel extends Group {
	public static Texture cardFrames[] = {
			new Texture("ui/pilih bahan dan alat/card_common.png"),
			new Texture("ui/pilih bahan dan alat/card_uncommon.png"),
			new Texture("ui/pilih bahan dan alat/card_rare.png"),
			new Texture("ui/pilih bahan dan alat/card_super-rare.png"),
			new Texture("ui/pilih bahan dan alat/card_epic.png"),
			new Texture("ui/pilih bahan dan alat/card_legendary.png") };
	private String itemTitle;
	private String itemDescription;
	/**
	 * Loaded once per class and shared by every card. The first one is the background that sets
	 * each card's size.
	 */
	private static Texture wifiLabelImage = new Texture("ui/pilih bahan dan alat/ui_lblwifi.png");
	private static Texture buyButtonImage = new Texture("ui/pilih bahan dan alat/ui_btnBeli.png");

	private ActionButton infoButton;
	private Label nameLabel;

	private Label priceLabel;
	private MessagePanel descriptionLabel;

	private Session session;
	/**
	 * Set only when press() disabled the card, so release() re-enables only a card that press()
	 * disabled itself.
	 */
	boolean pressed;

	public ItemCardPanel(int x, int y, int position, Cookware2 item) {
		super(x, y);
		itemDescription = item.getShortDescription();
		itemTitle = item.getName();
		session = Session.getInstance();
		Image panel = new Image(wifiLabelImage, 0, 0);
		add(panel);
		// The card's width and height come from the background image alone, before any other child
		// is added.
		setWidth(panel.getWidth());
		setHeight(panel.getHeight());

		infoButton = new ActionButton(buyButtonImage, null, 644, 66, Alignment.TOP, GameScene.sfxClick, "Info",
				0xFFFFFF, 0, 0.0f, session.titleFont, 30);
		nameLabel = new Label(137, 47, item.getName(), session.titleFont, 0, 35);
		descriptionLabel = new MessagePanel(137, 86, item.getShortDescription(), 30, session.boldFont, 415, 0);
		priceLabel = new Label(644, 52, item.getPrice() + "", session.titleFont, 0xFFFFFF, 35);
		priceLabel.setAlignment(Alignment.TOP);

		// Centers the picture on x 69 and puts its bottom edge at y 125. Example: a 60x50 image
		// goes to x = 69 - 30 = 39 and y = 125 - 50 = 75.
		add(new Image(item.getImage(), 69 - item.getImage().getWidth() / 2, 125 - item.getImage().getHeight()));
		add(nameLabel);
		add(descriptionLabel);
		add(priceLabel);
		add(infoButton);
	}

	public void setPrice(String price) {
		priceLabel.setText(price);
	}

	public void setInfoText(String infotext) {
		infoButton.setText(infotext);
	}

	public void press() {
		// compareTo returns 0 only for an exact match, so a card whose price text is "Tersedia" is
		// never disabled here.
		if (priceLabel.getText().compareTo("Tersedia") != 0) {
			if (isEnabled()) {
				pressed = true;
				setEnabled(false);
			}
		}
	}

	public void release() {
		if (pressed) {
			pressed = false;
			setEnabled(true);
		}
	}

	public boolean canBuy() {
		// All three must hold, so a disabled card (for example, one still held after press) never
		// reports a buy.
		return isEnabled() && infoButton.isEnabled() && infoButton.isClicked();
	}
}
