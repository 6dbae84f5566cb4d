/*
 * The playing state of a Slick state-based game, with id 1. Each update first counts a 3000 ms
 * get-ready pause, or after game over waits 4000 ms and then passes the score to state 0.
 * Otherwise it runs the level manager, maps keys to the car's flags, updates the car, scrolls the
 * road, scores distance and updates every entity. It then resolves car-entity overlaps by type.
 * Entities only queue their removal, and the queue is applied at the end of the frame. reset must
 * run before the first update, because only reset creates the car, the level manager and the
 * effects.
 */
package org.galtavo.speedblazer;

import java.util.ArrayList;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class Game extends BasicGameState {
        boolean debug = false;

        Image carImage,carShadowImage,civilianImage,civilianShadowImage,policeImage,policeLightsImage,rampImage,wallImage;
        SpriteSheet explosionSpriteSheet;
        Sound explosionSnd,bigExplosionSnd,rampSnd;

        Font smallFont,mediumFont,largeFont;

        /**
         * Offset of the lane dashes, kept between -80 and 0 so the 80-pixel dash pattern repeats
         * seamlessly.
         */
        float roadScroll = -80;

        /**
         * Road speed in pixels per ms; for example 0.3 at delta 16 scrolls 4.8 pixels.
         */
        float speed = 0.05f;
        float acceleration = 0.0001f;
        float brakes = 0.0005f;
        float maxSpeed = 0.3f;
        float minSpeed = 0.1f;

        Car car;

        ArrayList entities = new ArrayList();
        /**
         * Collects entities to drop; they are removed only after every loop over entities has
         * finished.
         */
        ArrayList removeList = new ArrayList();

        RoadLamps roadLamps;
        Speed speedWaves;

        float distance = 0;
        float time = 0;

        Music bgm;

        boolean getReady = true;
        int getReadyTimer;
        int getReadyDelay = 3000;
        String getReadyMessage = "GET READY";

        boolean gameOver = false;
        int gameOverTimer;
        int gameOverDelay = 4000;

        public AirJunk airJunk = new AirJunk();

        int score = 0;
        LevelManager lm;

        public Game() {

        }

        public int getID() {
                return 1;
        }

        /**
         * Restores the state for a new run; the car it creates starts with three lives.
         */
        public void reset() {
                entities.clear();
                distance = 0;
                time = 0;
                speed = 0.05f;
                roadScroll = -80;
                car = new Car(this,100,450);
                speedWaves = new Speed();
                roadLamps = new RoadLamps(this);
                getReady = true;
                gameOver = false;
                gameOverTimer = 0;
                airJunk = new AirJunk();
                score = 0;
                lm = new LevelManager(this);
                maxSpeed = 0.3f;
        }

        public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
                carImage = new Image("data/car.png");
                carShadowImage = new Image("data/carshadow.png");
                civilianImage = new Image("data/civilian.png");
                civilianShadowImage = new Image("data/civshadow.png");
                rampImage = new Image("data/ramp.png");
                policeImage = new Image("data/police.png");
                policeLightsImage = new Image("data/policelights.png");
                wallImage = new Image("data/wall.png");

                explosionSpriteSheet = new SpriteSheet("data/explosion.png",64,64);

                smallFont = new AngelCodeFont("data/smallfont.fnt","data/smallfont.png");
                mediumFont = new AngelCodeFont("data/mediumfont.fnt","data/mediumfont.png");
                largeFont = new AngelCodeFont("data/largefont.fnt","data/largefont.png");

                explosionSnd = new Sound("data/exp.wav");
                bigExplosionSnd = new Sound("data/bigexp.wav");
                rampSnd = new Sound("data/ramp.wav");
        }

        public void addEntity(Entity e) {
                entities.add(e);
        }

        public void removeEntity(Entity e) {
                removeList.add(e);
        }

        public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
                gc.getInput().getMouseX();
                gc.getInput().getMouseY();

                // During the get-ready pause nothing moves; the return skips the whole game step.
                if (getReady) {
                        if (getReadyTimer < getReadyDelay) {
                                getReadyTimer += delta;
                        } else {
                                getReadyTimer = 0;
                                getReady = false;
                        }
                        return;
                }

                if (gameOver) {
                        if (gameOverTimer < gameOverDelay) {
                                gameOverTimer += delta;
                        } else {
                                ((TitleState)sbg.getState(0)).setScore(score);
                                sbg.enterState(0,new FadeOutTransition(Color.black,250),new FadeInTransition(Color.black,250));
                        }
                        return;
                }

                lm.update(delta);

                pollInput(gc.getInput(),delta);

                car.update(delta);

                roadScroll += speed * delta;
                // Wrapping by 80 keeps the dash pattern continuous; for example, -2 plus 4.8 gives
                // 2.8, which becomes -77.2.
                if (roadScroll > 0) {
                        roadScroll -= 80;
                }

                // At speed 0.3, one second adds 0.6 distance, which is 6 points of score.
                distance += speed * delta / 500;
                time += delta;
                score = (int)(distance*10);

                // The size is read on each pass, so entities added during this loop, such as
                // BigExplosion's blasts, are updated in the same frame.
                for (int i = 0; i < entities.size(); i ++) {
                        Entity e = ((Entity)entities.get(i));

                        e.update(delta);
                }

                for (int i = 0; i < entities.size(); i ++) {
                        Entity e = ((Entity)entities.get(i));
                        if (e.bounds == null) continue;
                        // While jumping, any overlap ends the whole pass, so no wall or ramp
                        // affects the car mid-jump. A wall hit is ignored in ghost mode. A jump
                        // ramp boosts speed 0.1 above maxSpeed until the car lands.
                        if (car.bounds.intersects(e.bounds)) {
                                if (car.jumping) {
                                        break;
                                }
                                if (e.type == Entity.WALL) {
                                        if (!car.ghostMode) {
                                                car.collision = true;
                                        }
                                } else if (e.type == Entity.JUMPRAMP) {
                                        car.jumping = true;
                                        speed = maxSpeed+0.1f;
                                        rampSnd.play();
                                } else if (e.type == Entity.SLOWRAMP) {
                                        speed = minSpeed;
                                } else if (e.type == Entity.SPEEDRAMP) {
                                        speed = maxSpeed;
                                }
                        }
                }
                roadLamps.update(delta);
                // Passes speed normalised between minSpeed and maxSpeed; 0.3 gives 1, 0.1 gives 0,
                // and a jump boost of 0.4 gives 1.5.
                speedWaves.update(delta,(speed-minSpeed)/(maxSpeed-minSpeed));

                airJunk.update(delta);
                // Applied last, so removals queued in any update or loop above take effect
                // together.
                entities.removeAll(removeList);
                removeList.clear();

                if (gc.getInput().isKeyPressed(Input.KEY_ESCAPE)) {
                        sbg.enterState(0,new FadeOutTransition(Color.black,250),new FadeInTransition(Color.black,250));
                }
        }

        /**
         * Only AICar entities count here, so walls and ramps never trigger the car's bounce.
         */
        public boolean isCollision() {
                for (int i = 0; i < entities.size(); i ++) {
                        Entity e = ((Entity)entities.get(i));
                        if (e.type == Entity.AICar) {
                                if (car.bounds.intersects(e.bounds)) {
                                        return true;
                                }
                        }
                }
                return false;
        }

        private void pollInput(Input input, int delta) {
                if (!car.alive) return;
                // Flags are cleared each frame. Left wins over right and up wins over down when
                // both are held.
                car.leftPressed = false;
                car.rightPressed = false;
                car.upPressed = false;
                car.downPressed = false;

                if (input.isKeyDown(Input.KEY_LEFT)) {
                        car.leftPressed = true;
                } else if (input.isKeyDown(Input.KEY_RIGHT)) {
                        car.rightPressed = true;
                }

                // During a jump only steering works, and the up key cannot raise road speed.
                if (car.jumping) {
                        return;
                }

                if (input.isKeyDown(Input.KEY_UP)) {
                        car.upPressed = true;

                        if (speed < maxSpeed) {
                                // The up key raises road speed by 0.0001 per ms, so climbing from
                                // 0.1 to 0.3 takes 2000 ms.
                                speed += acceleration*delta;
                                if (speed > maxSpeed) speed = maxSpeed;
                        }
                } else if (input.isKeyDown(Input.KEY_DOWN)) {
                        car.downPressed = true;
                }
        }

        public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
                g.setAntiAlias(true);

                g.setColor(Color.gray);
                g.fillRect(75, 0, 250, 600);

                g.setColor(Color.white);

                g.translate(0,roadScroll);

                for (int i = 0; i < 9; i ++) {
                        // Nine dashes 80 apart reach 720 pixels, enough to cover the 600-pixel
                        // screen after a shift of up to -80.
                        g.fillRect(200-5,i*80,10,50);
                }

                g.resetTransform();


                // Draw order puts entities under the car, then lamps, debris and speed waves, with
                // the HUD text on top.
                for (int i = 0; i < entities.size(); i ++) {
                        Entity e = ((Entity)entities.get(i));

                        e.draw(g);
                }
                car.draw(g);
                roadLamps.draw(g);
                airJunk.draw(g);
                speedWaves.draw(g);

                // Score, Speed, Lives

                Color stats = new Color(1,1,1,0.5f);

                smallFont.drawString(330,20,"SPEED",stats);
                // Shown as 1 + 50*speed; for example speed 0.3 shows 16.
                String speed = " "+(int)(1+50*this.speed);
                mediumFont.drawString(350-mediumFont.getWidth(speed)/2f,30,speed,stats);

                smallFont.drawString(10,20,"SCORE",stats);
                smallFont.drawString(10,30,String.format("%010d",score),stats);

                smallFont.drawString(335,540,"LIVES",stats);
                mediumFont.drawString(345,550,""+car.lives,stats);

                if (getReady) {
                        g.setColor(new Color(0.3f,0.3f,0.3f,0.7f));
                        g.fillRoundRect(85,300,230,75,10);

                        mediumFont.drawString(200-mediumFont.getWidth(getReadyMessage)/2f,300,getReadyMessage);
                        // The countdown value 4 - fraction*4 is truncated, so it shows 3, 2, 1 and
                        // 0 for 750 ms each. For example, 1500 ms gives 4-2 = 2.
                        mediumFont.drawString(200-mediumFont.getWidth(""+(int)((float)getReadyTimer/getReadyDelay))/2f,340,""+(int)(4-(((float)getReadyTimer/getReadyDelay)*4f)));
                }

                if (gameOver) {
                        g.setColor(new Color(0.3f,0.3f,0.3f,0.7f));
                        g.fillRoundRect(85,300,230,75,10);

                        mediumFont.drawString(200-mediumFont.getWidth("Game Over")/2f,305,"Game Over");
                        smallFont.drawString(200-smallFont.getWidth("SCORE "+String.format("%010d",score))/2f,340,"SCORE "+String.format("%010d",score));
                }
        }
}
