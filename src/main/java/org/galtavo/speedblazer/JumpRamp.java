/*
 * A ramp that moves down at road speed. When the car's bounds overlap it, Game starts a jump and
 * boosts speed above maxSpeed.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class JumpRamp extends Entity {

        public JumpRamp(Game game, float x, float y) {
                super(game,x,y,Entity.JUMPRAMP);
                width = game.rampImage.getWidth();
                height = game.rampImage.getHeight();
                bounds = new Rectangle(x,y,width,height);
        }

        @Override
        public void update(int delta) {
                // Moving at game.speed*delta keeps the ramp fixed relative to the scrolling road
                // surface.
                this.y += game.speed * delta;
                bounds.setX(x);
                bounds.setY(y);

                // Removal is queued once the ramp passes y 600.
                if (y > 600) {
                        game.removeEntity(this);
                }
        }

        @Override
        public void draw(Graphics g) {
                // The ramp image is drawn tinted green.
                game.rampImage.draw(x,y, Color.green);

                if (game.debug) {
                        g.setColor(Color.yellow);
                        g.draw(bounds);
                }
        }
}
