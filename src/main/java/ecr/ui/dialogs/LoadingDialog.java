package ecr.ui.dialogs;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;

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
			URL url = LoadingDialog.class.getResource("/res/loader.gif");

			ImageIcon ii = new ImageIcon(url);
			// scale the icon's own image to the label size; unlike an image read by ImageIO, and
			// unlike smooth scaling, this keeps every frame of an animated gif
			Image i = ii.getImage().getScaledInstance(lblLoadingImage.getWidth(),
					lblLoadingImage.getHeight(), Image.SCALE_DEFAULT);
			// create an imageIcon and sets the
			// image to the imageIcon
			ii = new ImageIcon(i);

			lblLoadingImage.setIcon(ii);
		}
		return lblLoadingImage;
	}
}
