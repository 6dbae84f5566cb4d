/*
 * A civilian car obstacle that moves down the screen at road speed less 0.2 per ms, sized from the
 * civilian image. It queues its own removal once it passes y 600. Game.isCollision tests the
 * player car against its bounds.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class AICar extends Entity {

        public AICar(Game game, float x, float y) {
                super(game,x,y,Entity.AICar);
                width = game.civilianImage.getWidth();
                height = game.civilianImage.getHeight();
                bounds = new Rectangle(x,y,width,height);
        }

        @Override
        public void update(int delta) {
                // The offset makes it fall behind the road. With game.speed 0.3 and delta 16 it
                // moves down (0.3-0.2)*16 = 1.6. At minSpeed 0.1 it moves up by 1.6 instead.
                this.y += (game.speed-0.2f) * delta;

                if (y > 600) {
                        // Removal is only queued; Game drops it from the list after its update
                        // loop.
                        game.removeEntity(this);
                }

                // Bounds follow the position so later collision checks use the current spot.
                bounds.setX(x);
                bounds.setY(y);
        }

        @Override
        public void draw(Graphics g) {
                game.civilianShadowImage.draw(x+5,y+5,game.civilianShadowImage.getWidth(),game.civilianShadowImage.getHeight(),Color.black);
                game.civilianImage.draw(x,y);

                if (game.debug) {
                        g.setColor(Color.yellow);
                        g.draw(bounds);
                }
        }
}
