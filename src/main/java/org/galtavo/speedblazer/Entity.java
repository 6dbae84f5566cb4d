/*
 * The base for road objects kept in Game's entity list. It holds position, size, optional bounds
 * and a type code that Game's collision pass switches on; update and draw do nothing unless a
 * subclass overrides them.
 */
package org.galtavo.speedblazer;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class Entity {
        Game game;
        float x,y;
        float width,height;
        /**
         * Left null unless a subclass sets it; Game's collision loop skips entities without
         * bounds, such as Explosion.
         */
        Rectangle bounds;

        /**
         * Subclasses pass one of these codes to the constructor, and Game compares against them.
         */
        int type = 0;
        public static final int WALL = 1;
        public static final int JUMPRAMP = 2;
        public static final int EXPLOSION = 3;
        public static final int AICar = 4;
        public static final int SLOWRAMP = 5;
        public static final int SPEEDRAMP = 6;


        public Entity (Game game, float x, float y, int type) {
                this.game = game;
                this.type = type;
                this.x = x;
                this.y = y;
        }

        public void update (int delta) {

        }

        public void draw (Graphics g) {

        }
}
