package ecr.ui.dialogs;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Borderless, non-modal splash showing the loader image; the caller keeps running while it is
 * visible.
 */
public class LoadingDialog extends JDialog {

	private static final long serialVersionUID = 2466210870641942433L;

	private JLabel lblLoadingImage;

	public LoadingDialog() {
		setBackground(Color.WHITE);
		setUndecorated(true);
		setResizable(false);
		setModal(false);
		// With a null layout, the label's absolute bounds must fit inside the 155x160 size.
		getContentPane().setLayout(null);
		getContentPane().add(getLblLoadingImage());
		setSize(155, 160);
		// A null parent centres the dialog on the screen.
		setLocationRelativeTo(null);
	}

	private JLabel getLblLoadingImage() {
		if (lblLoadingImage == null) {
			lblLoadingImage = new JLabel("");
			// Bounds are set before loading because the scaling below reads the label's width and
			// height.
			lblLoadingImage.setBounds(10, 11, 129, 106);
			BufferedImage bi = null;
			URL url = LoadingDialog.class.getResource("/res/loader.gif");

			ImageIcon ii = new ImageIcon(url);
			try {
				// read the image from the resource
				bi = ImageIO.read(url);
				// scale the image to the label size
				Image i = bi.getScaledInstance(lblLoadingImage.getWidth(),
						lblLoadingImage.getHeight(), Image.SCALE_SMOOTH);
				// create an imageIcon and sets the
				// image to the imageIcon
				ii = new ImageIcon(i);
			} catch (IOException e) {
				// keep the unscaled icon
			}

			lblLoadingImage.setIcon(ii);
		}
		return lblLoadingImage;
	}
}
