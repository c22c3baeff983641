/*
 * Store card for one Purchase: a label background with the product icon, title, description and a
 * price or status label, plus two buy buttons stacked at the same spot so that only one shows. The
 * price text comes from the Purchase unless BillingManager reports the product as bought; then it
 * becomes "MAX" for permanent items or "x1" otherwise. "N/A" and "MAX" show the disabled button.
 * refresh repeats that check and passes the result to setStatus, and isTapped reports presses on
 * the active button only.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Widget.Alignment;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;

public class ItemCard extends Group {

	/**
	 * Loaded once when the class loads and shared by every card.
	 */
	private static Texture labelTexture = new Texture("ui/iap/UI_lblItemIAP.png");
	private static Texture buyTexture = new Texture("ui/pilih bahan dan alat/ui_btnBeli.png");
	private static Texture buyDisabledTexture = new Texture("ui/pilih bahan dan alat/p2_btnBeliDisabled.png");

	private ActionButton buyButton;
	private Button2 disabledBuyButton;
	private Purchase item;
	private Session session;
	private Label priceLabel;
	private Label titleLabel;
	private MessagePanel subtitleLabel;
	private String title;
	private String subtitle;
	public ItemCard(int x, int y, int width, Purchase item) {
		super(x, y);

		subtitle = item.getDescription();
		title = item.getTitle();
		this.item = item;

		session = Session.getInstance();
		Image labelImage = new Image(labelTexture, 0, 0);
		add(labelImage);

		setWidth(labelImage.getWidth());
		setHeight(labelImage.getHeight());
		buyButton = new ActionButton(buyTexture, null, 644, 66, Alignment.TOP, GameScene.sfxClick, "Beli", 0xFFFFFF, 0, 0.0f, session.titleFont, 30);
		disabledBuyButton = new ActionButton(buyDisabledTexture, null, 644, 66, Alignment.TOP, GameScene.sfxClick, "Beli", 0xFFFFFF, 0, 0.0f, session.titleFont, 30);
		titleLabel = new Label(137, 47, item.getTitle(), session.titleFont, 0, 35);
		subtitleLabel = new MessagePanel(137, 86, item.getDescription(), 30, session.boldFont, 415, 0);
		
		String price = item.getPrice();
		if(BillingManager.getInstance().hasPurchase(item.getProductId())) {
			if(item.isPermanent())
				price = "MAX";
			else
				price = "x1";
		}
		priceLabel = new Label(644, 52, ""+price, session.titleFont, 0xFFFFFF, 35);
		priceLabel.setAlignment(Alignment.TOP);
		
		// Centres the icon on x 69 with its bottom at y 125, so a 60 by 80 icon lands at 39, 45.
		Image itemIcon = new Image(item.getIcon(), 69 - item.getIcon().getWidth()/2, 125 - item.getIcon().getHeight());
		add(itemIcon);
		
		add(titleLabel);
		add(subtitleLabel);
		add(priceLabel);
		add(buyButton);
		add(disabledBuyButton);
		
		if(price.compareTo("N/A") == 0 || price.compareTo("MAX") == 0) {
			buyButton.hide();
		} else {
			disabledBuyButton.hide();
		}
		
	}

	public Purchase getEntry() {
		return item;
	}
	
	public void setStatus(String status) {
		priceLabel.setText(status);
		if(status.compareTo("N/A") == 0 || status.compareTo("MAX") == 0) {
			buyButton.hide();
			disabledBuyButton.setVisible(true);
		} else {
			disabledBuyButton.hide();
			buyButton.setVisible(true);
			// "x1" keeps the active button but relabels it "Pakai".
			if(status.compareTo("x1") == 0)
				buyButton.setText("Pakai");
		}
	}
	
	public void refresh() {
		String price = item.getPrice();
		if(BillingManager.getInstance().hasPurchase(item.getProductId())) {
			if(item.isPermanent())
				price = "MAX";
			else
				price = "x1";
		}
		setStatus(price);
	}

	/**
	 * Only the active buy button is checked, so hidden cards and the disabled button never count
	 * as a tap.
	 */
	public boolean isTapped() {
		return isVisible() && buyButton.isVisible() && buyButton.isPressed();
	}

}
