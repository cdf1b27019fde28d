package startji.res;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 * The splash panel: the splash image (splash.png beside this class) centred, with the product
 * information and an optional notice drawn on it.
 */
public class ImagePanel extends Panel
{
	protected final TextPainter textPainter = new TextPainter();

	private final boolean showProductInfo;

	private Image image = null;

	private String productInfo = null;

	private String notice = null;

	private int noticeStyle = Font.PLAIN;

	private Color noticeColor = Color.black;

	public ImagePanel(boolean showProductInfo)
	{
		this.showProductInfo = showProductInfo;
		try
		{
			image = ImageIO.read(ImagePanel.class.getResource("splash.png"));
		}
		catch (Exception e)
		{
			image = null;
		}
	}

	public void setProductInfo(String name, String version, String build, String edition)
	{
		productInfo = name + " " + version + " (" + build + ")" + (edition == null ? "" : "\n" + edition);
	}

	/**
	 * The notice is drawn on the bottom line of the image, which the bottom margin then keeps
	 * free.
	 */
	public void setNotice(String text, int style, Color color)
	{
		notice = text;
		noticeStyle = style;
		noticeColor = color;
		textPainter.bottomMargin = 16;
	}

	public Dimension getImageSize()
	{
		if (image == null)
		{
			return new Dimension(330, 200);
		}
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}

	/**
	 * Shrinks the image to fit a smaller panel; it is never enlarged.
	 */
	public Point2D.Double getScale()
	{
		Dimension imageSize = getImageSize();
		double scale = 1;
		if (getWidth() > 0 && getHeight() > 0)
		{
			scale = Math.min(1, Math.min((double) getWidth() / imageSize.width, (double) getHeight() / imageSize.height));
		}
		return new Point2D.Double(scale, scale);
	}

	@Override
	public void update(Graphics graphics)
	{
		Graphics2D g2d = (Graphics2D) graphics.create();
		try
		{
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
			Dimension imageSize = getImageSize();
			int x = Math.max((getWidth() - imageSize.width) / 2, 0);
			int y = Math.max((getHeight() - imageSize.height) / 2, 0);
			Point2D.Double scale = getScale();
			g2d.scale(scale.x, scale.y);
			if (image != null)
			{
				g2d.drawImage(image, x, y, null);
			}
			if (showProductInfo && productInfo != null)
			{
				textPainter.drawText(productInfo, g2d, 12, x + 20, y + 30, Color.black, true, false, imageSize.width);
			}
			if (notice != null)
			{
				g2d.setFont(g2d.getFont().deriveFont(noticeStyle));
				textPainter.drawText(notice, g2d, 10, x, y + imageSize.height - 4, noticeColor, false, true, imageSize.width);
			}
		}
		finally
		{
			g2d.dispose();
		}
	}

	/**
	 * Draws lines of text; bottomMargin is the height kept free at the bottom of the image.
	 */
	public static class TextPainter
	{
		int bottomMargin = 0;

		public int getBottomMargin()
		{
			return bottomMargin;
		}

		/**
		 * Each line of the text below the one before, starting at baseline y; centred lines are
		 * centred within the width from x.
		 */
		public void drawText(String text, Graphics2D graphics, int size, int x, int y, Color color, boolean bold, boolean centred, int width)
		{
			graphics.setFont(graphics.getFont().deriveFont(bold ? Font.BOLD : graphics.getFont().getStyle(), (float) size));
			graphics.setColor(color);
			StringTokenizer st = new StringTokenizer(text, "\n");
			while (st.hasMoreTokens())
			{
				String line = st.nextToken();
				int lineX = centred ? x + (width - graphics.getFontMetrics().stringWidth(line)) / 2 : x;
				graphics.drawString(line, lineX, y);
				y += graphics.getFontMetrics().getHeight();
			}
		}
	}
}
