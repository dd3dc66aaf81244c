/*
 * Starts loading the game's textures into a static AssetManager that later screens read from. It
 * clears the screen to black each frame until loading finishes, then switches to MainMenuScreen.
 * It also holds the static interstitial counter adView.
 */
package com.renveza.jetpack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

public class SplashScreen implements Screen {
	final MrJetpack game;

	static AssetManager manager;

	/**
	 * Finished runs since the last interstitial; GameScreen counts them and resets it.
	 */
	static int adView;

	public SplashScreen(final MrJetpack game) {
		this.game = game;

		// A new manager replaces the static one each time a splash is built. Later screens read
		// textures through it, which is why dispose() leaves it alone.
		manager = new AssetManager();
		// Each of these eleven names is loaded as name + ".png"; MrJetpackTest expects exactly 11
		// loaded assets.
		String[] images = { "man", "background", "drop", "boxk", "boxg", "kugel",
				"kugelk", "kugeln", "end", "mandead", "ready" };
		for (String image : images) {
			manager.load(image + ".png", Texture.class);
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// update() loads a little each frame and answers true once everything is loaded
		if (manager.update()) {
			game.setScreen(new MainMenuScreen(game));
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
