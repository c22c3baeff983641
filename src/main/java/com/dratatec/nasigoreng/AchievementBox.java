package com.dratatec.nasigoreng;

import android.graphics.Bitmap;

import com.dratatec.engine.GameContext;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

/**
 * One row of the achievement list: trophy, title, description, progress towards the goal and
 * the reward, with a button to take the reward once the objective is complete.
 */
public class AchievementBox extends Group {
	private static Texture buttonTexture = new Texture("ui/button/p2_btnActive.png");
	private static Texture background;

	private Objective objective;
	private ActionButton claimButton;

	public AchievementBox(int x, int y, int width, int height, Objective objective) {
		super(x, y);
		this.objective = objective;
		setWidth(width);
		setHeight(height);
		if (background == null || background.getWidth() != width || background.getHeight() != height) {
			Bitmap box = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			box.eraseColor(0xFFF5E6C8);
			background = new Texture(box);
		}
		add(new Image(background, 0, 0));
		Texture trophy = new Texture(objective.iconPath);
		add(new Image(trophy, 65 - trophy.getWidth() / 2, (height - trophy.getHeight()) / 2));
		Session style = Session.getInstance();
		add(new Label(130, 50, objective.title, style.titleFont, 0x5A1001, 35));
		add(new MessagePanel(130, 95, objective.description, 26, style.boldFont, width - 390, 0));
		add(new Label(130, height - 20, style.addThousandSeparators("" + Math.min(objective.progress, objective.goal))
				+ "/" + style.addThousandSeparators("" + objective.goal), style.boldFont, 0x274E13, 28));
		Label rewardLabel = new Label(width - 125, height - 110, "+" + style.addThousandSeparators("" + objective.reward), style.boldFont, 0x5A1001, 28);
		rewardLabel.setAlignment(Alignment.TOP);
		add(rewardLabel);
		claimButton = new ActionButton(buttonTexture, null, width - 125, height - 100, Alignment.TOP,
				GameContext.getInstance().getContext().getString(R.string.text_btn_ambil), 0xFFFFFF, 0, 0.0f, style.titleFont, 30);
		add(claimButton);
		tryClaim();
	}

	/**
	 * True on the tap that takes the reward. The button shows only while the objective is
	 * complete and its reward (claimed) not yet taken.
	 */
	public boolean tryClaim() {
		claimButton.setVisible(objective.isComplete() && !objective.claimed);
		return claimButton.isVisible() && claimButton.isClicked();
	}
}
