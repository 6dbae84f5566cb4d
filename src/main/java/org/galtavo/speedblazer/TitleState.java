/*
 * Title screen with state id 0. It pulses the start prompt, shows the previous and best scores,
 * and starts play. In init it looks up state 1 as Game, whose fonts render uses for all text.
 * Pressing space resets that Game and enters it with 250 ms fade out and fade in. Pressing escape
 * exits the process. Scores arrive through setScore. best only rises when a new score is strictly
 * higher.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.fills.GradientFill;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class TitleState extends BasicGameState {
	StateBasedGame stateBasedGame;
	Game game;

	Rectangle bgShape = new Rectangle(0,0,SpeedBlazer.SCREENWIDTH,SpeedBlazer.SCREENHEIGHT);
	/**
	 * The gradient runs from black at y 300 to purple at y 1200. The screen ends at 600, so only
	 * about a third of the purple blend shows.
	 */
	GradientFill bgFill = new GradientFill(200,300, Color.black,200,1200, new Color(132,0,255));
	
	String startMessage = "PRESS SPACE TO START";
	float fade = 0;
	int fadeTimer;
	int fadeDelay = 500;
	boolean fadeUp;
	
	int previousScore = 0;
	int bestScore = 0;
	
	public int getID() {
		return 0;
	}

	public void setScore(int previousScore) {
		this.previousScore = previousScore;
		if (previousScore > bestScore) {
			bestScore = previousScore;
		}
	}
	
	@Override
	public void init(GameContainer container, StateBasedGame game)
			throws SlickException {
		this.game = (Game) game.getState(1);
		this.stateBasedGame = game;

	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta)
			throws SlickException {
		// fadeTimer counts up to 500 ms, then restarts and flips direction. When rising, fade =
		// timer/500; for example, 125 gives 0.25. When falling, fade goes from 1 to 0. fadeUp
		// starts false, so the prompt first fades out.
		if (fadeTimer < fadeDelay) {
			fadeTimer += delta;
		} else {
			fadeTimer = 0;
			fadeUp = !fadeUp;
		}
		if (fadeUp) {
			fade = (float)fadeTimer/fadeDelay;
		} else {
			fade = (float)(fadeDelay-fadeTimer)/fadeDelay;
		}
	}

	@Override
	public void keyPressed(int key, char c) {
		if (key == Input.KEY_ESCAPE) {
			System.exit(0);
		}
		if (key == Input.KEY_SPACE) {
			// Reset runs before the transition so Game starts fresh rather than resuming the last
			// run.
			game.reset();
			stateBasedGame
					.enterState(
							1,
							new FadeOutTransition(Color.black, 250),
							new FadeInTransition(Color.black, 250));
		}
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g)
			throws SlickException {

		g.fill(bgShape, bgFill);
		
		this.game.largeFont.drawString(60, 80, "SPEED");
		this.game.largeFont.drawString(120, 140, "BLAZER");
		// Half the text width is subtracted from 200 to centre it on the 400 px screen.
		this.game.smallFont.drawString(200 - this.game.smallFont.getWidth(startMessage)/2.0f, 450, startMessage, new Color(1.0f, 1.0f, 1.0f, fade));
		
		this.game.smallFont.drawString(10, 550, "PREVIOUS SCORE: ");
		this.game.smallFont.drawString(250, 550, "BEST SCORE: ");
		// Scores are zero-padded to ten digits, so 4200 shows as 0000004200.
		this.game.smallFont.drawString(10,570,String.format("%010d",previousScore));
		this.game.smallFont.drawString(250,570,String.format("%010d",bestScore));
	}

}
