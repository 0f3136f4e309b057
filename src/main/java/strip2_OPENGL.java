/*
 * Draws a 3D ribbon that trails a smoothed mouse position while the scene spins about the vertical
 * axis. Each frame, draw() eases the target toward the mouse and advances the rotation.
 * Strip.update() then appends a Particle at the target, rotated by the current angle, and
 * Strip.draw() renders the particles as a quad strip. Keys toggle point labels and fill, save a
 * TIFF, or arm a one-shot DXF export that the next Strip.draw() consumes.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class strip2_OPENGL extends PApplet {

	float targetX, targetY;
	Strip s;
	float worldRotY = 0;
	PFont font;
	boolean pointIndex = false;
	boolean polyFill = true;
	boolean dxfOut = false;

	public void settings() {
		size(displayWidth, displayWidth * 9 / 16, OPENGL);
	}

	public void setup() {
		background(255);
		frameRate(60);
		textMode(MODEL);
		textAlign(LEFT);
		font = loadFont("Georgia-24.vlw");
		textFont(font, 5);
		camera(0, 0, 500.0f, 0, 0, 0,
				0, 1, 0);
		s = new Strip(1500);
	}

	public void draw() {
		background(255);
		rotateX(radians((targetY-height/2)*0.1f));
		rotateZ(radians((targetX-width/2)*0.05f));
		rotateY(radians(worldRotY));
		

		stroke(128);
		line(0, 100, 0, 0, -100, 0);

		// At 60 frames per second, 2 degrees per frame completes a turn every 3 seconds.
		worldRotY += 2;

		if (worldRotY >= 360) {
			worldRotY = 0;
		}

		// Moves a tenth of the remaining distance each frame, so the target approaches the mouse
		// gradually; with target 0 and mouse 100 it goes 10, then 19.
		targetX += (mouseX - targetX) / 10;
		targetY += (mouseY - targetY) / 10;

		s.update();
		s.draw();
	}

	public void keyPressed() {
		if (key == ' ') {
			save("strip_" + nf(year(), 4) + nf(month(), 2) + nf(day(), 2) + "_"
					+ nf(hour(), 2) + nf(minute(), 2) + nf(second(), 2)
					+ ".tif");
		}
		if (key == 'p') {
			if (pointIndex) {
				pointIndex = false;
			} else {
				pointIndex = true;
			}
		}

		if (key == 'f') {
			if (polyFill) {
				polyFill = false;
			} else {
				polyFill = true;
			}
		}

		if (key == 'r') {
			dxfOut=true;
		}
	}

	class Strip {
		int numOfParticles;
		ArrayList<Particle> particles;

		Strip(int tempNumOfParticles) {
			numOfParticles = tempNumOfParticles;
			particles = new ArrayList<Particle>();
		}

		public void update() {
			// Once the list holds numOfParticles, the oldest entry is removed before adding, so
			// the size stays at the cap of 1500.
			if (particles.size() < numOfParticles) {
				particles.add(new Particle((targetX - width / 2)
						* cos(radians(worldRotY)), targetY - height / 2,
						(targetX - width / 2) * sin(radians(worldRotY))));
			} else {
				particles.remove(0);
				particles.add(new Particle((targetX - width / 2)
						* cos(radians(worldRotY)), targetY - height / 2,
						(targetX - width / 2) * sin(radians(worldRotY))));
			}
		}

		public void draw() {

			if (polyFill) {
				noStroke();
			} else {
				stroke(0);
				noFill();
			}

			
			
			
			
			if(dxfOut){
			String DXFname="strip_"+nf(year(),4)+nf(month(),2)+nf(day(),2)+"_"+nf(hour(),2)+nf(minute(),2)+nf(second(),2)+".dxf";
			beginRaw(DXF, DXFname);
			}

			
			
			beginShape(QUAD_STRIP);
			for (int i = 0; i < particles.size(); i++) {
				Particle p = particles.get(i);

				if (polyFill) {
					// Alpha grows with index, so the oldest particles fade out; with 1500
					// particles, index 750 gets alpha 127.
					fill(0, 80, 100,(255*i)/particles.size());
				}
				vertex(p.x, p.y, p.z);
				vertex(p.xw, p.yw, p.zw);
			}
			endShape();
			
			
			if(dxfOut){
				endRaw();
				// Clearing the flag after endRaw limits the export to one frame per 'r' press.
				dxfOut = false;
				}

			if (pointIndex) {
				fill(0, 80, 100);
				for (int i = 0; i < particles.size(); i++) {
					if (i % 5 == 0) {
						Particle p = particles.get(i);
						pushMatrix();
						translate(p.x, p.y, p.z);
						// Cancels the world Y rotation so the labels face the camera.
						rotateY(-radians(worldRotY));
						text(i, 0, 0, 0);
						popMatrix();
					}
				}
			}
		}
	}

	class Particle {
		float x, y, z;
		float xw, yw, zw;

		Particle(float tempX, float tempY, float tempZ) {
			x = tempX;
			y = tempY;
			z = tempZ;
			// second edge of the strip, offset along the current rotation
			xw = x + 5 * cos(radians(worldRotY));
			zw = z + 5 * sin(radians(worldRotY));
			yw = y + 5;
		}
	}

	static public void main(String[] passedArgs) {
		PApplet.main(new String[] { "--present", "--display=1",
				"strip2_OPENGL" });
	}
}
