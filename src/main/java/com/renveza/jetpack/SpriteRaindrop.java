/*
 * Sprite for one obstacle. It is sized and placed when built, with its origin at its middle, so
 * the fixed 5-degree turn each updateR() call spins it in place.
 */
package com.renveza.jetpack;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An obstacle: it rolls as GameScreen moves it left.
 */
public class SpriteRaindrop extends Sprite {

	public SpriteRaindrop(TextureRegion region, int width, int height, float x,
			float y) {
		super(region);
		setSize(width, height);
		setOrigin(width / 2f, height / 2f);
		setPosition(x, y);
	}

	/**
	 * Turns the sprite a small step about its centre; called once a frame.
	 */
	public void updateR() {
		rotate(5);
	}
}
