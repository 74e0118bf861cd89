package ecr;

import ecr.ui.Mainframe;
import ecr.utils.Constants;

import java.awt.EventQueue;

import org.springframework.stereotype.Component;

@Component
public class StartApp {

	public void start() {
		
		// The frame is built on the Swing event thread; failures there are only printed and never
		// reach Main.
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					Constants.MAIN_FRAME = new Mainframe();
					Constants.MAIN_FRAME.setVisible(true);
					
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				
			}
		});
	}
}
