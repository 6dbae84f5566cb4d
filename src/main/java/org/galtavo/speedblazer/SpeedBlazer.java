/*
 * Entry point: opens a 400x600 window and registers the title state first, then the Game state. It
 * also replaces the projection with a very narrow perspective camera, so that the plane z 0 maps
 * one unit per pixel with y growing downward.
 */
package org.galtavo.speedblazer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class SpeedBlazer extends StateBasedGame {
	public static final int SCREENWIDTH = 400;
	public static final int SCREENHEIGHT = 600;

	public SpeedBlazer() {
		super("Speed Blazer");
	}

	@Override
	public void initStatesList(GameContainer container) throws SlickException {
		enterOrtho();
		addState(new TitleState());
		addState(new Game());
	}
	
	@Override
	public void keyPressed(int key, char c) {
		super.keyPressed(key, c);
	}

	protected void enterOrtho() {
		float fieldOfView = 5;
		// The eye distance is where a 5 degree vertical view spans exactly 600 units: 300 *
		// tan(87.5 degrees) is about 6871, which is inside the 10000 far plane.
		float zEye = (float) ((SCREENHEIGHT/2) * Math.tan(Math.toRadians(90f-(fieldOfView/2))));

		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluPerspective(fieldOfView,
				(float) SCREENWIDTH / SCREENHEIGHT,
				1.0f,
				10000.0f);
		// The camera looks along +z at the screen centre (200, 300). An up vector of -y makes x
		// grow rightward and y grow downward, as in pixel coordinates.
		GLU.gluLookAt(200,
				300,
				-zEye,
				200,
				300,
				0,
				0,
				-1.0f,
				0);

		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		
	}

	public static void main(String[] args) throws Exception {
		AppGameContainer container = new AppGameContainer(new SpeedBlazer());
		container.setDisplayMode(SCREENWIDTH, SCREENHEIGHT, false);
		container.setVSync(true);
		container.setShowFPS(false);
		container.setAlwaysRender(true);
		container.start();
	}
}
