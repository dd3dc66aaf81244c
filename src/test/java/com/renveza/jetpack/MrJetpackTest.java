/*
 * Checks that at startup the splash has loaded all eleven textures into the shared manager and
 * handed over to the main menu.
 */
package com.renveza.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MrJetpackTest extends HeadlessTest {

	@Test
	public void theSplashLoadsEveryTextureThenShowsTheMenu() {
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertEquals(11, SplashScreen.manager.getLoadedAssets());
		assertTrue(SplashScreen.manager.isLoaded("kugeln.png"));
	}
}
