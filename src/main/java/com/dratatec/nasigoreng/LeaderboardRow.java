/*
 * Builds one leaderboard entry as a UI group in one of two layouts: modes 1 to 3 show an avatar
 * with name and score stacked under it, and every other mode shows a background strip with rank,
 * name and score. setEntry fills the text and setAvatar supplies the picture. draw renders nothing
 * until one of them has marked the row as loaded. Rows ranked below three follow the static
 * scrollOffset that every row shares.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class LeaderboardRow extends Group {
    /**
     * Loaded once when the class initialises and shared by every row; in mode 0 the background
     * switches between them according to isPlayer.
     */
    private static Texture othersTexture, playersTexture;
    static {
        othersTexture = new Texture("ui/leaderboard/lb_others.png");
        playersTexture = new Texture("ui/leaderboard/lb_players.png");
    }

    private Label scoreLabel, rankLabel, nameLabel;
    private Image rowBackground, playerAvatar;
    private int rank, layoutMode;
    /**
     * dataLoaded gates drawing; pendingAttach is true only in modes 1 to 3 until the first
     * setEntry attaches the name and score labels.
     */
    private boolean dataLoaded = false, pendingAttach;
    public LeaderboardRow(int x, int y, int mode) {
        super(x, y); layoutMode = mode;

        if (mode == 1) {
            nameLabel = new Label(92, 241, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel =  new Label(92, 281, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel.setAlignment(Alignment.TOP);
            nameLabel.setAlignment(Alignment.TOP);
            playerAvatar = new Image(playersTexture, 92, 67); playerAvatar.setAlignment(Alignment.TOP);
            // The name and score labels are created here but only attached in setEntry, so until
            // then the avatar is the sole child.
            add(playerAvatar); pendingAttach = true;
        }

        else if (mode == 2) {
            nameLabel = new Label(92, 241, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel =  new Label(92, 281, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel.setAlignment(Alignment.TOP);
            nameLabel.setAlignment(Alignment.TOP);
            playerAvatar = new Image(playersTexture, 92, 67); playerAvatar.setAlignment(Alignment.TOP);
            add(playerAvatar); pendingAttach = true;
        }

        else if (mode == 3) {
            nameLabel = new Label(92, 241, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel =  new Label(92, 281, "", Session.getInstance().boldFont, 0xFFFFFF, 35);
            scoreLabel.setAlignment(Alignment.TOP);
            nameLabel.setAlignment(Alignment.TOP);
            playerAvatar = new Image(playersTexture, 92, 67); playerAvatar.setAlignment(Alignment.TOP);
            add(playerAvatar); pendingAttach = true;
        }

        else {
            nameLabel = new Label(135, 50, "", Session.getInstance().boldFont, 0xFFFFFF, 40);
            rankLabel = new Label(60, 50, "", Session.getInstance().titleFont, 0xFFFFFF, 35);
            rankLabel.setAlignment(Alignment.TOP);
            scoreLabel =  new Label(600, 50, "", Session.getInstance().titleFont, 0xFFFFFF, 40);
            scoreLabel.setAlignment(Alignment.TOPRIGHT);
            rowBackground = new Image(othersTexture, 0, 0);
            add(rowBackground); add(rankLabel);
            // Only this layout takes its size from the background texture.
            height = rowBackground.getHeight();
            width = rowBackground.getWidth();
            add(nameLabel); add(scoreLabel);
        }
    }

    public void setEntry(String name, int rank, int score, boolean isPlayer) {
        // dataLoaded is cleared first, so in modes 1 to 3 the row stays hidden until setAvatar is
        // called after this.
        nameLabel.setText(name); scoreLabel.setText("" + score); this.dataLoaded = false; this.rank = rank;

        if (layoutMode == 0) {
            rankLabel.setText(""+rank);
            if (isPlayer) rowBackground.setTexture(playersTexture);
            else rowBackground.setTexture(othersTexture);

            dataLoaded = true;
        } else {
            // Clearing the flag stops repeated setEntry calls from adding the same labels twice.
            if (pendingAttach) { this.add(nameLabel); this.add(scoreLabel); pendingAttach = false;}
        }
    }

    /**
     * Static, so one value scrolls every row at once; the top three rows ignore it.
     */
    public static  int scrollOffset = 0;
    @Override
    public void draw(Camera c) {
        if (dataLoaded)
            if (rank <= 3) super.draw(c);
            else {
                // Rows below the top three are shifted by the shared scroll offset
                int savedY = y;
                // For example, y 500 with scrollOffset -120 draws at 380, and y is then restored
                // so the stored layout position never drifts.
                setY(y + scrollOffset);
                super.draw(c);
                setY(savedY);
            }
    }

    public void setAvatar(Texture avatar) {
        // playerAvatar is null only for rows built by the background layout, whose constructor
        // creates none; later calls just swap the texture.
        if (playerAvatar == null) {
            if (layoutMode != 0) {
                playerAvatar = new Image(playersTexture, 92, 67);
                playerAvatar.setAlignment(Alignment.TOP);
            } else {
                playerAvatar = new Image(avatar, 0, 0);
                playerAvatar.setAlignment(Alignment.CENTER);
            }

            add(playerAvatar);
        } else playerAvatar.setTexture(avatar);


        // Marks the row drawable in any layout, and this is the only way rows in modes 1 to 3
        // become visible.
        dataLoaded = true;
    }
}
