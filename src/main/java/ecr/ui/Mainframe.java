/*
 * Main window for changing tax groups: a tabbed pane whose first tab is a connection panel, a
 * hidden red error bar under it and an application menu with an exit item. setDevice rebuilds the
 * tabs for the device type in Constants, adding one settings panel as the second tab, and
 * setFiscalization forwards data to whichever settings panels have been created. A resize listener
 * repositions the error bar and calls setError, which shows or hides the bar and shrinks or
 * restores the scroll pane to match.
 */
package ecr.ui;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.panels.CashRegisterSettingsPanel;
import ecr.ui.panels.ConnectionPanel;
import ecr.ui.panels.PrinterSettingsPanel;
import ecr.utils.Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class Mainframe extends JFrame {
	private static final long serialVersionUID = -5190751240000140012L;
	private JMenuBar mainMenu = null;
	private JMenu menuSection = null ;
	private JMenuItem miExit = null ;
	private JTabbedPane tabbedPane = null ;
	private JScrollPane sPane = null ;
	private PrinterSettingsPanel settingsPF550Panel = null;
	private CashRegisterSettingsPanel settingsD35Panel = null; 
	private JPanel pnlError;

	public Mainframe(){
		setTitle("Промена на даночни групи");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, Constants.WIDTH, Constants.HEIGHT);
		this.setLocationRelativeTo(null);
		
		tabbedPane = new JTabbedPane();
 		tabbedPane.addTab("Поврзување", new ConnectionPanel());
		// A null layout means every child needs explicit bounds; the scroll pane and error panel
		// are placed by hand here and in setError.
		getContentPane().setLayout(null);
		
		tabbedPane.setPreferredSize(new Dimension(685,320));
		sPane = new JScrollPane(tabbedPane);
		sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		sPane.setBounds(0, 0, 715, 344);
		sPane.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		getContentPane().add(sPane);
		
		// Adding the error panel here creates its label and button, which setError later relies on
		// being non-null.
		getContentPane().add(getPnlError());
		
		
		mainMenu = new JMenuBar();
		menuSection = new JMenu("Апликација");
		miExit = new JMenuItem("Излез");
		miExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		menuSection.add(miExit);
		mainMenu.add(menuSection);
		
		
		setJMenuBar(mainMenu);
		disableFields();  
		
		// On every resize the error bar is moved to the bottom, stretched to the full width, and
		// the paper flag in Constants decides whether it is shown.
		getRootPane().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				pnlError.setLocation(pnlError.getLocation().x, e.getComponent().getLocation().x+e.getComponent().getHeight()-71);
				pnlError.setSize(e.getComponent().getWidth(), pnlError.getHeight());
				EcrErrorEnum printerError = EcrErrorEnum.NO_ERROR;
				if(Constants.PRINTER_NO_PAPER){
					printerError = EcrErrorEnum.NO_PAPER;
				}
				setError(printerError);
			}
		});
		
	}
	
	
	
	public void enableFields(){
 	}
	public void disableFields(){
 	}
	
	/**
	 * With name "App" and device name "D", the title becomes "App - D - " followed by the port and
	 * the baud in brackets and a trailing space; a null device name leaves just "App".
	 */
	public  void setApplicationName(String name , String deviceName){
		String appName = name;
		if(deviceName !=null){
			appName += " - "+deviceName +" - ";
			appName += Constants.PRINTER_COM+"["+ Constants.PRINTER_BAUD+ "] ";
		}
		setTitle(appName);
	}

	
	/**
	 * Each branch first drops every tab but the connection tab, so repeated calls never pile up
	 * settings tabs; a new panel is created on every call and selected as tab 1.
	 */
	public void setDevice(){
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER){
			removeAllTabsExceptFirst();
			settingsD35Panel = new CashRegisterSettingsPanel();
			tabbedPane.addTab("Даночни групи" ,settingsD35Panel);
			tabbedPane.setSelectedIndex(1); 
		}else if(Constants.deviceType == DeviceTypeEnum.PRINTER){
			removeAllTabsExceptFirst();
			settingsPF550Panel = new  PrinterSettingsPanel();
			tabbedPane.addTab("Даночни групи" ,settingsPF550Panel);
			tabbedPane.setSelectedIndex(1); 
		}else{  
			removeAllTabsExceptFirst();
		}
		
		disableFields();
	}

	/**
	 * Indexes above the last tab are ignored; any exception thrown by the removal, such as for a
	 * negative index, is printed rather than propagated.
	 */
	public void removeTabSafely(int index) {
		try {
			if(index <= tabbedPane.getTabCount()-1){
				tabbedPane.removeTabAt(index);
			}
		} catch (Exception e) { 
			System.out.println(e);
		}
	}

	/**
	 * Removes from the end so the remaining indexes stay valid, stopping when only the connection
	 * tab is left.
	 */
	public void removeAllTabsExceptFirst() {
		while(tabbedPane.getTabCount() > 1){
			removeTabSafely(tabbedPane.getTabCount()-1);
		} 
	}
	public void openTab(int index){
		tabbedPane.setSelectedIndex(index);
	}
	/**
	 * Lazily built once; its bounds here are only initial, since the resize listener sets its
	 * position and width.
	 */
	private JPanel getPnlError() {
		if (pnlError == null) {
			pnlError = new JPanel();
			pnlError.setBackground(Color.RED);
			pnlError.setBounds(0, 609, 1095, 46);
			pnlError.setLayout(null);
			pnlError.add(getLblError());
			pnlError.add(getBtnCheckError());
			
			pnlError.setVisible(false);
		}
		return pnlError;
	}
	private JLabel lblError;
	private JButton btnCheckError;
	private JLabel getLblError() {
		if (lblError == null) {
			lblError = new JLabel("Нема хартија");
			lblError.setForeground(Color.WHITE);
			lblError.setHorizontalAlignment(SwingConstants.CENTER);
			lblError.setFont(new Font("Tahoma", Font.PLAIN, 24));
			lblError.setBounds(232, 0, 260, 43);
		}
		return lblError;
	}
	private JButton getBtnCheckError() {
		if (btnCheckError == null) {
			btnCheckError = new JButton("Провери");
			btnCheckError.setBounds(509, 11, 158, 23);
			// Only re-reads the device status; its result is ignored here, and a thrown exception
			// is shown in an error dialog.
			btnCheckError.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						Constants.ECR.readFullStatus();
					} catch (Exception e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(getThis(), e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		return btnCheckError;
	}
	
	/**
	 * Any error other than NO_PAPER or PRINTER_OFFLINE shows the bar with whatever text it had
	 * before. The 46 pixels taken from the scroll pane match the error panel's height, so the two
	 * do not overlap.
	 */
	public void setError(EcrErrorEnum printerError ) {
		if(printerError == EcrErrorEnum.NO_ERROR){
			pnlError.setVisible(false);
			sPane.setBounds(0,0, getContentPane().getWidth(), getContentPane().getHeight());
			sPane.setPreferredSize(new Dimension(getContentPane().getWidth(), getContentPane().getHeight()));
		}else{ 
			if(printerError == EcrErrorEnum.NO_PAPER){
				lblError.setText("Нема хартија");
				btnCheckError.setText("Провери хартија");
			}else if(printerError== EcrErrorEnum.PRINTER_OFFLINE){
				lblError.setText("Исклучен принтер");
				btnCheckError.setText("Провери");
			}
			pnlError.setVisible(true);
			sPane.setBounds(0,0, getContentPane().getWidth(), getContentPane().getHeight()-46);
			sPane.setPreferredSize(new Dimension(getContentPane().getWidth(), getContentPane().getHeight()-46));
		}
		// Relayout goes through the frame stored in Constants, which must already be set when this
		// runs.
		Constants.MAIN_FRAME.revalidate();
		Constants.MAIN_FRAME.repaint();
	}
	
	/**
	 * Forwards to both settings panel fields if present; either may be null when no device of that
	 * type has been selected.
	 */
	public void setFiscalization(Fiscalization fiscalization) {
		if(settingsD35Panel != null){
			settingsD35Panel.setFiscalization(fiscalization);
		}
		if(settingsPF550Panel != null){
			settingsPF550Panel.setFiscalization(fiscalization);
		}
		
	}

	/**
	 * Gives anonymous listeners a reference to the frame, since inside them this refers to the
	 * listener.
	 */
	private Mainframe getThis() {
		return this;
	}
	

}
