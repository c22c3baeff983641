/*
 * Lays out a news card from top to bottom by adding widgets at a running y offset: a title, a
 * label with actionDisplay, an optional image, the message, and then either an action button or a
 * notice. The final offset becomes the card's height. isActionEnabled reports a click on the
 * button. openLink starts a view intent, using a fixed store page for type 4 cards and the stored
 * link for the others.
 */
package com.dratatec.nasigoreng;

import android.content.Intent;
import android.net.Uri;

import com.dratatec.engine.GameActivity;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class UpdateCard extends Group {
    private boolean hasSubtitle;
    private ActionButton actionButton;
    private int actionType;
    private String linkUrl;
    public UpdateCard(int x, int y, String title, String message, Texture image, int actionType, String actionDisplay, String link, String subtitle, Texture bg) {
        super(x, y);

        // subtitle must be non-null; its text is not placed on the card, and it only decides,
        // together with image, whether the picture appears.
        hasSubtitle = !subtitle.isEmpty();

        Widget panel;

        // Each added widget advances this offset by its height plus spacing, so the order of the
        // adds is the vertical order.
        int currentPosY = 0;

        panel = new MessagePanel(0, currentPosY + 43, title, 38, Session.getInstance().titleFont, 680, 0);

        add(panel); currentPosY += panel.getHeight();

        add(new Label(50, currentPosY + 35, actionDisplay, Session.getInstance().boldFont, 0, 30));

        currentPosY += 60;

        // Both branches add the message the same way; the image, with 10 pixels below it, is
        // inserted only when both conditions hold.
        if (hasSubtitle && image != null) {
            add(new Image(image, 0, currentPosY));

            currentPosY += image.getHeight() + 10;

            panel = new MessagePanel(0, currentPosY + 40, message, 35, Session.getInstance().boldFont, 680, 0);

            add(panel); currentPosY += 40 + panel.getHeight();
        } else {
            panel = new MessagePanel(0, currentPosY + 40, message, 35, Session.getInstance().boldFont, 680, 0);

            add(panel); currentPosY += 40 + panel.getHeight();
        }

        // An actionType of 0 or less adds neither a button nor a notice and leaves actionButton
        // null.
        if (actionType > 0) {
            currentPosY += 20;

            // Type 1 and any positive type above 4 keep this default label; types 2 to 4 pick
            // their own.
            String actionLabel = "Lihat";
            if (actionType == 2) actionLabel = "Download";
            else if (actionType == 3) actionLabel = "Kunjungi";
            else if (actionType == 4) actionLabel = "Perbaharui";

            // For updates the link holds the version; only newer versions get a button
            if (actionType == 4) {
                // A plain string comparison: a link of "4.0.0" or below shows the notice, while
                // "4.1.0" compares greater and gets a button.
                if (link.trim().compareTo("4.0.0") <= 0) {
                    panel = new MessagePanel(0, currentPosY + 40, "Kamu sudah memperbaharui ke versi ini.", 35, Session.getInstance().titleFont, 720, 0);
                    currentPosY += 40 + panel.getHeight();
                    add(panel);
                } else {
                    // The button's x is 1440/4 = 360 with TOP alignment, and the offset then grows
                    // by its height plus 10.
                    actionButton = new ActionButton(
                            bg, null, 1440/4, currentPosY, Alignment.TOP,
                            actionLabel, 0xFFFFFF, 0, 0, Session.getInstance().titleFont,
                            30);
                    currentPosY += 10 + actionButton.getHeight();
                    this.add(actionButton);
                }
            } else {
                actionButton = new ActionButton(
                        bg, null, 1440/4, currentPosY, Alignment.TOP,
                        actionLabel, 0xFFFFFF, 0, 0, Session.getInstance().titleFont,
                        30);
                currentPosY += 10 + actionButton.getHeight();
                this.add(actionButton);
            }
        }

        this.actionType = actionType;
        // For type 4 this holds the version text rather than an address.
        this.linkUrl = link;

        // The height becomes the final offset, which covers every widget added above.
        setHeight(currentPosY);
    }

    public boolean isActionEnabled() {
        // False when no button was built, that is for actionType 0 or less, or for a type 4 link
        // not above "4.0.0".
        if (actionButton == null) return false;
        return actionButton.isClicked();
    }

    public void openLink(GameActivity context) {
        // Type 4 cannot use linkUrl as an address because it holds a version, so a fixed store
        // page is opened instead.
        if (actionType == 4) {
            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.snackgame");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        } else {
            Uri webpage = Uri.parse(linkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        }
    }
}
