/*
 * Paints a progress bar over a splash image, or, in a compact mode, a bar image with centred text
 * and an optional multi-line detail message. setText, setDetail and setPercent update fields and
 * request a repaint, and update picks the mode by whether detail is null. In compact mode the bar
 * is drawn off-screen and its pixels are grabbed so text over the filled part can be recoloured
 * before drawing. frameHeight decides whether a bordered detail area sits above the bar, and
 * finish collapses that area on the next paint.
 */
package start;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.StringTokenizer;

import startji.logging.jiLogManager;
import startji.res.ImagePanel;
import startji.util.ProductInfo;
import startji.util.StringUtil;
import startji.zip.ProgressListener;

public class ProgressPanel extends ImagePanel implements ProgressListener {
	int barWidth = 330;

	int barHeight = 18;

	int frameHeight = 0;

	int percent = 0;

	String text = null;

	String detail = null;

	/**
	 * Set by setDetail so the next compact paint clears the area above the bar once; it is reset
	 * after that fill.
	 */
	boolean needsClear = true;

	boolean finished = false;

	Color fillColor = new Color(0, 24, 123);

	public ProgressPanel() {
		super(true);
		setProductInfo(ProductInfo.getProductName(),
				StartInfo.getStartVersion(), StartInfo.getStartBuild(),
				ProductInfo.getProductEdition());
		if (!StringUtil.isEmpty(ProductInfo.getNotice()))
			setNotice(ProductInfo.getNotice(), ProductInfo.getNoticeStyle(),
					ProductInfo.getNoticeColor());
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}

	@Override
	public final void setText(String text, boolean repaintNow) {
		this.text = text;
		if (repaintNow)
			refresh();
	}

	public final void setDetail(String detail, boolean repaintNow) {
		this.detail = detail;
		this.needsClear = true;
		if (repaintNow)
			refresh();
	}

	@Override
	public final void setPercent(int percent) {
		try {
			// Repaints only when the value changes, so repeated reports of the same percentage
			// cost nothing.
			if (this.percent != percent) {
				this.percent = percent;
				refresh();
			}
		} catch (Exception e) {
			jiLogManager.handleException(null, e);
		}
	}

	private final void refresh() {
		repaint();
	}

	public void finish() {
		this.finished = true;
	}

	@Override
	public void paint(Graphics graphics) {
		update(graphics);
	}

	@Override
	public void update(Graphics graphics) {
		if (this.detail == null) {
			super.update(graphics);
			Graphics2D g2d = (Graphics2D) graphics;
			Dimension imageSize = getImageSize();
			int x = 0;
			int y = 0;
			// Centres the image when the panel is larger; otherwise the offsets stay 0.
			if (getWidth() > imageSize.width)
				x = (getWidth() - imageSize.width) / 2;
			if (getHeight() > imageSize.height)
				y = (getHeight() - imageSize.height) / 2;
			Point2D.Double scale = getScale();
			g2d.scale(scale.x, scale.y);
			if ((this.text != null) && (this.text.length() > 0)) {
				textPainter.drawText(this.text, g2d, 10, x + 20, y + imageSize.height - textPainter.getBottomMargin() - 2 * (this.barHeight + 10), new Color(90, 90, 90), true, false, imageSize.width);
			}

			g2d.translate(x + 20, y + imageSize.height - textPainter.getBottomMargin()
					- this.barHeight - 20);
			g2d.setColor(this.fillColor);
			int width = imageSize.width - 40;
			// Filled pixels scale to the bar interior: with an image 400 wide the bar is 360 wide,
			// and 50 percent gives 50*359/100 = 179.
			int filled = this.percent * (width - 1) / 100;
			g2d.fillRect(1, 1, filled, this.barHeight - 2);
			g2d.setColor(getBackground().brighter());
			g2d.fillRect(1 + filled, 1, width - filled - 1, this.barHeight - 2);
			g2d.setColor(Color.black);
			g2d.drawRect(0, 0, width - 1, this.barHeight - 1);
		} else {
			Image barImage = createImage(this.barWidth, this.barHeight);
			Graphics barGraphics = barImage.getGraphics();
			barGraphics.setPaintMode();
			barGraphics.setColor(this.fillColor);
			// Same formula on the configured width: at 50 percent with barWidth 330, 50*329/100 =
			// 164 columns are filled.
			int filled = this.percent * (this.barWidth - 1) / 100;
			barGraphics.fillRect(1, 1, filled, this.barHeight - 2);
			barGraphics.setColor(getBackground().brighter());
			barGraphics.fillRect(1 + filled, 1, this.barWidth - filled - 1,
					this.barHeight - 2);
			barGraphics.setColor(Color.black);
			barGraphics.drawRect(0, 0, this.barWidth - 1, this.barHeight - 1);
			if ((this.text != null) || (this.detail != null)) {
				if ((this.detail != null) && (this.text == null))
					this.text = "X";
				int fontHeight = graphics.getFontMetrics().getHeight();
				int textWidth = graphics.getFontMetrics().stringWidth(this.text);
				Dimension size = getSize();
				barGraphics.setColor(Color.black);
				int textHeight = fontHeight;
				// The baseline sits a fifth of the font height above the bottom of one text line;
				// a height of 15 gives 12.
				int baseline = fontHeight - fontHeight / 5;
				// Text containing null in any letter case is dropped and stays cleared for later
				// paints.
				if ((this.text != null)
						&& (this.text.toLowerCase().indexOf("null") >= 0)) {
					this.text = null;
				}
				if (this.text != null) {
					barGraphics.drawString(this.text,
							(size.width - textWidth) / 2, baseline);
				}
				barGraphics.dispose();
				try {
					int[] pixels = new int[this.barWidth * this.barHeight];
					new PixelGrabber(barImage, 0, 0, this.barWidth,
							this.barHeight, pixels, 0, this.barWidth)
							.grabPixels();
					// Text drawn over the filled part of the bar is turned from black to white.
					int rowEnd = this.barHeight - 2;
					// Only columns 1 through filled and rows 1 through barHeight-3 are scanned,
					// which is the inside of the filled region.
					int columnEnd = filled + 1;
					for (int column = 1; column < columnEnd; column++) {
						for (int row = 1; row < rowEnd; row++) {
							int index = column + row * this.barWidth;
							if (pixels[index] == -16777216) {
								pixels[index] = -1;
							}
						}
					}
					MemoryImageSource source = new MemoryImageSource(
							this.barWidth, this.barHeight,
							ColorModel.getRGBdefault(), pixels, 0,
							this.barWidth);
					Image barOutput = Toolkit.getDefaultToolkit()
							.createImage(source);
					// With a frame height the panel is a bordered box whose bottom barHeight rows
					// hold the bar; without one, the bar image alone is drawn at the origin.
					if (this.frameHeight > 0) {
						// After finish, barHeight becomes 1 for good so the border spans the
						// panel, frameHeight follows the panel height when centring the detail,
						// and the bar image is skipped.
						if (this.finished) {
							this.frameHeight = (size.height - 1);
							this.barHeight = 1;
						}
						if (this.needsClear) {
							graphics.setColor(getBackground());
							graphics.fillRect(0, 0, size.width,
									size.height - this.barHeight);
							this.needsClear = false;
						}

						graphics.setColor(Color.black);
						graphics.drawRect(0, 0, size.width - 1,
								size.height - this.barHeight);
						if (!this.finished)
							graphics.drawImage(barOutput, 0,
									size.height - this.barHeight,
									null);
						// Detail that mentions a NullPointerException, or is exactly null, is
						// discarded rather than shown.
						if ((this.detail != null)
								&& ((this.detail.toLowerCase().indexOf(
										"nullpointerexception") >= 0) || (this.detail
										.equals("null")))) {
							this.detail = null;
						}
						if (this.detail != null) {
							StringTokenizer tokenizer = new StringTokenizer(
									this.detail, "\n");
							int lineCount = tokenizer.countTokens();
							int lineHeight = graphics.getFontMetrics().getHeight();
							// Starts half the spare height above the block, minus one line height
							// divided by the line count; each line then adds fontHeight before
							// drawing. With a frame of 100 and two lines of 16: 34 - 8 = 26, so
							// the baselines fall at 42 and 58.
							int lineY = (this.frameHeight - lineCount * lineHeight) / 2 - lineHeight
									/ Math.max(lineCount, 1);
							for (int line = 0; line < lineCount; line++) {
								String str = tokenizer.nextToken();
								lineY += fontHeight;
								graphics.drawString(str,
										(size.width - graphics
												.getFontMetrics().stringWidth(
														str)) / 2, lineY);
							}
						}
					} else {
						graphics.drawImage(barOutput, 0, 0, null);
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
