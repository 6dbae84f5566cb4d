/*
 * Drives the real game through whole play sessions in an OpenGL window and checks game state and
 * drawn pixels after fixed runs of frames. One game and one window are created once for the class,
 * and every test shares them, so each test first goes back to the title and clears the input sets.
 * Key presses go into two static sets that a replaced Input reads. The game reads the held set
 * each frame and removes entries from the pressed set as it consumes them. Time moves only through
 * step, so each assertion sits at a known frame count.
 */
package org.galtavo.speedblazer;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/**
 * Plays the game as SpeedBlazer.main joins it, in a real window (run under Xvfb). Keys are held
 * and pressed through the container's Input, as a player's keyboard would.
 */
public class SpeedBlazerTest {
	/**
	 * Keys that stay down until a test removes them or the next test starts; isKeyDown reports
	 * them on every frame.
	 */
	static final Set<Integer> held = new HashSet<Integer>();
	/**
	 * One-shot presses; isKeyPressed removes the code as it reports it, so each press is seen by
	 * at most one check.
	 */
	static final Set<Integer> keysPressed = new HashSet<Integer>();
	static SpeedBlazer sbg;
	static Container container;
	static TitleState title;
	static Game game;

	static class Container extends AppGameContainer {
		/**
		 * Reads the two static sets instead of the hardware keyboard; getInput hands this object
		 * to the game in place of the container's own input.
		 */
		Input keys = new Input(SpeedBlazer.SCREENHEIGHT) {
			public boolean isKeyDown(int code) {
				return held.contains(code);
			}

			public boolean isKeyPressed(int code) {
				return keysPressed.remove(code);
			}
		};

		Container(SpeedBlazer game) throws SlickException {
			super(game);
		}

		public void setup() throws SlickException {
			super.setup();
		}

		public Input getInput() {
			return keys;
		}

		/**
		 * Runs fixed 16 ms frames until the requested time is covered, rounding up: step(520) runs
		 * 33 frames (528 ms) and step(16) runs one.
		 */
		void step(int ms) throws SlickException {
			for (int t = 0; t < ms; t += 16) {
				updateAndRender(16);
			}
		}
	}

	/**
	 * The window, game and states are built once because tests share one display; state 0 is the
	 * title and state 1 is the game.
	 */
	@BeforeClass
	public static void open() throws SlickException {
		sbg = new SpeedBlazer();
		container = new Container(sbg);
		container.setDisplayMode(SpeedBlazer.SCREENWIDTH, SpeedBlazer.SCREENHEIGHT, false);
		container.setAlwaysRender(true);
		container.setup();
		title = (TitleState) sbg.getState(0);
		game = (Game) sbg.getState(1);
	}

	@Before
	public void backToTitle() throws SlickException {
		// Keys left over from the previous test would otherwise steer or trigger this one.
		held.clear();
		keysPressed.clear();
		if (sbg.getCurrentStateID() != 0) {
			sbg.enterState(0);
			// One frame lets the state change take effect before the test presses anything.
			container.step(16);
		}
	}

	/**
	 * Feeds the key both ways: into the pressed set for isKeyPressed polling, and straight to the
	 * game's keyPressed callback.
	 */
	static void press(int key) {
		keysPressed.add(key);
		sbg.keyPressed(key, ' ');
	}

	/** SPACE on the title, then the fades and the countdown; no random objects unless asked. */
	static void newRun(boolean spawns) throws SlickException {
		press(Input.KEY_SPACE);
		container.step(520);
		// This runs after the fade into the game and before the countdown ends, so the level
		// manager's target distance is out of reach before the car starts moving.
		if (!spawns) game.lm.targetDistance = Float.MAX_VALUE;
		container.step(3020);
		assertFalse(game.getReady);
	}

	/** An object that overlaps the player car at once. */
	static <E extends Entity> E onCar(E e) {
		e.x = game.car.x;
		e.y = game.car.y;
		// Moving the bounds as well lets the next collision check see the overlap without waiting
		// for the entity's own update.
		e.bounds.setLocation(e.x, e.y);
		game.addEntity(e);
		return e;
	}

	static int brightPixels(int y, int height) {
		ByteBuffer rgba = BufferUtils.createByteBuffer(SpeedBlazer.SCREENWIDTH * height * 4);
		// OpenGL rows start at the bottom of the window, so a top-based band is flipped: y 60,
		// height 150 reads from row 600 - 60 - 150 = 390.
		GL11.glReadPixels(0, SpeedBlazer.SCREENHEIGHT - y - height, SpeedBlazer.SCREENWIDTH, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
		int count = 0;
		for (int i = 0; i < rgba.capacity(); i += 4) {
			// Counts pixels whose red and green bytes are both above 200, whatever the blue byte
			// is.
			if ((rgba.get(i) & 0xff) > 200 && (rgba.get(i + 1) & 0xff) > 200) count++;
		}
		return count;
	}

	@Test
	public void startShowsTheTitleScreen() throws SlickException {
		assertEquals("Speed Blazer", Display.getTitle());
		assertEquals(400, container.getWidth());
		assertEquals(600, container.getHeight());
		assertNotNull(game.rampSnd);
		assertEquals(0, sbg.getCurrentStateID());

		container.step(16);
		float fade = title.fade;
		assertTrue("SPEED / BLAZER drawn", brightPixels(60, 150) > 1000);
		assertTrue("scores drawn", brightPixels(540, 50) > 100);
		// Ten frames later the title's fade value must have moved by more than 0.05.
		container.step(160);
		assertNotEquals("start message blinks", fade, title.fade, 0.05f);
	}

	@Test
	public void escapeOnTheTitleEndsTheProgram() {
		// Turns System.exit into an exception carrying its status so the test JVM survives.
		// checkPermission allows everything else, including removing this manager again in the
		// finally block.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(Input.KEY_ESCAPE);
			fail("ESC did not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void spaceStartsAFreshRunAfterTheCountdown() throws SlickException {
		// A first run crashes into a wall and then quits to the title, so the second run must show
		// that SPACE resets score, lives, the alive flag and entities.
		newRun(false);
		held.add(Input.KEY_UP);
		container.step(1000);
		onCar(new Wall(game, 0, 0, 40, 20));
		container.step(48);
		press(Input.KEY_ESCAPE);
		container.step(520);
		held.clear();

		press(Input.KEY_SPACE);
		assertEquals("fades out of the title first", 0, sbg.getCurrentStateID());
		assertEquals(0, game.score);
		assertEquals(3, game.car.lives);
		assertTrue(game.car.alive);
		assertTrue(game.entities.isEmpty());
		container.step(520);
		assertEquals(1, sbg.getCurrentStateID());

		held.add(Input.KEY_UP);
		held.add(Input.KEY_LEFT);
		// At about 2.9 s into the game state the countdown is still on, so the held arrows have
		// not moved the car from its start of 100, 450.
		container.step(2900);
		assertTrue(game.getReady);
		assertEquals(100, game.car.x, 0);
		assertEquals(450, game.car.y, 0);
		assertEquals(0.05f, game.speed, 0);
		assertEquals(0, game.distance, 0);
		container.step(200);
		assertFalse(game.getReady);
		assertTrue(game.car.x < 100);
	}

	@Test
	public void arrowsSteerThrottleAndBrakeWithinTheRoad() throws SlickException {
		newRun(false);
		// With both arrows held, the car turns left.
		held.add(Input.KEY_LEFT);
		held.add(Input.KEY_RIGHT);
		container.step(160);
		assertTrue("LEFT wins", game.car.angleY < 0);
		container.step(2000);
		// Steering stops at the road edges: x stays between 75 and 325 minus the car's 40 px
		// width, 285.
		assertEquals(75, game.car.x, 0);

		held.clear();
		held.add(Input.KEY_RIGHT);
		container.step(160);
		assertTrue(game.car.angleY > 0);
		container.step(2000);
		assertEquals(325 - 40, game.car.x, 0);

		held.clear();
		held.add(Input.KEY_UP);
		container.step(3000);
		// Throttle and brake also move the car up and down, from the rest row 450 to 400 at full
		// throttle and 520 at full brake.
		assertEquals(400, game.car.y, 0);
		assertEquals(game.maxSpeed, game.speed, 0);

		held.clear();
		held.add(Input.KEY_DOWN);
		container.step(1000);
		assertEquals(450 + 70, game.car.y, 0);
		assertEquals(game.minSpeed, game.speed, 0);
	}

	@Test
	public void roadScrollsWithSpeedAndDistanceMakesTheScore() throws SlickException {
		newRun(false);
		held.add(Input.KEY_UP);
		container.step(1000);
		float scroll = game.roadScroll, lamp = game.roadLamps.y[0], fence = game.roadLamps.fenceY;
		container.step(16);
		// roadScroll wraps at 80, so adding 80 before the modulo keeps the one-frame difference
		// positive across a wrap.
		assertEquals(game.speed * 16, (game.roadScroll - scroll + 80) % 80, 0.01f);
		assertEquals(game.speed * 16, game.roadLamps.y[0] - lamp, 0.01f);
		assertEquals(game.speed * 16, game.roadLamps.fenceY - fence, 0.01f);
		assertTrue(game.score > 0);
		// The score is the distance times ten, truncated.
		assertEquals((int) (game.distance * 10), game.score);
		assertTrue("HUD drawn", brightPixels(15, 40) > 50);
	}

	@Test
	public void levelManagerAddsOneObjectPerUnitOfDistance() throws SlickException {
		newRun(true);
		held.add(Input.KEY_UP);
		// Stops on the first frame that has an object, capped at 1000 frames, so the distance at
		// that moment shows where the object was added.
		for (int i = 0; i < 1000 && game.entities.isEmpty(); i++) {
			container.step(16);
		}
		assertTrue(game.distance >= 1 && game.distance < 1.03f);
		assertEquals(2, game.lm.targetDistance, 0);
		Entity first = (Entity) game.entities.get(0);
		float y = first.y;
		container.step(16);
		assertTrue("objects scroll down", first.y > y);
	}

	@Test
	public void levelManagerMixesEveryKindOfObject() throws SlickException {
		newRun(false);
		// With the distance far past a target of 1, each update(0) call adds an object.
		game.lm.targetDistance = 1;
		game.distance = 300;
		Set<Class<?>> kinds = new HashSet<Class<?>>();
		for (int i = 0; i < 300; i++) {
			int before = game.entities.size();
			game.lm.update(0);
			Entity added = (Entity) game.entities.get(game.entities.size() - 1);
			kinds.add(added.getClass());
			// A jump ramp also adds a 250 px wall before itself, further up the road. Every other
			// kind adds exactly one entity.
			if (added instanceof JumpRamp) {
				Wall wall = (Wall) game.entities.get(before);
				assertEquals(250, wall.width, 0);
				assertTrue(wall.y < added.y);
			} else {
				assertEquals(before + 1, game.entities.size());
			}
			assertTrue(added.x >= 75 && added.x + added.width <= 325);
		}
		assertEquals(new HashSet<Class<?>>(Arrays.asList(Wall.class, AICar.class, PoliceCar.class, SlowRamp.class, SpeedRamp.class, JumpRamp.class)), kinds);

		float maxSpeed = game.maxSpeed;
		// A 1000 ms update must raise maxSpeed by 0.001.
		game.lm.update(1000);
		assertEquals(maxSpeed + 0.001f, game.maxSpeed, 1e-6f);
	}

	@Test
	public void objectsLeaveBelowTheScreen() throws SlickException {
		newRun(false);
		// Placed 10 px above the bottom of the 600 px screen, the wall must be gone within 20
		// frames of scrolling.
		game.addEntity(new Wall(game, 75, 590, 20, 20));
		container.step(320);
		assertTrue(game.entities.isEmpty());
	}

	@Test
	public void touchingTrafficBouncesTheCarAndDropsTheSpeed() throws SlickException {
		newRun(false);
		held.add(Input.KEY_UP);
		game.addEntity(new AICar(game, game.car.x, game.car.y - 75));
		// Waits up to 60 frames for the contact, which shows as a positive speedY, meaning the car
		// is pushed down the screen.
		for (int i = 0; i < 60 && game.car.speedY <= 0; i++) {
			container.step(16);
		}
		assertTrue("bounced back", game.car.speedY > 0);
		assertEquals(game.minSpeed, game.speed, 0);
		assertTrue(game.car.alive);
	}

	@Test
	public void wallCrashExplodesAndRespawnsInGhostMode() throws SlickException {
		newRun(false);
		Wall wall = onCar(new Wall(game, 0, 0, 40, 20));
		container.step(64);
		assertFalse(game.car.alive);
		assertEquals(0, game.speed, 0);
		boolean bigExplosion = false;
		int explosions = 0;
		for (Object e : game.entities) {
			bigExplosion |= e instanceof BigExplosion;
			if (e instanceof Explosion) explosions++;
		}
		assertTrue(bigExplosion);
		assertTrue(explosions > 0);
		// Removing the wall keeps the respawned car from hitting it again.
		game.entities.remove(wall);

		held.add(Input.KEY_LEFT);
		// At 2.8 s the car is still dead: lives have not dropped yet, and the held LEFT key has
		// not moved it. By about 3.1 s it has come back with one life fewer.
		container.step(2800);
		assertFalse("keys do nothing while dead", game.car.x < 100);
		assertEquals(3, game.car.lives);
		container.step(300);
		assertTrue(game.car.alive);
		assertTrue(game.car.ghostMode);
		assertEquals(2, game.car.lives);
		assertEquals(0.05f, game.speed, 0);
	}

	@Test
	public void ghostModePassesWallsForTwoSeconds() throws SlickException {
		newRun(false);
		game.car.ghostMode = true;
		Wall wall = onCar(new Wall(game, 0, 0, 40, 20));
		container.step(160);
		assertTrue(game.car.alive);
		game.entities.remove(wall);
		// About 2.06 s after ghost mode was switched on, it has ended, so the next wall is fatal.
		container.step(1900);
		assertFalse(game.car.ghostMode);
		onCar(new Wall(game, 0, 0, 40, 20));
		container.step(64);
		assertFalse(game.car.alive);
	}

	@Test
	public void jumpRampThrowsTheCarOverWalls() throws SlickException {
		newRun(false);
		onCar(new JumpRamp(game, 0, 0));
		container.step(16);
		assertTrue(game.car.jumping);
		// A jump ramp sets the speed to 0.1 above maxSpeed.
		assertEquals(game.maxSpeed + 0.1f, game.speed, 1e-6f);

		held.add(Input.KEY_UP);
		Wall wall = onCar(new Wall(game, 0, 0, 40, 20));
		container.step(480);
		assertTrue(game.car.alive);
		assertTrue(game.car.jumpScale > 0.5f);
		// UP is held during the jump, yet the car stays on row 450.
		assertEquals("no throttle in the air", 450, game.car.y, 0);
		game.entities.remove(wall);
		container.step(600);
		assertFalse(game.car.jumping);
		// After landing, the speed has come back to within 0.002 of maxSpeed.
		assertEquals(game.maxSpeed, game.speed, 0.002f);
	}

	@Test
	public void slowAndSpeedRampsSetTheSpeed() throws SlickException {
		newRun(false);
		onCar(new SpeedRamp(game, 0, 0));
		container.step(16);
		assertEquals(game.maxSpeed, game.speed, 0);
		game.entities.clear();
		onCar(new SlowRamp(game, 0, 0));
		container.step(16);
		assertEquals(game.minSpeed, game.speed, 0);
	}

	@Test
	public void lastCrashEndsTheRunAndKeepsTheBestScore() throws SlickException {
		title.setScore(0);
		title.bestScore = 0;
		newRun(false);
		held.add(Input.KEY_UP);
		container.step(1500);
		int score = game.score;
		assertTrue(score > 0);
		// No lives left, so this crash ends the run instead of respawning the car.
		game.car.lives = 0;
		onCar(new Wall(game, 0, 0, 40, 20));
		container.step(3100);
		assertTrue(game.gameOver);
		container.step(3800);
		// The game-over screen is still shown about 6.9 s after the crash. The next 700 ms fade
		// back to the title, which then holds this run's score.
		assertEquals(1, sbg.getCurrentStateID());
		container.step(700);
		assertEquals(0, sbg.getCurrentStateID());
		assertEquals(score, title.previousScore);
		assertEquals(score, title.bestScore);

		// A lower score replaces the previous score but leaves the best score unchanged.
		title.setScore(score - 1);
		assertEquals(score - 1, title.previousScore);
		assertEquals("best kept when not beaten", score, title.bestScore);
	}

	@Test
	public void escapeDuringPlayReturnsToTheTitle() throws SlickException {
		newRun(false);
		press(Input.KEY_ESCAPE);
		// ESC starts a fade, so one frame later the game is still shown, and the title only
		// returns after the 520 ms fade.
		container.step(16);
		assertEquals(1, sbg.getCurrentStateID());
		container.step(520);
		assertEquals(0, sbg.getCurrentStateID());
	}
}
