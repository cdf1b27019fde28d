/*
 * Paints a progress panel into off-screen images and checks pixels: the bar's width on one row at
 * several percentages, and the black frame edge when the detail is empty.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ProgressPanelTest
{
	/**
	 * Counts pixels of the bar colour on row 170 of a white 330 by 200 panel; when any exist,
	 * column 21 must be one of them.
	 */
	static int filled(int percent)
	{
		ProgressPanel panel = new ProgressPanel();
		panel.setBackground(Color.white);
		panel.setSize(330, 200);
		panel.setPercent(percent);
		BufferedImage image = new BufferedImage(330, 200, BufferedImage.TYPE_INT_RGB);
		panel.update(image.createGraphics());
		int bar = new Color(0, 24, 123).getRGB();
		int count = 0;
		for (int x = 0; x < 330; x++)
		{
			count += image.getRGB(x, 170) == bar ? 1 : 0;
		}
		assertEquals(bar, count == 0 ? bar : image.getRGB(21, 170));
		return count;
	}

	@Test
	void theBarFillsItsShareOfTheImageWidthLessTheMargins()
	{
		assertEquals(0, filled(0));
		assertEquals(144, filled(50));
		// At 100 percent the fill is 289 pixels wide from the inner edge; the frame covers the last.
		assertEquals(288, filled(100));
	}

	@Test
	void anEmptyDetailPaintsTheFrameWithoutLines()
	{
		Frame frame = new Frame();
		ProgressPanel panel = new ProgressPanel();
		frame.add(panel);
		// addNotify makes the frame displayable without showing it on screen.
		frame.addNotify();
		panel.setSize(330, 200);
		panel.setFrameHeight(40);
		panel.setDetail("\n", false);
		BufferedImage image = new BufferedImage(330, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.white);
		graphics.fillRect(0, 0, 330, 200);
		panel.update(graphics);
		assertEquals(Color.black.getRGB(), image.getRGB(0, 100));
		frame.dispose();
	}
}
