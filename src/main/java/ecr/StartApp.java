package ecr;

import ecr.ui.Mainframe;
import ecr.utils.Constants;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import org.springframework.stereotype.Component;

@Component
public class StartApp {

	public void start() {
		
		// The frame is built on the Swing event thread; failures there never reach Main, so they are
		// printed and shown here.
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					Constants.MAIN_FRAME = new Mainframe();
					Constants.MAIN_FRAME.setVisible(true);
					
				} catch (Exception exception) {
					exception.printStackTrace();
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
				}
				
			}
		});
	}
}
