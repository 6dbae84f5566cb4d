/*
 * A ramp that scrolls at road speed and is drawn upside down with a red tint. It removes itself
 * once y passes 600 and keeps its bounds on its position for collisions.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class SlowRamp extends Entity {

	public SlowRamp(Game game, float x, float y) {
		super(game, x, y, Entity.SLOWRAMP);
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
		game.rampImage.getFlippedCopy(false, true).draw(x, y, Color.red);

		if (game.debug) {
			g.setColor(Color.yellow);
			g.draw(bounds);
		}
	}

}
