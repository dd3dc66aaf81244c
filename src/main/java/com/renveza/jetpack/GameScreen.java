/*
 * Runs one round of a side-scrolling dodge game on an 800 by 480 camera: the player rides a
 * jetpack between three floors while obstacles slide in from the right in random lanes, and each
 * one scores as it passes the left edge. render does all per-frame work in a fixed order: it seeds
 * stored settings, applies touch, gravity and floor landing, draws, spawns and moves obstacles,
 * then holds the speed at a stored cap. A hit stops touch control and raises an end panel. The
 * panel adds the run to a stored overall total, may show an interstitial ad through the game's ads
 * controller, and offers play-again and menu buttons. Those buttons replace this screen and
 * dispose it.
 */
package com.renveza.jetpack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

public class GameScreen implements Screen {
	final MrJetpack game;

	OrthographicCamera camera;
	Stage stage;
	Texture manImage;
	Texture background;
	Texture raindropImage;
	Texture enemy1;
	Texture enemy2;
	Texture enemy3;
	Texture enemy4;
	Texture enemy5;
	Texture endScreen;
	Texture mandead;
	Texture ready;

	private Array<SpriteRaindrop> raindrops;
	private long lastDropTime;
	/**
	 * Minimum gap between timed spawns in nanoseconds, compared against TimeUtils.nanoTime(), so
	 * 1000000000 is one second.
	 */
	private int spawnTime = 1000000000;
	/**
	 * Obstacle speed in world units per second, shared by every obstacle; it becomes 200 once
	 * show() is 100 ms past, gains 5 per spawn and is held at the stored cap.
	 */
	private int difficulty = 0;
	/**
	 * Background scroll per frame rather than per second, so it follows the frame rate.
	 */
	private int speed = 2;

	/**
	 * Indices 0 to 4 hold the obstacle looks that spawnRaindrop picks from; 5 and 6 are the live
	 * and hit player, chosen through state.
	 */
	TextureRegion[] enemys = new TextureRegion[7];

	/**
	 * The two background copies start 800 apart and wrap together, so one of them always covers
	 * the view.
	 */
	float backgroundX = 0;
	float backgroundX2 = -800;

	/**
	 * The floors match the bars drawn in render; their tops at 10, 170 and 330 are the y values
	 * that landing snaps to and that lanes spawn at.
	 */
	Rectangle ground;

	Rectangle ground2;

	Rectangle ground3;

	/**
	 * Subtracted from the player's y once per frame, so it is a fixed fall speed, not an
	 * acceleration.
	 */
	private float gravity = 5;

	private boolean fall = true;

	FreeTypeFontGenerator generator2;
	FreeTypeFontGenerator.FreeTypeFontParameter parameter2;

	FreeTypeFontGenerator generator;
	FreeTypeFontGenerator.FreeTypeFontParameter parameter;

	public BitmapFont font2;

	public BitmapFont font;

	Skin skin;
	TextureAtlas buttonAtlas;
	TextButton.TextButtonStyle textButtonStyle;
	TextButton.TextButtonStyle textButtonStyle2;

	Sound gotHit;

	/**
	 * Static, so it outlives the screen; the play-again button zeroes it before building the next
	 * one.
	 */
	static int Score;

	int yVelocity;

	/**
	 * End panel y; it starts below the view and rises 5 per frame after a hit until its top
	 * reaches 400.
	 */
	int endScreenY = -800;

	private boolean playing = true;

	/**
	 * Points per passed obstacle; a hit sets it to 0, so obstacles passing after the run ends add
	 * nothing.
	 */
	private int scoreUp = 1;

	/**
	 * Index into enemys for the player sprite: 5 while alive, 6 after a hit.
	 */
	private int state = 5;

	/**
	 * Limits timed spawns through onScreen; at the speed cap it is replaced by the stored slot
	 * count plus one.
	 */
	int onScreenMax = 3;

	float fadeTimeAlpha = 1;

	/**
	 * Left offset of the score text from x 400; from 10 points on it widens to 60, so two digits
	 * stay near the centre.
	 */
	int scoreLine = 40;

	boolean notBoxes = true;

	private Rectangle raindropCol;

	private boolean played = false;

	int adView;

	int highScore;

	TextButton button;
	TextButton button2;

	Sound explosion;

	public static Preferences prefs;
	private int overallScore;

	boolean waitingToStart = true;

	boolean scoreNotAdded = true;

	static int random;

	boolean notHardened = true;
	
	/**
	 * Lets the ad counter rise once per run, not once per frame after the hit.
	 */
	boolean runNotCounted = true;

	private int stages;

	/**
	 * Floor the player last landed on, 1 to 3, or 0 before any landing; jumps need it below 3, so
	 * the top floor allows none.
	 */
	private int levels;

	private int onScreen;

	float fadeTime;

	Rectangle man;

	private long startTime;

	ParticleEffect part;

	ShapeRenderer rend;
	SpriteBatch batch;
	SpriteBatch batch2;
	SpriteBatch batch3;

	/**
	 * SplashScreen.manager must already hold every texture named here; the stage shares the 800 by
	 * 480 camera, so buttons and sprites use the same world units.
	 */
	public GameScreen(final MrJetpack game) {
		this.game = game;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		stage = new Stage();
		stage.getViewport().setCamera(camera);

		manImage = SplashScreen.manager.get("man.png");
		background = SplashScreen.manager.get("background.png");
		raindropImage = SplashScreen.manager.get("drop.png");
		enemy1 = SplashScreen.manager.get("boxk.png");
		enemy2 = SplashScreen.manager.get("boxg.png");
		enemy3 = SplashScreen.manager.get("kugel.png");
		enemy4 = SplashScreen.manager.get("kugelk.png");
		enemy5 = SplashScreen.manager.get("kugeln.png");
		endScreen = SplashScreen.manager.get("end.png");
		mandead = SplashScreen.manager.get("mandead.png");
		ready = SplashScreen.manager.get("ready.png");
		enemys[0] = new TextureRegion(enemy1);
		enemys[1] = new TextureRegion(enemy2);
		enemys[2] = new TextureRegion(enemy3);
		enemys[3] = new TextureRegion(enemy4);
		enemys[4] = new TextureRegion(enemy5);
		enemys[5] = new TextureRegion(manImage);
		enemys[6] = new TextureRegion(mandead);
		raindrops = new Array<SpriteRaindrop>();

		ground = new Rectangle(0, 0, 800, 10);

		ground2 = new Rectangle(0, 160, 800, 10);
		ground3 = new Rectangle(0, 320, 800, 10);

		generator2 = new FreeTypeFontGenerator(
				Gdx.files.internal("customfont.ttf"));
		parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter2.size = 80;
		parameter2.shadowColor = Color.BLACK;
		parameter2.shadowOffsetX = 3;
		parameter2.shadowOffsetY = 3;

		generator = new FreeTypeFontGenerator(
				Gdx.files.internal("customfont.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 80;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;

		font2 = generator2.generateFont(parameter2);
		font2.setScale(0.7f);
		font = generator.generateFont(parameter2);
		font.setScale(0.35f);

		skin = new Skin();

		// Create texture atlas from pack operation
		buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons.txt"));
		skin.addRegions(buttonAtlas);

		// Make text button style and attach skin button drawables
		textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = game.font;
		textButtonStyle.up = skin.getDrawable("playButton");
		textButtonStyle.down = skin.getDrawable("playButton2");

		textButtonStyle2 = new TextButton.TextButtonStyle();
		textButtonStyle2.font = game.font;
		textButtonStyle2.up = skin.getDrawable("menuButton");
		textButtonStyle2.down = skin.getDrawable("menuButton2");

		gotHit = Gdx.audio.newSound(Gdx.files.internal("hit.wav"));
		explosion = Gdx.audio.newSound(Gdx.files.internal("pack.wav"));

		button = new TextButton("", textButtonStyle);
		button2 = new TextButton("", textButtonStyle2);

		// Play sits left and menu right, both at y 140 over the end panel; they join the stage
		// only once the panel has come to rest.
		button2.setBounds(430, 140, 100, 60);
		button.setBounds(270, 140, 100, 60);

		button.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.input.setInputProcessor(null);
				Score = 0;
				if (MainMenuScreen.music) {
					MainMenuScreen.buttonSound.play();
				}
				game.setScreen(new GameScreen(game));
				dispose();
				System.out.println("Button Pressed");
				// After an overall total of 500 has been reached, the total starts over from 0 for
				// the next round of runs.
				if (prefs.getInteger("overallScore") >= 500) {
					prefs.putInteger("overallScore", 0);
					prefs.flush();

				}

			}
		});

		button2.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.input.setInputProcessor(null);
				if (MainMenuScreen.music) {
					MainMenuScreen.buttonSound.play();
				}
				if (prefs.getInteger("overallScore") >= 500) {
					prefs.putInteger("overallScore", 0);
					prefs.flush();

				}
				game.setScreen(new MainMenuScreen(game));
				dispose();
				System.out.println("Button2 Pressed");

			}
		});

		// create a Rectangle to logically represent the player
		man = new Rectangle();
		man.x = 100;
		man.y = 10;
		man.width = manImage.getWidth();
		man.height = manImage.getHeight();

		part = new ParticleEffect();
		// Image files for the effect are looked up relative to the internal root.
		part.load(Gdx.files.internal("jetpack2"), Gdx.files.internal(""));
		part.start();

		rend = new ShapeRenderer();

		// create the SpriteBatches
		batch = new SpriteBatch();
		batch2 = new SpriteBatch();
		batch3 = new SpriteBatch();

	}

	@Override
	public void show() {

		// Starts the 100 ms delay that render waits for before giving obstacles their starting
		// speed.
		startTime = TimeUtils.millis();

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();

		man.y += 5;
		man.y -= 5;

		// Until this fires, difficulty holds only the 5 added per spawn; the first spawn can come
		// on the first frame, since lastDropTime starts at 0.
		if (TimeUtils.millis() > startTime + 100 && waitingToStart) {
			difficulty = 200;
			waitingToStart = false;
		}

		// Counts each finished run once toward the shared ad counter that the end panel checks.
		if (runNotCounted && !playing) {
			SplashScreen.adView++;
			runNotCounted = false;
		}

		// Each block opens a file and seeds a default once. prefs is left on the last file opened,
		// "difficulty", so every later read and write in this class goes there; onScreenMax is
		// seeded there too, as it is read there.
		prefs = Gdx.app.getPreferences("highScore");
		if (!prefs.contains("highScore")) {
			prefs.putInteger("highScore", 0);
			prefs.flush();
		}

		prefs = Gdx.app.getPreferences("overallScore");
		if (!prefs.contains("overallScore")) {
			prefs.putInteger("overallScore", 0);
			prefs.flush();
		}

		prefs = Gdx.app.getPreferences("difficulty");
		if (!prefs.contains("onScreenMax")) {
			prefs.putInteger("onScreenMax", 3);
			prefs.flush();
		}

		prefs = Gdx.app.getPreferences("difficulty");
		if (!prefs.contains("difficulty")) {
			prefs.putInteger("difficulty", 650);
			prefs.flush();
		}

		// fadeTime stays 0 until the first touch sets it to 0.01, so the ready overlay fades over
		// about 100 frames from then; the clamp then keeps alpha at 0.
		fadeTimeAlpha -= fadeTime;
		if (fadeTimeAlpha < 0) {
			fadeTimeAlpha = 0;
			fadeTime = 0;
		}

		if (Score > 9) {
			scoreLine = 60;
		}

		// Set every frame so the stage's buttons receive touches.
		Gdx.input.setInputProcessor(stage);

		// place the particle properly
		part.setPosition(man.x + 7, man.y + 23);

		// Reset every frame to a very long duration so the flame keeps emitting.
		part.setDuration(1000000000);

		// Net movement per frame is yVelocity minus 5: a fresh jump of 20 rises 15, and once the
		// lift is gone the player falls 5.
		man.y += yVelocity;

		// apply gravity
		man.y -= gravity;

		// The compound assignment casts back to int, truncating toward zero: 20 becomes 19 and 0
		// stays 0, so lift drops by 1 per frame and stops at zero.
		yVelocity -= 0.001f;

		// process user input (touch)
		if (Gdx.input.isTouched()) {
			Vector3 touchPos = new Vector3();
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			fadeTime = 0.01f;
			camera.unproject(touchPos);

			// playing stays true while the run is live; a hit sets it false, and touches no
			// longer move the player.
			if (playing) {
				// The lower half of the view pushes the player down 5 more per frame; the upper
				// half resets lift to 20 on every frame it is held.
				if (touchPos.y < 240) {
					man.y -= 5;
				}

				if (touchPos.y > 240 && levels < 3) {
					yVelocity = 20;
					if (MainMenuScreen.music) {
						explosion.play(0.1f);
					}
				}
			}

		}
		System.out.println(prefs.getInteger("highScore"));

		// The bottom floor has no range check, so any overlap puts the player back on y 10.
		if (ground.overlaps(man)) {
			man.y = 10;
			levels = 1;
		}

		// Upper floors catch the player only when its bottom is already above the bar's base, so
		// it passes through from below: at y 165 it snaps to 170, while at y 150 with its top
		// inside the bar nothing happens.
		if (ground2.overlaps(man) && man.y > 160 && man.y < 320) {
			man.y = 170;
			levels = 2;
		}

		if (ground3.overlaps(man) && man.y > 320 && man.y < 480) {
			man.y = 330;
			levels = 3;
		}

		// tell the SpriteBatch to render in the
		// coordinate system specified by the camera.
		batch.setProjectionMatrix(camera.combined);

		batch2.begin();
		batch2.setProjectionMatrix(camera.combined);
		// Draw two frames to display scrolling background
		batch2.draw(background, backgroundX, 0);
		batch2.draw(background, backgroundX2, 0);
		batch2.end();

		batch3.begin();
		batch3.setProjectionMatrix(camera.combined);
		batch3.setColor(1, 1, 1, fadeTimeAlpha);
		// Draw the fading "ready" overlay
		batch3.draw(ready, 0, 0);
		batch3.end();

		// draw the ground bars

		rend.begin(ShapeRenderer.ShapeType.Filled);
		rend.setProjectionMatrix(camera.combined);
		rend.rect(0, 0, 800, 10);
		rend.rect(0, 160, 800, 10);
		rend.rect(0, 320, 800, 10);
		rend.setColor(Color.DARK_GRAY);
		rend.end();

		batch.begin();

		

		for (SpriteRaindrop raindrop : raindrops) {
			raindrop.updateR();
			raindrop.draw(batch);
		}

			batch.draw(enemys[state], man.x, man.y);

			// The live score shows only while the end panel is still below its resting place.
			if (endScreenY < (400 - endScreen.getHeight())) {
				font2.draw(batch, "" + Score, (400 - scoreLine), (460));
			}
			batch.draw(endScreen, (400 - endScreen.getWidth() / 2), endScreenY);

			if (!playing && (endScreenY < 400 - endScreen.getHeight())) {
				endScreenY += 5;
				// While the panel rises, the hit player drifts left at the obstacle speed.
				man.x -= difficulty * Gdx.graphics.getDeltaTime();
			}
			if (!playing && (endScreenY >= 400 - endScreen.getHeight())) {

				game.font.setScale(0.7f);
				game.font.draw(batch, Score + "", 410, 355);
				game.font.draw(batch, prefs.getInteger("highScore") + "", 475,
						250);

				// Shows how far the overall total is from 500: with 320 stored it reads 180.
				if (prefs.getInteger("overallScore") < 500) {
					font.draw(
							batch,
							"Earn  "
									+ (500 - prefs
											.getInteger("overallScore"))
									+ "  more  to  unlock  a  Surprise", 20, 70);
				}

				// Every second finished run brings the counter to 2 here; it resets whether or not
				// Wi-Fi allows the ad, so a run without Wi-Fi skips its ad.
				if (SplashScreen.adView == 2) {
					if (game.adsController.isWifiConnected()) {
						game.adsController.showInterstitialAd(new Runnable() {
							@Override
							public void run() {
								System.out.println("Interstitial app closed");
							}
						});
					}

					SplashScreen.adView = 0;
				}

				// Once the overall total reaches 500 it is pinned at 500. notHardened makes the cap
				// rise by 50 and the slot count by 1 only once per screen: 480 + 30 = 510 becomes
				// 500, the cap goes from 650 to 700 and the slots from 3 to 4.
				if (prefs.getInteger("overallScore") >= 500) {
					prefs.putInteger("overallScore", 500);
					prefs.flush();
					if (notHardened) {
						prefs.putInteger("difficulty",
								prefs.getInteger("difficulty") + 50);
						prefs.putInteger("onScreenMax",
								prefs.getInteger("onScreenMax") + 1);
						prefs.flush();
						notHardened = false;
					}
					game.font.draw(batch, "The  Game  got  Harder  :)", 50, 70);
				}

				stage.addActor(button);
				stage.addActor(button2);

			}

			// scoreNotAdded adds this run's score to the overall total only once, though this
			// branch runs every frame while the end panel rests.
			if (!playing && (endScreenY >= 400 - endScreen.getHeight())
					&& scoreNotAdded) {
				overallScore = prefs.getInteger("overallScore");
				overallScore += Score;
				prefs.putInteger("overallScore", overallScore);
				prefs.flush();

				scoreNotAdded = false;

			}
			
			
				part.draw(batch, delta);
			
			
			

		batch.end();
		stage.draw();

		// Checked every frame, so the stored high score rises along with the live score.
		if (Score > prefs.getInteger("highScore")) {
			prefs.putInteger("highScore", Score);
			prefs.flush();
		}

		// make sure the player stays within the screen bounds
		if (man.y < 0)
			man.y = 0;
		if (man.y > 480 - 64)
			man.y = 480 - 64;

		// check if we need to create a new raindrop
		if (TimeUtils.nanoTime() - lastDropTime > spawnTime
				&& onScreen < onScreenMax)
			spawnRaindrop();

		// move the obstacles to the left; those past the left edge score
		// and are replaced, and a hit on the player ends the run
		Iterator<SpriteRaindrop> iter = raindrops.iterator();

		while (iter.hasNext()) {
			SpriteRaindrop raindrop = iter.next();

			raindrop.setX(raindrop.getX()
					- difficulty * Gdx.graphics.getDeltaTime());

			// An obstacle past the left edge scores and is replaced at once through spawnRaindrop,
			// which skips the timer and the onScreenMax check; onScreen nets out unchanged, +1
			// from the spawn and -1 here.
			if (raindrop.getX() < 0) {
				Score += scoreUp;
				spawnRaindrop();
				onScreen--;
				iter.remove();
			}

			// The hit box is the obstacle's size raised 32 units above its drawn y.
			raindropCol = new Rectangle(raindrop.getX(), raindrop.getY() + 32,
					raindrop.getWidth(), raindrop.getHeight());

			if (man.overlaps(raindropCol)) {

				if (MainMenuScreen.music) {
					// The player overlaps the obstacle for many frames; the sound plays once.
					if (!played) {
						gotHit.play();
					}
					played = true;

				}
				// These run on every overlapping frame but only repeat the same values: the hit
				// sprite, no further points, and no more touch control, with later spawns sent out
				// of view.
				state = 6;
				scoreUp = 0;
				playing = false;

			}
		}

		// Starting from 200 and adding 5 per spawn, speed reaches the default cap of 650 after 90
		// spawns; from then on it is held there and the obstacle limit becomes the stored count
		// plus one, 4 by default.
		if (difficulty >= prefs.getInteger("difficulty")) {
			difficulty = prefs.getInteger("difficulty");
			onScreenMax = prefs.getInteger("onScreenMax") + 1;
		}

		backgroundX += speed;
		backgroundX2 += speed;

		// Wrapping from 800 to -800 keeps the copies 800 apart: when one reaches 800, the other is
		// at 0.
		if (backgroundX >= 800) {
			backgroundX = -800;
		}
		if (backgroundX2 >= 800) {
			backgroundX2 = -800;
		}

	}

	/**
	 * Adds one obstacle with a random look and lane, restarts the spawn timer and counts it; every
	 * call also adds 5 to the speed, whether it comes from the timer or from a replacement.
	 */
	private void spawnRaindrop() {

		// Both ends of MathUtils.random(0, 4) are included, so only obstacle regions 0 to 4 can be
		// picked, never the player sprites at 5 and 6.
		random = MathUtils.random(0, 4);
		if (random < 2) {
			notBoxes = false;
		}

		// Lanes 1 to 3 map to y 10, 170 and 330, the tops of the three floors.
		stages = MathUtils.random(1, 3);

		SpriteRaindrop raindrop = new SpriteRaindrop(enemys[random],
				enemys[random].getRegionWidth(),
				enemys[random].getRegionHeight(), 800, 0);
		if (playing) {
			switch (stages) {
			case 1:
				raindrop.setY(10);
				break;
			case 2:
				raindrop.setY(170);
				break;
			case 3:
				raindrop.setY(330);
				break;
			}
		}

		// After a hit, new obstacles are placed at y 900, above the 480-high view, so none appear.
		if (!playing) {
			raindrop.setY(900);
		}

		raindrops.add(raindrop);
		lastDropTime = TimeUtils.nanoTime();
		difficulty += 5;
		onScreen++;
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
		// The textures belong to SplashScreen.manager and are shared with the next screen.
		batch.dispose();
		batch2.dispose();
		batch3.dispose();
		rend.dispose();
		stage.dispose();
		skin.dispose();
		buttonAtlas.dispose();
		generator.dispose();
		generator2.dispose();
		font.dispose();
		font2.dispose();
		gotHit.dispose();
		explosion.dispose();
		part.dispose();

	}
}
