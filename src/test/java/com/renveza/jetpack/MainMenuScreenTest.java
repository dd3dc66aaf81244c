/*
 * Checks the menu's two buttons through taps. Play resets a leftover score, starts a run, hides
 * the banner and frees the button atlas texture (its handle drops to 0). The sound button toggles
 * sound, clicking only when it is switched on.
 */
package com.renveza.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public class MainMenuScreenTest extends HeadlessTest {

	@Test
	public void playAfterAScoredRunStartsARunAtZeroHidesTheBannerAndFreesTheMenu() {
		GameScreen.Score = 12;
		frames(1);
		verify(ads).showBannerAd();

		Texture buttons = ((MainMenuScreen) game.getScreen()).buttonAtlas.getTextures().first();
		tap(400, 290);
		assertEquals(0, buttons.getTextureObjectHandle());

		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(0, GameScreen.Score);
		verify(ads).hideBannerAd();
	}

	@Test
	public void theSoundButtonSwitchesTheSoundsOffAndOn() {
		Sound sound = mock(Sound.class);
		MainMenuScreen.buttonSound = sound;

		// (400, 150) lies inside the sound button's bounds of 250 to 550 by 120 to 180.
		tap(400, 150);
		assertFalse(MainMenuScreen.music);
		tap(400, 150);
		assertTrue(MainMenuScreen.music);
		verify(sound, times(1)).play();

		tap(400, 150);
		tap(400, 290);
		assertTrue(game.getScreen() instanceof GameScreen);
		// With the sound switched off again, pressing play adds no click, so the count stays at
		// one.
		verify(sound, times(1)).play();
	}
}
