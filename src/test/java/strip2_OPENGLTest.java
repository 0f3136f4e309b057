/*
 * Drives one running sketch in a real window from JUnit. It is started once with a temporary
 * sketch folder, then tests post key presses and poll its fields and the files it writes there,
 * failing after thirty seconds. All tests share this sketch, so the fill toggles are pressed back.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;

public class strip2_OPENGLTest {

	static strip2_OPENGL sketch = new strip2_OPENGL();
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("strip").toFile();
		// The sketch path makes saved frames and DXF files land in dir, where files() looks for
		// them.
		PApplet.runSketch(new String[] { "--present", "--display=1", "--sketch-path=" + dir, "strip2_OPENGL" }, sketch);
		// Waiting for a few frames ensures setup has run before tests read the size or the strip.
		await(() -> sketch.frameCount > 2);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			// Polling every 20 ms, this fails with "timed out" once the deadline has passed.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	static void press(char key) {
		sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, key));
	}

	static File[] files(String ending) {
		return dir.listFiles((d, name) -> name.startsWith("strip_") && name.endsWith(ending));
	}

	static void keepsDrawing() throws InterruptedException {
		int frame = sketch.frameCount;
		await(() -> sketch.frameCount > frame + 5);
	}

	@Test
	public void startOpensWindowAndGrowsStrip() throws Exception {
		assertEquals(sketch.displayWidth, sketch.width);
		// Integer division gives a 16:9 height, for example 1920 * 9 / 16 = 1080.
		assertEquals(sketch.displayWidth * 9 / 16, sketch.height);
		int particles = sketch.s.particles.size();
		keepsDrawing();
		assertTrue(sketch.s.particles.size() > particles);
	}

	@Test
	public void stripKeepsItsSizeDroppingTheOldest() {
		strip2_OPENGL.Strip strip = sketch.new Strip(3);
		for (int i = 0; i < 3; i++) {
			strip.update();
		}
		Object second = strip.particles.get(1);
		strip.update();
		assertEquals(3, strip.particles.size());
		// The fourth update drops the oldest particle, so the former second one is now first.
		assertSame(second, strip.particles.get(0));
	}

	@Test
	public void spaceSavesFrame() throws Exception {
		press(' ');
		await(() -> files(".tif").length > 0);
	}

	@Test
	public void pAndFSwitchModes() throws Exception {
		boolean labels = sketch.pointIndex;
		press('p');
		await(() -> sketch.pointIndex != labels);
		keepsDrawing();
		press('f');
		await(() -> !sketch.polyFill);
		keepsDrawing();
		press('f');
		await(() -> sketch.polyFill);
	}

	@Test
	public void rRecordsOneFrameToDXF() throws Exception {
		String filled = recordDXF();
		assertTrue(filled.contains("3DFACE"));
		assertTrue(filled.endsWith("EOF\n"));
		press('f');
		String wireframe = recordDXF();
		press('f');
		assertTrue(wireframe.contains("LINE"));
		assertFalse(wireframe.contains("3DFACE"));
	}

	static String recordDXF() throws Exception {
		for (File f : files(".dxf")) {
			f.delete();
		}
		press('r');
		// Reading waits for exactly one file and for dxfOut to clear, so the recorded frame is
		// finished.
		await(() -> files(".dxf").length == 1 && !sketch.dxfOut);
		return Files.readString(files(".dxf")[0].toPath());
	}
}
