/*
 * Five vertical white streaks fall, each at its own speed, and are reused once they pass the
 * bottom. Their transparency follows the fade value the caller passes to update.
 */
package org.galtavo.speedblazer;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class Speed {
	int count = 5;
	
	ArrayList speedWaves  = new ArrayList();
	
	class SpeedWave {
		float x;
		float y;
		float width;
		float height;
		float dy;
	}
	
	public Speed() {
		for (int i = 0; i < count; i++) {
			SpeedWave wave = new SpeedWave();
			generateSpeed(wave);
			speedWaves.add(wave);
		}
	}
	
	private void generateSpeed(SpeedWave wave) {
		wave.width = 5;
		// Height is 100..299. Starting at y = -height puts each streak fully above the screen. dy
		// is 0.6..1.1 px per millisecond.
		wave.height = 100 + (int)(Math.random() * 200);
		wave.x = (int)(Math.random()*(400-wave.width));
		wave.y = -wave.height;
		wave.dy = 0.6f + (float)(Math.random()*0.5f);
	}
	
	float fade = 0;
	
	public void update(int delta, float fade) {
		this.fade = fade;
		for(int i = 0; i < speedWaves.size(); i++) {
			SpeedWave wave = (SpeedWave)speedWaves.get(i);
			wave.y += wave.dy*delta;
			if (wave.y > 600) {
				generateSpeed(wave);
			}
		}
	}

	public void draw(Graphics g) {
		// Alpha is 0.1 times fade, so even fade 1 gives faint streaks.
		g.setColor(new Color(1.0f,1.0f,1.0f,0.1f*fade));
		for(int i = 0; i < speedWaves.size(); i++) {
			SpeedWave wave = (SpeedWave)speedWaves.get(i);
			g.fillOval(wave.x, wave.y, wave.width, wave.height);
		}
		
	}
}
