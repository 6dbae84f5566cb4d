/*
 * Spawns one random obstacle or ramp each time game.distance passes targetDistance, and slowly
 * raises game.maxSpeed. Game calls update with the frame delta; each spawned entity goes straight
 * into game.entities. Spawn x values keep objects between x 75 and 325.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Graphics;

public class LevelManager {
	Game game;

	public LevelManager(Game game) {
		this.game = game;
	}
	float targetDistance = 1.0f;
	float speedIncrease = 0.000001f;
	public void addEntity(Entity e) {
		game.entities.add(e);
	}
	public void update(int delta) {	
		// At most one entity spawns per call, so if distance jumps several units in one frame,
		// targetDistance catches up one unit per frame.
		if(targetDistance <= game.distance) {
			targetDistance += 1;
			addRandomEntity();
		}
		// maxSpeed grows by 0.000001 per millisecond, so about 0.001 per second of play.
		game.maxSpeed += speedIncrease * delta;
	}

	private void addRandomEntity() {
		// Math.random()*5 truncates to 0..4, so each case has a one-in-five chance and default is
		// never reached.
		switch ((int)(Math.random()*5)) {
		case 0: {
			// The width is 50..179, and x is 75 plus a value below 250 - width, so the right edge
			// stays under 325. For example, width 100 puts x in 75..224.
			int wallWidth = 50 + (int) (Math.random() * 130);
			addEntity(new Wall(game, 75 + (int)(Math.random() * (250 - wallWidth)), -50, wallWidth, 50));
			break;
		}
		case 1: {
			addEntity(new AICar(game, 75 + (int)(Math.random() * (250 - game.civilianImage.getWidth())), -game.civilianImage.getHeight()));
			break;
		}
		case 2: {
			if (Math.random() > 0.5) {
				addEntity(new PoliceCar(game, 75 + (int)(Math.random() * (250 - game.policeImage.getWidth())), -game.policeImage.getHeight()));
			} else {
				addEntity(new SlowRamp(game, 75 + (int)(Math.random() * (250 - game.rampImage.getWidth())), -game.rampImage.getHeight()));
			}
			break;
		}
		case 3: {
			// A wall across the full road is placed 200 px above the top edge, with a jump ramp
			// spawned just above the screen below it, so the ramp reaches the car first.
			addEntity(new Wall(game, 75, -200, 250, 50));
			addEntity(new JumpRamp(game, 75 + (int)(Math.random() * (250 - game.rampImage.getWidth())), -game.rampImage.getHeight()));
			break;
		}
		case 4: {
			addEntity(new SpeedRamp(game, 75 + (int)(Math.random() * (250 - game.rampImage.getWidth())), -game.rampImage.getHeight()));
			break;
		}
		default:
			break;
		}
	}

	public void draw(Graphics g) {

	}
}
