// Stand-in for Processing's DXF library, which no registry reachable here serves.
// Between beginRaw(DXF, name) and endRaw() it writes each triangle as a 3DFACE and each line as a LINE.
package processing.dxf;

import java.io.PrintWriter;

import processing.core.PGraphics;

public class RawDXF extends PGraphics {

	PrintWriter writer;
	float[] corners = new float[9];
	int count;

	public boolean is3D() {
		return true;
	}

	public void beginDraw() {
		writer = parent.createWriter(path);
		writer.print("0\nSECTION\n2\nENTITIES\n");
	}

	public void vertex(float x, float y, float z) {
		int needed = shape == TRIANGLES ? 3 : shape == LINES ? 2 : 0;
		if (needed == 0) {
			return;
		}
		corners[count * 3] = x;
		corners[count * 3 + 1] = y;
		corners[count * 3 + 2] = z;
		if (++count == needed) {
			writer.print(needed == 3 ? "0\n3DFACE\n8\n0\n" : "0\nLINE\n8\n0\n");
			// A 3DFACE has four corners; a triangle repeats its third.
			for (int i = 0; i < (needed == 3 ? 4 : 2); i++) {
				for (int axis = 0; axis < 3; axis++) {
					writer.print((axis + 1) * 10 + i + "\n" + corners[Math.min(i, needed - 1) * 3 + axis] + "\n");
				}
			}
			count = 0;
		}
	}

	public void endDraw() {
		writer.print("0\nENDSEC\n0\nEOF\n");
		writer.close();
	}
}
