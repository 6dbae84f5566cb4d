/*
 * A ramp that scrolls at road speed and is drawn upright with a cyan tint. It removes itself past
 * y 600 and updates its bounds every frame.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class SpeedRamp extends Entity {

	public SpeedRamp(Game game, float x, float y) {
		super(game, x, y, Entity.SPEEDRAMP);
		width = game.rampImage.getWidth();
		height = game.rampImage.getHeight();
		bounds = new Rectangle(x, y, width, height);
	}

	public void update(int delta) {
		y += game.speed * delta;
		if (y > 600) {
			game.removeEntity(this);
		}
		bounds.setX(x);
		bounds.setY(y);
	}

	public void draw(Graphics g) {
		game.rampImage.draw(x, y, Color.cyan);

		if (game.debug) {
			g.setColor(Color.yellow);
			g.draw(bounds);
		}
	}

}
