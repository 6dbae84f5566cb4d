/*
 * A timed chain of explosions. Each time 100 ms has passed it advances one stage: first one
 * Explosion plus debris at its centre, then a ring of five Explosions 25 units out, then six at 50
 * units. It then queues its own removal.
 */
package org.galtavo.speedblazer;

public class BigExplosion extends Entity {
        int explosionDelay = 100;
        /**
         * Starting at the delay lets the first update run stage one at once instead of waiting 100
         * ms.
         */
        int explosionTime = explosionDelay;
        int explosionStage = 0;
        int maxStages = 3;
        int distance = 25;

        public BigExplosion(Game game, float x, float y) {
                super(game,x,y,Entity.EXPLOSION);

                game.bigExplosionSnd.play();
        }

        @Override
        public void update(int delta) {
                // Once the delay is reached the timer restarts from 0, so any time overshoot
                // beyond 100 ms is dropped.
                if (explosionTime < explosionDelay) {
                        explosionTime += delta;
                        return;
                } else explosionTime = 0;

                explosionStage++;

                if (explosionStage == 1) {
                        game.addEntity(new Explosion(game,x,y));
                        game.airJunk.add(x,y);
                } else if (explosionStage == 2) {
                        // Steps of 72 degrees place five evenly spaced blasts; the next ring uses
                        // 60-degree steps, giving six.
                        for (int i = 0; i < 360; i += 72) {
                                addExplosion(distance,i);
                        }
                } else if (explosionStage == 3) {
                        for (int i = 0; i < 360; i += 60) {
                                addExplosion(distance*2,i);
                        }
                } else if (explosionStage == 4) {
                        for (int i = 0; i < 360; i += 45) {
                                addExplosion(distance*3,i);
                        }
                }

                if (explosionStage >= maxStages) {
                        game.removeEntity(this);
                }
        }

        private void addExplosion(float r, float angle) {
                // The angle is given in degrees with 0 pointing up. sin gives the x offset and
                // -cos the y offset, because screen y grows downward. For example, r 25 at 90
                // degrees gives (x+25, y).
                angle = (float)Math.toRadians(angle);

                game.addEntity(new Explosion(game,x+(float)(r*Math.sin(angle)),y+(float)(r*-Math.cos(angle))));
        }


}
