/*
 * A police car that scrolls down at 0.2 less than game.speed, toggles its light image about every
 * 250 ms, and removes itself from the game once y passes 600. Its bounds are moved with it each
 * update for collision checks.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class PoliceCar extends Entity {

	int lightTimer;
	int lightDelay = 250;
	boolean flip = false;
	
	public PoliceCar(Game game, float x, float y) {
		super(game, x, y, Entity.AICar);
		width = game.civilianImage.getWidth();
		height = game.civilianImage.getHeight();
		bounds = new Rectangle(x, y, width, height);
	}

	public void update(int delta) {
		// On the frame that resets the timer, that frame's delta is not counted, so each light
		// phase lasts slightly more than lightDelay.
		if (lightTimer < lightDelay) {
			lightTimer += delta;
		} else {
			lightTimer = 0;
			flip = !flip;
		}
		y += (game.speed - 0.2f) * delta;
		if (y > 600) {
			game.removeEntity(this);
		}
		bounds.setX(x);
		bounds.setY(y);
	}
	
	public void draw(Graphics g) {
		game.carShadowImage.draw(x+3,y+3);
		game.policeImage.draw(x, y);
		if(!flip) {
			game.policeLightsImage.draw(x+9, y+30);
		} else {
			// The other light phase draws the same image mirrored left to right.
			game.policeLightsImage.getFlippedCopy(true, false).draw(x+9, y+30);
		}
		
		if (game.debug) {
			g.setColor(Color.yellow);
			g.draw(bounds);
		}
	}

}
