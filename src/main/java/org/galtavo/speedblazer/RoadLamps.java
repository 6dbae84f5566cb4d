/*
 * Scrolls roadside fence blocks and four street lamps down at game.speed and draws them. The
 * drawing order is fences, then a translucent purple wash over the whole screen, then lamp glows
 * and poles. Because of that order, only the fences are tinted. Lamps 0 and 1 stand at x 325 on
 * the right; lamps 2 and 3 stand at x 75 on the left. They are staggered 150 px apart.
 */
package org.galtavo.speedblazer;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class RoadLamps {
	Game game;
	float[] x = new float[4];
	float[] y = new float[4];
	boolean[] flip = new boolean[4];
	public RoadLamps(Game game) {
		this.game = game;
		x[0] = 400-75;
		y[0] = 0;
		flip[0] = false;
		x[1] = 400-75;
		y[1] = 300;
		flip[1] = false;
		x[2] = 75;
		y[2] = 150;
		flip[2] = true;
		x[3] = 75;
		y[3] = 450;
		flip[3] = true;
	}

	ArrayList fences = new ArrayList();
	int fenceWidth = 40;
	int fenceHeight = 60;
	
	float fenceY = 0;
	public void update(int delta) {
		// Segments are drawn from -600 + fenceY, and 600 is ten fence heights, so wrapping fenceY
		// back to 0 keeps the pattern seamless.
		fenceY += game.speed * delta;
		if (fenceY > 600) {
			fenceY = 0;
		}
		for(int i = 0; i < 4; i++) {
			y[i] += game.speed*delta;
			if (y[i]>600) {
				// A lamp leaving the bottom restarts just above the top edge.
				y[i] = -10;
			}
		}
	}

	public void draw(Graphics g) {
		g.setColor(Color.gray);
		for (int i = 0; i < 20; i++) {
			// Skips segments that are wholly below the screen or wholly above it. With fenceY 0,
			// segment 0 starts at -600 and is skipped, while segment 9 starts at -60 and is drawn.
			if ((-600 + fenceY + i * fenceHeight) > 600) {
				continue;
			} else if ((-600 + fenceY + i * fenceHeight) < 0 - fenceHeight) {
				continue;
			}
			g.fillRect(20, -600 + fenceY + i * fenceHeight, fenceWidth, fenceHeight - 5);	
			g.fillRect(340, -600 + fenceY + i * fenceHeight, fenceWidth, fenceHeight - 5);	
		}
		
		g.setColor(new Color(127,0,127,64));
		g.fillRect(0, 0, 400, 600);
		
		g.setColor(new Color(1.0f,1.0f,0.0f,0.1f));
		for(int i = 0; i < 4; i++) {
			if (!flip[i]) {
				// The lamp head sits at y + (y - 300)/8, so poles lengthen away from screen
				// centre. At y 540 the head is 30 px below the base; at y 60 it is 30 px above.
				g.fillOval(x[i] - 40, y[i] + (y[i] - 300)/8 - 10, 20, 20);
			} else {
				g.fillOval(x[i] + 20, y[i] + (y[i] - 300)/8 - 10, 20, 20);
			}
		}
		
		g.setColor(Color.gray.darker());
		for(int i = 0; i < 4; i++) {
			if (!flip[i]) {
				g.fillRect(x[i] + 2, y[i], 10, (y[i] - 300)/8);
				// The -50 width makes the arm of a right-side lamp reach left over the road;
				// left-side lamps use +50 to reach right.
				g.fillRect(x[i] + 2 + 10, y[i] + (y[i] - 300)/8 - 5, -50, 10);
			} else {
				g.fillRect(x[i] - 2 - 10, y[i], 10, (y[i] - 300)/8);
				g.fillRect(x[i] - 2 - 10, y[i] + (y[i] - 300)/8 - 5, 50, 10);
			}
		}
	}

	class Fence {
		public Fence(float x, float y) {
			this.x = x;
			this.y = y;
		}
		float x,y;
	}
	
	class Lamp {
		float x,y;
	}
}
