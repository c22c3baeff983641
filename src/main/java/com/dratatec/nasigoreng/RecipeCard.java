package com.dratatec.nasigoreng;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.dratatec.engine.GameContext;
import com.dratatec.engine.TouchInput;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

/**
 * The 256 x 454 card of one recipe, on which Recipe paints the dish 30 right of and 132 below the
 * top-left. In the recipe book (showInfo) it tells how many were made against the next upgrade;
 * as the preview of a cook or an upgrade (showPreview) it tells the income per minute.
 */
public class RecipeCard extends Group {
	private static final int INFO = 1, PREVIEW = 2;
	private static Texture background;

	private Label levelLabel, countLabel, incomeLabel;
	private int price, nextRequire;

	public RecipeCard(int x, int y, int price, int remaining, int nextRequire, String title, String grade, int mode) {
		super(x, y);
		if (background == null) {
			Bitmap card = Bitmap.createBitmap(256, 454, Bitmap.Config.ARGB_8888);
			card.eraseColor(0xFFF3D9A4);
			background = new Texture(card);
		}
		setWidth(256);
		setHeight(454);
		add(new Image(background, 0, 0));
		Typeface font = Session.getInstance().titleFont;
		add(centred(new Label(128, 45, title, font, 0x5A1001, 24)));
		add(centred(new Label(128, 100, grade, font, 0x5A1001, 40)));
		levelLabel = centred(new Label(128, 380, "", font, 0x5A1001, 30));
		countLabel = centred(new Label(128, 425, "", font, 0x274E13, 30));
		incomeLabel = centred(new Label(128, 425, "", font, 0x274E13, 30));
		add(levelLabel);
		add(countLabel);
		add(incomeLabel);
		setInfo(remaining, 0, price, nextRequire);
		show(mode);
	}

	private static Label centred(Label label) {
		label.setAlignment(Alignment.TOP);
		return label;
	}

	private void show(int mode) {
		countLabel.setVisible(mode == INFO);
		incomeLabel.setVisible(mode == PREVIEW);
	}

	public void showInfo() {
		show(INFO);
	}

	public void showPreview() {
		show(PREVIEW);
	}

	public boolean isTouched() {
		return TouchInput.getInstance().isTapped(getX(), getY(), getWidth(), getHeight());
	}

	public void setInfo(int remaining, int step, int price, int nextRequire) {
		this.price = price;
		this.nextRequire = nextRequire;
		setProgress(remaining, step);
	}

	public void setProgress(int remaining, int step) {
		levelLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_level_resep), step + 1));
		countLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_dibuat_resep), "" + remaining, nextRequire == -1 ? "MAX" : "" + nextRequire));
		incomeLabel.setText("+" + Session.getInstance().addThousandSeparators("" + price) + "/menit");
	}

	/**
	 * Shows the card as it will be once the upgrade costing nextRequire is done.
	 */
	public void setUpgradeInfo(int nextRequire, int remainingAfter, int nextStep, int nextPrice, int nextNextRequire) {
		setInfo(remainingAfter, nextStep, nextPrice, nextNextRequire);
	}
}
