/*
 * Renders a 123 by 45 panel that was never shown through UiHelper.captureComponent, writes the
 * image as PNG into a JUnit temporary folder and reads it back to check that the size survives.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapshotTest {
	@TempDir
	File dir;

	@Test
	void snapshotOfTheViewIsAPngOfItsSize() throws Exception {
		JPanel view = new JPanel();
		view.setSize(123, 45);
		File file = new File(dir, "Snapshot.png");
		ImageIO.write(UiHelper.captureComponent(view), "png", file);
		BufferedImage back = ImageIO.read(file);
		assertEquals(123, back.getWidth());
		assertEquals(45, back.getHeight());
	}
}
