/*
 * Builds a tab button whose textures are composed once, at construction. The icon is composited
 * onto the shared tab texture, and the name is then drawn onto both the normal and the pressed
 * textures. For the COOK kind, the text is shifted right, and draw() paints the money icon over
 * the tab every frame. dispose releases the textures the tab owns, but not the shared tab texture.
 */
package com.dratatec.nasigoreng;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class IngredientTab2 extends Button2
{	
	/**
	 * Tabs built with this type get the shifted label and the money icon.
	 */
	private static final int COOK=3;
	
	private static Texture tabIcon=new Texture("ui/tab/bahan/uinasgor_btn_bahan.png");
	
	private Texture basePressedImage;
	private Texture baseImage;
	private int fontSize=30;
	private int textColor;
	private Typeface font;
	private int shadowColor=0;
	private float shadowRatio=0;
	private HouseItem houseItem;
	
	
	private int kind;
	public int getKind(){return kind;}
	public HouseItem getHouseItem(){return houseItem;}
	
	public IngredientTab2(int x, int y, Alignment alignment, int clickSound, String name, int color,
			int type, Texture icon, HouseItem houseItem) 
	{
		// The shared tab texture is passed with null as the pressed texture.
		super(tabIcon,null,x, y, alignment, clickSound);
		font=Session.getInstance().titleFont;
		kind=type;
		setImage(icon,true);
		// The icon is disposed right after compositing, so the caller must not use it again.
		icon.dispose();
		layoutLabel(name, color, shadowColor, shadowRatio, font, fontSize);
		this.houseItem = houseItem;
	}
	
	@Override
	public void setImage(Texture image, boolean composite)
	{
		if(composite)
		{
			// Centres the icon horizontally with its centre at y=75; a 60x60 icon gets offsets
			// (width/2-30, 45).
			this.image=Display.getInstance().combine(new Texture[]{this.image,image}, new int[]{0,getWidth()/2-image.getWidth()/2}, new int[]{0,75-image.getHeight()/2}, width, height);
			if(pressedImage!=null)
				pressedImage=Display.getInstance().combine(new Texture[]{pressedImage,image}, new int[]{0,getWidth()/2-image.getWidth()/2}, new int[]{0,75-image.getHeight()/2}, width, height);
		}
		else
			super.setImage(image);
	}
	
	// Renders the name onto the normal and pressed textures; the pressed one also gets an offset copy first.
	private void layoutLabel(String name, int color, int shadowColor,float shadowRatio,Typeface font,int fontSize)
	{
		textColor=color;
		this.shadowColor=shadowColor;
		this.shadowRatio=shadowRatio;
		this.font=font;
		this.fontSize=fontSize;
		
		// Only the first call stores the textures without text in baseImage and basePressedImage.
		if(baseImage==null)
		{
			baseImage=image;
			basePressedImage=pressedImage;
		}
		Display d=Display.getInstance();
		
		if(kind==COOK)
		{
			// For COOK the text moves right by half the money icon's width, leaving room for the
			// icon that draw() adds.
			image=d.drawText(image, name,width/2-d.measureText(name,fontSize, font)/2+Session.getInstance().moneyIcon.getWidth()/2,
					160+fontSize/4, font, fontSize, color);
			if(basePressedImage!=null)
			{
				// The pressed label is drawn on a copy, so basePressedImage keeps no text. The first
				// pass is offset by fontSize*shadowRatio, which is 0 with the defaults.
				Texture label=d.drawText(basePressedImage.copy(), name, 
						width/2-d.measureText(name,fontSize, font)/2-(int)(fontSize*shadowRatio)+Session.getInstance().moneyIcon.getWidth()/2,
						160+fontSize/4+(int)(fontSize*shadowRatio), font, fontSize, shadowColor);
				label=d.drawText(label, name,width/2-d.measureText(name,fontSize, font)/2+Session.getInstance().moneyIcon.getWidth()/2,
							160+fontSize/4, font, fontSize, color);
				pressedImage=label;
			}
		}
		else
		{
			// Centres the text horizontally; with the default fontSize of 30 its y is
			// 160+30/4=167.
			image=d.drawText(image, name,width/2-d.measureText(name,fontSize, font)/2,fontSize/4+160, font, fontSize, color);
			if(basePressedImage!=null)
			{
				Texture label=d.drawText(basePressedImage.copy(), name,
						width/2-d.measureText(name,fontSize, font)/2-(int)(fontSize*shadowRatio),
						160+fontSize/4+(int)(fontSize*shadowRatio), font, fontSize, shadowColor);
				label=d.drawText(label, name,width/2-d.measureText(name,fontSize, font)/2,160+fontSize/4, font, fontSize, color);
				pressedImage=label;
			}
		}
	}
	
	@Override
	public void draw(Camera cam)
	{
		super.draw(cam);
		if(kind==COOK)
			Session.getInstance().moneyIcon.draw(cam,getX()+16,getY()+height-23-
					Session.getInstance().moneyIcon.getHeight());
	}
	
	/**
	 * Releases the four textures this tab holds; the static tabIcon is shared and is left alone.
	 */
	public void dispose()
	{
		if(baseImage!=null)
			baseImage.dispose();
		if(basePressedImage!=null)
			basePressedImage.dispose();
		if(image!=null)
			image.dispose();
		if(pressedImage!=null)
			pressedImage.dispose();
	}
	
	@Override
	public boolean isPressed()
	{
		return super.isPressed();
	}
}
