/*
 * Builds a tab button whose face is a shared icon with an item picture centred on it and an
 * outlined text label drawn below. setImage composes the icon and the picture. applyText keeps the
 * first composed faces as label-free bases, draws each new label onto copies of them, and disposes
 * the faces from the previous label. refreshImage puts in a new picture and clears the normal
 * base, so the next label change adopts the new face as its base. release frees the bases.
 */
package com.dratatec.nasigoreng;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class IngredientTab extends Button2
{
  /**
   * Loaded once for the class and used by every tab as the background of each composed face.
   */
  private static Texture iconTexture = new Texture("ui/tab/bahan/uinasgor_btn_bahan.png");
  
  private Label badge;
  private Texture itemImage;
  
  /**
   * Label-free faces saved by the first applyText call; each redraw draws on a copy, so these stay
   * unmarked.
   */
  private Texture normalBase, pressedBase;
  private String label;
  private int textColor, outlineColor;
  private float textScale;
  private int textSize;
  private Typeface textTypeface;
  
  public IngredientTab(int x, int y, Alignment alignment, int clickSound, String label, int labelColor, int outlineColor, float labelScale, Typeface labelTypeface, int labelSize, Texture itemImage)
  {
    super(IngredientTab.iconTexture, null, x, y, alignment, clickSound);
    
    // Composing the picture first makes applyText save the icon-plus-picture face as its base.
    this.setImage(itemImage, true);
    
    this.applyText(label, labelColor, outlineColor, labelScale, labelTypeface, labelSize);
    this.itemImage = itemImage;
    this.label = label;
  }
  
  /**
   * The new face shows no label until setText runs again, and that call takes the new face as its
   * base because normalBase is then null.
   */
  public void refreshImage(Texture img)
  {
    this.normalBase.dispose();
    this.normalBase = null;
    this.image.dispose();
    
    this.setImage(img, true);
  }
  
  @Override
  public void setImage(Texture image, boolean centre)
  {
    if (centre)
    {
      // The picture is centred across the width, with its vertical middle at y 75: a 60x40 picture
      // on a 150-wide tab lands at x 45, y 55. The pressed face gets the same composition, but
      // only if one already exists.
      this.image = Display.getInstance().combine(new Texture[]{iconTexture, image}, new int[]{0, getWidth()/2 - image.getWidth()/2}, new int[]{0, 75 - (image.getHeight()/2)}, width, height);
      if (this.pressedImage != null)
        this.pressedImage = Display.getInstance().combine(new Texture[]{iconTexture, image}, new int[]{0, getWidth()/2 - image.getWidth()/2}, new int[]{0, 75 - (image.getHeight()/2)}, width, height);
    }
    else
      this.setImage(image);
  }
  
  @Override
  public void draw(Camera c)
  {
    if (this.badge != null)
    {
      // setText never changes the label field, so the prefix is always the first character of the
      // constructor's label, and the text is redrawn on every frame.
      this.setText(label.charAt(0) + badge.getText());
    }
    
    super.draw(c);
  }
  
  private void applyText(String label, int labelColor, int outlineColor, float labelScale, Typeface labelTypeface, int labelSize)
  {
    this.textColor = labelColor; this.outlineColor = outlineColor; this.textScale = labelScale; this.textTypeface = labelTypeface; this.textSize = labelSize;
    // Only the first call saves bases; later calls dispose the old labelled faces.
    if (this.normalBase == null)
    {
      this.normalBase = this.image;
      this.pressedBase = this.pressedImage;
    }
    else
    {
      // The faces with the last label are drawn anew from the bases below.
      this.image.dispose();
      if (this.pressedBase != null)
        this.pressedImage.dispose();
    }
    
    // With size 20 and scale 0.1 the offset is 2, so the text sits at y 165 and the outline at y
    // 167, 2 pixels left; xLabel centres the text, so a 60-wide label on a 150-wide tab starts at
    // x 45.
    int yLabel = (int)(labelSize*labelScale) + ((labelSize/4) + 160);
    int xLabel = width/2 - Display.getInstance().measureText(label, labelSize, labelTypeface)/2;
    
    // Outline is drawn first with an offset, then the label text on top of it
    this.image = Display.getInstance().drawText(this.normalBase.copy(), label, xLabel - (int)(labelSize*labelScale), yLabel, labelTypeface, labelSize, outlineColor);
    this.image = Display.getInstance().drawText(this.image, label, xLabel, labelSize/4 + 160, labelTypeface, labelSize, labelColor);
    
    if (this.pressedBase != null)
    {
      this.pressedImage = Display.getInstance().drawText(this.pressedBase.copy(), label, xLabel - (int)(labelSize*labelScale), yLabel, labelTypeface, labelSize, outlineColor);
      this.pressedImage = Display.getInstance().drawText(this.pressedImage, label, xLabel, labelSize/4 + 160, labelTypeface, labelSize, labelColor);
    }
  }
  
  public void setText(String label)
  {
    this.applyText(label, this.textColor, this.outlineColor, this.textScale, this.textTypeface, this.textSize);
  }
  
  /**
   * Frees only the two base textures; image and pressedImage are not disposed here.
   */
  public void release()
  {
    if (this.normalBase != null)
      this.normalBase.dispose();
    if (this.pressedBase != null)
      this.pressedBase.dispose();
  }
}
