/*
 * Drives GameScreen through the real game under the headless harness. Each test enters a run by
 * tapping the menu's play button, renders frames and checks movement, scoring, hit handling, saved
 * preferences and interstitial counting. Tests reach GameScreen fields directly. hitAndRest forces
 * a collision by moving the first obstacle onto the player.
 */
package com.renveza.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

public class GameScreenTest extends HeadlessTest {
	/**
	 * The "difficulty" preferences are cleared before each test, so values put here before play()
	 * are present when the run starts.
	 */
	Preferences prefs = Gdx.app.getPreferences("difficulty");

	GameScreen play() {
		// (400, 290) lies inside the play button's bounds of 350 to 450 by 260 to 320.
		tap(400, 290);
		return (GameScreen) game.getScreen();
	}

	/** Puts the first obstacle on the player, then renders until the end panel rests. */
	void hitAndRest(GameScreen screen) throws Exception {
		frames(1);
		// raindrops is not visible to the test, so it is read by reflection.
		Field field = GameScreen.class.getDeclaredField("raindrops");
		field.setAccessible(true);
		((SpriteRaindrop) ((Array<?>) field.get(screen)).get(0)).setPosition(screen.man.x, screen.man.y);
		frames(2);
		// Right after the hit, the end panel sits low at -795; within 200 more frames it climbs
		// and rests at 100.
		assertEquals(-795, screen.endScreenY);
		frames(200);
		assertEquals(100, screen.endScreenY);
	}

	@Test
	public void upperHalfLiftsLowerHalfLowersAndTheTopPlatformGivesNoLift() {
		GameScreen screen = play();
		frames(1);
		// Touch y counts down from the top of the 480-pixel screen, so 100 is in the upper half
		// and 400 in the lower half.
		when(input.isTouched()).thenReturn(true);
		when(input.getX()).thenReturn(400);
		when(input.getY()).thenReturn(100);
		frames(3);
		assertTrue(screen.man.y > 10);

		when(input.getY()).thenReturn(400);
		screen.yVelocity = 0;
		screen.man.y = 250;
		frames(1);
		// With zero velocity and a lower-half touch, one frame takes the player from 250 to 240.
		assertEquals(240, screen.man.y, 0);

		when(input.isTouched()).thenReturn(false);
		screen.man.y = 330;
		frames(1);
		when(input.isTouched()).thenReturn(true);
		when(input.getY()).thenReturn(100);
		frames(3);
		// At 330, the top platform by the test's name, an upper-half touch leaves y unchanged.
		assertEquals(330, screen.man.y, 0);
	}

	@Test
	public void anObstaclePastTheLeftEdgeScoresAndIsReplacedAndTheCapOpensASlot() throws Exception {
		prefs.putInteger("difficulty", 205);
		GameScreen screen = play();
		Thread.sleep(150);
		// A 2-second delta moves the obstacles a long way each frame. With difficulty 205, the
		// asserts expect the cap to reach 4 and then one point for each later frame.
		when(graphics.getDeltaTime()).thenReturn(2f);
		frames(1);
		assertEquals(4, screen.onScreenMax);
		frames(1);
		assertEquals(1, GameScreen.Score);
		frames(1);
		assertEquals(2, GameScreen.Score);
	}

	@Test
	public void aHitEndsTheRunAndTheRestingPanelSavesTheScoresOnce() throws Exception {
		prefs.putInteger("overallScore", 10);
		GameScreen screen = play();
		screen.font = spy(screen.font);
		Sound hit = screen.gotHit = mock(Sound.class);
		GameScreen.Score = 17;
		hitAndRest(screen);
		verify(hit).play();
		verify(hit, never()).stop();

		assertEquals(17, prefs.getInteger("highScore"));
		// The 10 saved beforehand plus this run's 17 gives 27.
		assertEquals(27, prefs.getInteger("overallScore"));
		// 500 minus the 27 total leaves 473 to go.
		verify(screen.font, atLeastOnce()).draw(any(), eq("Earn  473  more  to  unlock  a  Surprise"), eq(20f), eq(70f));
		assertEquals(17, GameScreen.Score);
	}

	@Test
	public void aTotalReaching500IsPinnedAndHardensTheGameOnceAndRestartZeroesItAndFreesTheOldScreen() throws Exception {
		prefs.putInteger("overallScore", 490);
		GameScreen screen = play();
		GameScreen.Score = 17;
		hitAndRest(screen);

		// 490 + 17 = 507, which is saved as 500, along with difficulty 700 and a cap of 4.
		assertEquals(500, prefs.getInteger("overallScore"));
		assertEquals(700, prefs.getInteger("difficulty"));
		assertEquals(4, prefs.getInteger("onScreenMax"));

		Sound hit = screen.gotHit = mock(Sound.class);
		// (320, 170) is the restart button. The old screen then frees its hit sound and its font
		// texture (handle 0), while manImage keeps the mock GL's id 1.
		tap(320, 170);
		verify(hit).dispose();
		assertEquals(0, screen.font.getRegion().getTexture().getTextureObjectHandle());
		assertEquals(1, screen.manImage.getTextureObjectHandle());
		assertNotSame(screen, game.getScreen());
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(0, GameScreen.Score);
		assertEquals(0, prefs.getInteger("overallScore"));
	}

	@Test
	public void everySecondFinishedRunShowsOneInterstitial() throws Exception {
		hitAndRest(play());
		verify(ads, never()).showInterstitialAd(any());
		tap(320, 170);
		hitAndRest((GameScreen) game.getScreen());
		verify(ads, times(1)).showInterstitialAd(any());
		assertEquals(0, SplashScreen.adView);
	}

	@Test
	public void withoutWifiNoInterstitialAndTheMenuButtonShowsTheMenu() throws Exception {
		when(ads.isWifiConnected()).thenReturn(false);
		// With the counter at 1, this finished run would be the second; without wifi no
		// interstitial is shown, but the counter still returns to 0.
		SplashScreen.adView = 1;
		hitAndRest(play());
		verify(ads, never()).showInterstitialAd(any());
		assertEquals(0, SplashScreen.adView);

		tap(480, 170);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
