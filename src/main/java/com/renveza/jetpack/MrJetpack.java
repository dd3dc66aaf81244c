/*
 * Top-level Game: it keeps the ad controller handed in by the platform launcher and builds one
 * shared 80-pixel shadowed font that the screens draw with, then starts on the SplashScreen.
 */
package com.renveza.jetpack;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class MrJetpack extends Game {
	final AdsController adsController;

	public BitmapFont font;

	public MrJetpack(AdsController adsController) {
		this.adsController = adsController;
	}

	@Override
	public void create() {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("customfont.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 80;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		font = generator.generateFont(parameter);
		// The generator is only needed to build the font, so it is disposed as soon as the font
		// exists.
		generator.dispose();

		this.setScreen(new SplashScreen(this));
	}
}
