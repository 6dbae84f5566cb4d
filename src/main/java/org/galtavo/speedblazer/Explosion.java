/*
 * A single animated blast. It moves down at road speed, queues its removal after more than 800 ms,
 * and is drawn centred on its point.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Graphics;

public class Explosion extends Entity {
        Animation explosionImg;

        int explosionTime = 0;
        int explosionDelay = 800;

        public Explosion(Game game, float x, float y) {
                super(game, x, y, Entity.EXPLOSION);
                // Frames come from the 64x64 explosion sheet and change every 50 ms.
                explosionImg = new Animation(game.explosionSpriteSheet,50);
        }

        @Override
        public void update(int delta) {
                this.y += game.speed * delta;

                explosionTime += delta;
                if (explosionTime > explosionDelay) {
                        game.removeEntity(this);
                }
        }

        @Override
        public void draw(Graphics g) {
                // Half the frame size is subtracted so the point given to the constructor is the
                // blast's centre.
                explosionImg.draw(x-explosionImg.getWidth()/2,y-explosionImg.getHeight()/2);

        }
}
