/*
 * A solid obstacle of any given size. It scrolls down at road speed, removes itself past y 600,
 * and updates only its bounds' y because x never changes. It is drawn as a black box with a
 * half-scale tiled texture offset away from screen centre.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Rectangle;

public class Wall extends Entity {

	public Wall(Game game, float x, float y, float width, float height) {
		super(game, x, y, Entity.WALL);
		this.width = width;
		this.height = height;
		bounds = new Rectangle(x, y, width, height);
	}

	public void update(int delta) {
		y += game.speed * delta;
		if (y > 600) {
			game.removeEntity(this);
		}
		bounds.setY(y);
	}

	public void draw(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(x, y, width, height);

		// The offset is 1/28 of the distance from screen centre. For example, a wall centred at x
		// 300 shifts about 3.6 px to the right.
		float scrollX = ((x+width/2)-200)/(14*2);
		float scrollY = ((y+height/2)-300)/(14*2);
		
		Image scaledImage = game.wallImage.getScaledCopy(0.5f);
		g.fillRect(x+scrollX, y+scrollY, width, height, scaledImage, 0,0);

		if (game.debug) {
			g.setColor(Color.yellow);
			g.draw(bounds);
		}
	}
}
