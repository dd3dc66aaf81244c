/*
 * Base for the screen tests. Once per class it starts the headless backend and installs a
 * stub-only GL mock. Before each test it installs fresh Graphics and Input mocks and clears the
 * preferences and the static game state. It then creates MrJetpack with a mocked ad controller
 * that reports wifi and renders until the splash has handed over to the menu. Subclasses drive the
 * game with frames and tap.
 */
package com.renveza.jetpack;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.nio.IntBuffer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the real game under the headless backend with a GL that reports every shader compiled
 * and linked and every texture created; frames are rendered by the test, and touches go through a mocked Gdx.input.
 */
public abstract class HeadlessTest {
	Input input;
	Graphics graphics;
	AdsController ads;
	MrJetpack game;

	@BeforeClass
	public static void startBackend() {
		// The app is created only for its Gdx globals such as files and preferences. exit() stops
		// its loop, so only the test renders frames.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			}).exit();
		}
		// stubOnly records no calls, which keeps the many GL calls of each test cheap.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// Non-zero ids make shader, program and texture creation look successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		Answer<Void> ok = invocation -> {
			// Argument 2 is the IntBuffer that receives the status; writing 1 there reports that
			// the compile or link succeeded.
			invocation.<IntBuffer> getArgument(2).put(0, 1);
			return null;
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// These are set after the backend starts, so they replace the GL it installed.
		Gdx.gl = Gdx.gl20 = gl;
	}

	@Before
	public void startGame() throws InterruptedException {
		graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		input = mock(Input.class);
		Gdx.input = input;
		// Scores and ad counters are static or saved in preferences, so they would carry over from
		// earlier tests without these resets.
		Gdx.app.getPreferences("difficulty").clear();
		GameScreen.Score = 0;
		SplashScreen.adView = 0;
		MainMenuScreen.music = true;

		ads = mock(AdsController.class);
		when(ads.isWifiConnected()).thenReturn(true);
		game = new MrJetpack(ads);
		game.create();
		// Waits up to 10 seconds for the asset manager. The 1 ms sleep gives its loader time
		// between frames.
		long end = System.currentTimeMillis() + 10000;
		while (game.getScreen() instanceof SplashScreen && System.currentTimeMillis() < end) {
			frames(1);
			Thread.sleep(1);
		}
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** Taps the given point of the 800x480 world through the input processor last set. */
	void tap(int x, int y) {
		ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
		verify(input, atLeastOnce()).setInputProcessor(processor.capture());
		// Screen y runs down from the top, so world y is flipped: tap(400, 290) sends screen y
		// 189.
		processor.getValue().touchDown(x, 479 - y, 0, Input.Buttons.LEFT);
		processor.getValue().touchUp(x, 479 - y, 0, Input.Buttons.LEFT);
	}
}
