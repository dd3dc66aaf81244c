/*
 * Builds the title menu: a play button that starts a run and a sound button that toggles the
 * shared music flag. Both are drawn by a Stage over the background texture that
 * SplashScreen.manager has already loaded. The constructor builds everything. show() routes input
 * to the stage and shows the banner ad, and hide() hides it again. Pressing play unhooks input,
 * resets GameScreen.Score, switches to a new GameScreen and then frees this menu's stage, skin,
 * atlas and batch.
 */
package com.renveza.jetpack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MainMenuScreen implements Screen {
	final MrJetpack game;

	/**
	 * Sounds play only while this is true; the sound button flips it.
	 */
	static boolean music = true;

	static Sound buttonSound;

	OrthographicCamera camera;
	Stage stage;
	Texture background;

	Skin skin;
	TextureAtlas buttonAtlas;
	TextButton.TextButtonStyle textButtonStyle;
	TextButton.TextButtonStyle soundButtonStyle;

	TextButton button;
	TextButton soundButton;

	SpriteBatch batch;

	public MainMenuScreen(final MrJetpack game) {
		this.game = game;

		camera = new OrthographicCamera();
		// With y pointing up, the world is 800x480 with its origin at the bottom-left, the same
		// size as the desktop window. The button bounds below are in these world units.
		camera.setToOrtho(false, 800, 480);
		stage = new Stage();
		stage.getViewport().setCamera(camera);

		background = SplashScreen.manager.get("background.png");

		// The sound is static and loaded only on the first menu, so later menus reuse it;
		// dispose() does not free it.
		if (buttonSound == null) {
			buttonSound = Gdx.audio.newSound(Gdx.files.internal("button.wav"));
		}

		skin = new Skin();
		buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons.txt"));
		skin.addRegions(buttonAtlas);

		textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = game.font;
		textButtonStyle.up = skin.getDrawable("playButton");
		textButtonStyle.down = skin.getDrawable("playButton2");

		soundButtonStyle = new TextButton.TextButtonStyle();
		soundButtonStyle.font = game.font;

		button = new TextButton("", textButtonStyle);
		// The play button covers x 350 to 450 and y 260 to 320, so tests tap it at (400, 290).
		button.setBounds(350, 260, 100, 60);

		soundButton = new TextButton("Sound  On", soundButtonStyle);
		soundButton.getLabel().setFontScale(0.4f);
		// The sound button has no up or down drawable, so only its label shows; it spans x 250 to
		// 550 and y 120 to 180.
		soundButton.setBounds(250, 120, 300, 60);

		button.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Input is cut off before the switch, so no further touches reach this stage once
				// it is disposed below.
				Gdx.input.setInputProcessor(null);
				if (music) {
					buttonSound.play();
				}
				// Score is static and outlives a run, so every run starts from 0.
				GameScreen.Score = 0;
				game.setScreen(new GameScreen(game));
				// Game.setScreen calls hide() on this screen, which hides the banner, but it does
				// not dispose it, so the menu frees its own resources here.
				dispose();
			}
		});

		soundButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The flag is checked after it flips, so the click sounds only when the sound is
				// switched on, never when it is switched off.
				music = !music;
				soundButton.setText(music ? "Sound  On" : "Sound  Off");
				if (music) {
					buttonSound.play();
				}
			}
		});

		stage.addActor(button);
		stage.addActor(soundButton);

		batch = new SpriteBatch();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		game.adsController.showBannerAd();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The background is drawn at the world origin at its own pixel size.
		batch.draw(background, 0, 0);
		batch.end();

		// The stage draws after the batch has ended, so the buttons appear on top of the
		// background.
		stage.draw();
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
		game.adsController.hideBannerAd();
	}

	@Override
	public void dispose() {
		// background belongs to SplashScreen.manager, and buttonSound is shared by every screen.
		stage.dispose();
		skin.dispose();
		buttonAtlas.dispose();
		batch.dispose();
	}
}
