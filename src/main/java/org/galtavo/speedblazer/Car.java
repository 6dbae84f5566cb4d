/*
 * The player car. Game sets its input flags; update turns them into per-axis speeds with
 * acceleration and friction, bounces off other cars that Game.isCollision reports, and clamps the
 * position to the road. It also runs the death, respawn-with-ghost-period and ramp-jump timers
 * that Game reads. Game calls update before its own collision pass, which sets collision and
 * jumping for the next frame. draw tilts the car by its sideways speed and scales it while
 * jumping.
 */
package org.galtavo.speedblazer;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Rectangle;

public class Car {
        Game game;
        float x,y;
        /**
         * Acceleration and friction are per ms, but the speeds they change are added to the
         * position once per update without delta.
         */
        float acceleration = 0.07f;
        float friction = 0.05f;
        float speedX = 0, speedY = 0;
        float maxSpeed = 5f;
        float angleY = 0;

        public boolean upPressed = false, downPressed = false;
        public boolean leftPressed = false, rightPressed = false;
        Rectangle bounds;
        boolean collision = false;

        /**
         * A jump lasts jumpTotalTime ms; jumpScale is the extra size factor used by draw.
         */
        boolean jumping = false;
        float jumpScale = 0;
        int jumpTime = 0;
        int jumpTotalTime = 1000;

        boolean alive = true;
        int deathDelay = 3000;
        int deathTime;

        boolean ghostMode = false;
        int ghostTime;
        int ghostDelay = 2000;

        /**
         * Each death with lives left spends one life; a death at zero ends the game, so the player
         * gets four cars in all.
         */
        int lives = 3;

        public Car(Game game, float x, float y) {
                this.game = game;
                this.x = x;
                this.y = y;

                bounds = new Rectangle(x,y,game.carImage.getWidth(),game.carImage.getHeight());
        }

        public void update(int delta) {
                if (ghostMode) {
                        // Ghost mode, set on respawn, lasts 2000 ms; in that time Game ignores
                        // wall hits.
                        if (ghostTime < ghostDelay) {
                                ghostTime += delta;
                        } else {
                                ghostMode = false;
                                ghostTime = 0;
                        }
                }
                // Setting alive false means the crash is handled once: one BigExplosion spawns at
                // the car's centre and the road stops.
                if (collision && alive) {
                        alive = false;
                        game.addEntity(new BigExplosion(game,x+game.carImage.getWidth()/2f,y+game.carImage.getHeight()/2f));
                        game.speed = 0;
                }
                // While dead the update returns early, so the car does not move. After 3000 ms it
                // either respawns at speed 0.05 in ghost mode or sets gameOver.
                if (!alive && !game.gameOver) {
                        if (deathTime < deathDelay) {
                                deathTime += delta;
                                return;
                        }
                        if (lives > 0) {
                                lives--;
                                deathTime = 0;
                                alive = true;
                                collision = false;
                                ghostMode = true;
                                game.speed = 0.05f;
                        } else game.gameOver = true;
                }

                if (jumping) {
                        jumpTime += delta;

                        float t = jumpTime;
                        // t rises to 500 ms and then falls back, so the scale forms a triangle
                        // peaking at 0.75. For example, jumpTime 750 gives t 250 and scale 0.375.
                        if (t > (jumpTotalTime/2f)) {
                                t = jumpTotalTime-jumpTime;
                        }

                        jumpScale = (t/jumpTotalTime)*1.5f;

                        if (jumpTime > jumpTotalTime) {
                                jumpTime = 0;
                                jumpScale = 0;
                                jumping = false;
                                // Landing restores full road speed, replacing the boost set by the
                                // ramp.
                                game.speed = game.maxSpeed;
                        }
                }

                // Cleared here so the flag from Game's last collision pass is used only once.
                collision = false;
                speedYMovement(delta);
                speedXMovement(delta);

                // Keeps the car within x 75 to 325, the strip Game.render paints as road.
                if (x < 75) {
                        x = 75;
                } else if (x+game.carImage.getWidth() > 325) {
                        x = 325 - game.carImage.getWidth();
                }

                // The car can move between y 400 and 450 plus its height. Pressing against the
                // bottom brakes the road by brakes*delta, e.g. 0.0005*16 = 0.008 per frame, down
                // to minSpeed.
                if (y < 400) {
                        y = 400;
                } else if (y > 450+game.carImage.getHeight()) {
                        y = 450+game.carImage.getHeight();

                        if (game.speed > game.minSpeed) {
                                game.speed -= (game.brakes*delta);
                                if (game.speed < game.minSpeed) game.speed = game.minSpeed;
                        }
                }

                bounds.setX(x);
                bounds.setY(y);
        }

        private void speedYMovement(int delta) {
                if (downPressed) {
                        speedY += acceleration*delta;
                        if (speedY > maxSpeed) speedY = maxSpeed;
                } else if (upPressed) {
                        speedY -= acceleration*delta;
                        if (speedY < -maxSpeed) speedY = -maxSpeed;
                }

                y += speedY;
                // On contact with another car it backs off four times the step and reverses its
                // speed, so the car bounces away; the road also drops to minSpeed. This check is
                // skipped during a jump, so a jump clears traffic.
                if (!jumping && game.isCollision()) {
                        y -= speedY*4f;
                        speedY = -speedY;

                        game.speed = game.minSpeed;
                }

                // Friction pulls the speed toward zero and clamps it there, so it never overshoots
                // into the opposite direction.
                if (speedY < 0) {
                        speedY += friction*delta;
                        if (speedY > 0) speedY = 0;
                } else if (speedY > 0) {
                        speedY -= friction*delta;
                        if (speedY < 0) speedY = 0;
                }
        }

        private void speedXMovement(int delta) {
                if (rightPressed) {
                        speedX += acceleration*delta;
                        if (speedX > maxSpeed) speedX = maxSpeed;
                } else if (leftPressed) {
                        speedX -= acceleration*delta;
                        if (speedX < -maxSpeed) speedX = -maxSpeed;
                }

                x += speedX;
                if (!jumping && game.isCollision()) {
                        x -= speedX*4f;
                        speedX = -speedX;
                }

                // Tilt is 9 degrees per unit of sideways speed, reaching 45 at maxSpeed 5.
                angleY = ((45*speedX)/5f);

                if (speedX < 0) {
                        speedX += friction*delta;
                        if (speedX > 0) speedX = 0;
                } else if (speedX > 0) {
                        speedX -= friction*delta;
                        if (speedX < 0) speedX = 0;
                }
        }

        public void draw(Graphics g) {
                // The car is hidden for the frame in which Game has flagged a wall hit.
                if (collision) return;

                GL11.glPushMatrix();
                // Rotates about a vertical axis through the car's right edge at its top y.
                GL11.glTranslatef(x+game.carImage.getWidth(), y, 0);
                GL11.glRotatef(angleY, 0, 1, 0);
                GL11.glTranslatef(-(x+game.carImage.getWidth()),-y, 0);
                if (jumping) {
                        // The scaled copy is made each frame. Subtracting half its size and adding
                        // half the normal size keeps the centre fixed. The shadow offset grows by
                        // 50*jumpScale so the car looks higher.
                        Image carImage = game.carImage.getScaledCopy(1+jumpScale);

                        float newX = x-carImage.getWidth()/2f+game.carImage.getWidth()/2f;
                        float newY = y-carImage.getHeight()/2f+game.carImage.getHeight()/2f;
                        game.carShadowImage.draw(newX+(50*jumpScale)+3,newY+(50*jumpScale)+3,carImage.getWidth(),carImage.getHeight(),Color.black);
                        carImage.draw(newX,newY);

                } else if (ghostMode) {
                        game.carShadowImage.draw(x+3,y+3);
                        // Ghost mode draws the car tinted pink at half opacity.
                        game.carImage.draw(x,y,new Color(1f,0.5f,0.5f,0.5f));
                } else {

                        game.carShadowImage.draw(x+3,y+3);
                        game.carImage.draw(x,y);
                }

                GL11.glPopMatrix();

                if (game.debug) {
                        if (collision) g.setColor(Color.red);
                        else g.setColor(Color.yellow);
                        g.draw(bounds);
                }
        }
}
