/*
 * Spawns and animates short-lived debris pieces at an explosion point. add scatters up to four
 * random quads, update moves, spins and ages each one and drops it after more than 5000 ms, and
 * draw renders each rotated about its own centre. The debris list lives only in this object.
 */
package org.galtavo.speedblazer;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;

public class AirJunk {
        ArrayList<Debris> debrisList = new ArrayList<Debris>();

        public AirJunk() {

        }

        public void add(float x,float y) {
                // Truncating Math.random()*5 gives 0 to 4, so some calls add no debris at all.
                int numDebris = (int)(Math.random()*5);
                for (int i = 0; i < numDebris; i ++) {
                        debrisList.add(new Debris(x,y));
                }
        }

        public void update(int delta) {
                for (int i = 0; i < debrisList.size(); i++) {
                        Debris d = debrisList.get(i);
                        d.update(delta);
                        if (d.time > 5000) {
                                // Stepping i back after removal stops the loop from skipping the
                                // element that shifted into slot i.
                                debrisList.remove(i);
                                i--;
                        }
                }
        }

        public void draw(Graphics g) {
                for (int i = 0; i < debrisList.size(); i ++) {
                        Debris d = debrisList.get(i);
                        d.draw(g);
                }
        }

        private class Debris {
                Polygon polygon = new Polygon();

                float dx, dy;

                float angle;
                float rotateSpeed;

                int time;

                public Debris(float x, float y) {
                        int size = 20;
                        int difference = 10;

                        // Each corner of a 20-unit square is pulled inward by 0 to 9 units on each
                        // axis, giving an irregular quad. For example, offsets of 3 and 7 put the
                        // second corner at (17, 7).
                        polygon.addPoint(0+(int)(Math.random()*difference),0+(int)(Math.random()*difference));
                        polygon.addPoint(size-(int)(Math.random()*difference),0+(int)(Math.random()*difference));
                        polygon.addPoint(size-(int)(Math.random()*difference),size-(int)(Math.random()*difference));
                        polygon.addPoint(0+(int)(Math.random()*difference),size-(int)(Math.random()*difference));

                        // Centres the quad on the spawn point; update moves the piece only by
                        // shifting this centre.
                        polygon.setCenterX(x);
                        polygon.setCenterY(y);

                        // Each axis speed is 0.03 to 0.13 units per ms with a random sign, so each
                        // piece flies off diagonally into one of four quadrants.
                        dx = (0.03f + (float)Math.random()*0.1f) * ((Math.random() > 0.5) ? 1 : -1);
                        dy = (0.03f + (float)Math.random()*0.1f) * ((Math.random() > 0.5) ? 1 : -1);

                        // glRotatef takes degrees, so this spins 0.2 to 0.7 degrees per ms.
                        rotateSpeed = 0.2f + (float)(Math.random()*0.5f);
                }

                public void update(int delta) {
                        polygon.setCenterX(polygon.getCenterX()+dx*delta);
                        polygon.setCenterY(polygon.getCenterY()+dy*delta);

                        angle += rotateSpeed*delta;

                        time += delta;
                }

                public void draw(Graphics g) {

                        GL11.glPushMatrix();
                        // The translate, rotate and translate back pivots the piece on its centre,
                        // and push/pop keeps the rotation from affecting later drawing. The
                        // (1,1,1) axis tilts it out of the screen plane, so the piece appears to
                        // tumble.
                        GL11.glTranslatef(polygon.getCenterX(), polygon.getCenterY(), 0);
                        GL11.glRotatef(angle, 1, 1, 1);
                        GL11.glTranslatef(-polygon.getCenterX(), -polygon.getCenterY(), 0);

                        g.setColor(Color.red.darker());
                        g.fill(polygon);
                        g.setColor(Color.black);
                        g.draw(polygon);

                        GL11.glPopMatrix();

                }
        }
}
