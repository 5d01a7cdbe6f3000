package Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints an image from /images/ on the classpath, such as the banner or the splash
 * screen. A missing image leaves a blank 400x80 area.
 */
public class ImagePanel extends JPanel
{
	private Image image = null;
	private int imageWidth = 400;
	private int imageHeight = 80;
	private boolean scale;

	/**
	 * @param imageFile file name under /images/
	 * @param scale     stretch the image to the panel size when painting
	 * @param opaque    paint the panel background
	 * @param border    draw a thin black line around the panel
	 */
	public ImagePanel(String imageFile,boolean scale,boolean opaque,boolean border)
	{
		this.scale = scale;
		URL url = ImagePanel.class.getResource("/images/"+imageFile);
		if(url != null)
		{
			ImageIcon icon = new ImageIcon(url);
			if(icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
			{
				image = icon.getImage();
				imageWidth = icon.getIconWidth();
				imageHeight = icon.getIconHeight();
			}
		}
		setOpaque(opaque);
		if(border)
			setBorder(BorderFactory.createLineBorder(Color.black));
		setPreferredSize(getDimension());
	}

	/**
	 * Returns the size of the image.
	 */
	public Dimension getDimension()
	{
		return new Dimension(imageWidth,imageHeight);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if(image == null)
			return;
		if(scale)
			g.drawImage(image,0,0,getWidth(),getHeight(),this);
		else
			g.drawImage(image,0,0,this);
	}
}
