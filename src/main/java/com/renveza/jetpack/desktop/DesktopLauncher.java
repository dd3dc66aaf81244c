/*
 * Starts the game in an 800x480 LWJGL desktop window, the same size as the camera world, so one
 * world unit is one pixel, and gives it the desktop ad controller.
 */
package com.renveza.jetpack.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.renveza.jetpack.MrJetpack;

public class DesktopLauncher {
	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		new LwjglApplication(new MrJetpack(new DesktopAdsController()), config);
	}
}
