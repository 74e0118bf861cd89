/*
 * Swing panel for choosing a serial port and baud rate and for opening or closing a connection to
 * a fiscal device over that port. A button click starts a background thread that calls openPort or
 * closePort, depending on the portOpened flag. openPort builds an Ecr, publishes it and its
 * settings in shared Constants fields, and queries the device. It reads fiscalization data for
 * printers and cash registers, then updates the status field and the main frame. Any failure is
 * routed to closePort, which resets the controls, the flag and the shared device state.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jssc.SerialPortException;
import jssc.SerialPortList;

public class ConnectionPanel extends CustomPanel
{
   private static final long serialVersionUID = 5729237164280278703L;
   private JPanel pnlPort;
   private JComboBox<String> comPortListComboBox;
   private JButton btnOpenClosePort;
   private EcrTextField txtStatus;
   private JComboBox<String> cmbBaudRate;
   
   /**
    * Decides whether the next click opens or closes. openPort sets it before the device is
    * queried, and closePort clears it.
    */
   private boolean portOpened = false;

   /**
    * Absolute positioning is used. Every component is built through its lazy getter here, so all
    * fields are non-null before openPort or closePort can run.
    */
   public ConnectionPanel() {
      setLayout (null);
      add (getPnlPort());
   }

   private JPanel getPnlPort() {
      if (pnlPort == null) {
         pnlPort = new JPanel (null);
         pnlPort.setBorder (BorderFactory.createTitledBorder ("Порта"));
         pnlPort.setBounds (10, 11, 430, 120);
         pnlPort.add (getComPortListComboBox());
         pnlPort.add (getBtnOpenClosePort());
         pnlPort.add (getTxtStatus());
         pnlPort.add (getCmbBaudRate());
      }
      return pnlPort;
   }

   /**
    * Rebuilds the shared Constants.comPortList from the serial ports jssc reports and fills the
    * combo from it. If listing fails, the trace is printed and the combo holds whatever was
    * collected, possibly nothing, in which case getSelectedItem returns null.
    */
   private JComboBox<String> getComPortListComboBox() {
      if (comPortListComboBox == null) {
         comPortListComboBox = new JComboBox<String>();
         comPortListComboBox.setFont (new Font ("Dialog", Font.PLAIN, 14));
         comPortListComboBox.setBounds (20, 30, 100, 30);
         try {
            Constants.comPortList = new ArrayList<String>();
            String [] list = SerialPortList.getPortNames(); 
            for (int i=0; i<list.length; i++)
               Constants.comPortList.add (list[i]);
         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
         for (int i=0; i<Constants.comPortList.size(); i++) {
            comPortListComboBox.addItem (Constants.comPortList.get(i));
         }
      }
      return comPortListComboBox;
   }

   private JButton getBtnOpenClosePort() {
      if (btnOpenClosePort == null) {
         btnOpenClosePort = new JButton ("Отвори порта");
         // portOpened is still false when the constructor builds the button, so it starts as the
         // open button.
         if (portOpened)
            btnOpenClosePort.setText ("Затвори порта");
         else
            btnOpenClosePort.setText ("Отвори порта");
         btnOpenClosePort.addActionListener(
            new ActionListener() {
               public void actionPerformed (ActionEvent evt) {
                  // The button is off during the operation, from here on the event thread, so a
                  // second click cannot start an overlapping open or close; closePort turns it back
                  // on when an exception is thrown.
                  btnOpenClosePort.setEnabled (false);
                  new Thread (
                     new Runnable() {
                        public void run() {
                           // Main frame fields stay disabled while the operation runs; a
                           // successful openPort enables them again.
                           Constants.MAIN_FRAME.disableFields();
                           try {
                              if (!portOpened)
                                 openPort();
                              else
                                 closePort (false);
                              // Only reached without an exception; on the failure paths closePort
                              // re-enables the button instead.
                              btnOpenClosePort.setEnabled (true);
                           }
                           catch (EcrOfflineException ex) {
                              txtStatus.setText ("НЕМА КОМУНИКАЦИЈА");
                              txtStatus.setForeground (Color.WHITE);
                              txtStatus.setBackground (Color.RED);
                              closePort(true);
                              Constants.MAIN_FRAME.disableFields();
                           }
                           catch (Exception ex) {
                              closePort(false);
                              JOptionPane.showMessageDialog (getThis(), ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                           }
                        }
                     }
                  ).start();
               }
            });
         btnOpenClosePort.setFont (new Font("Dialog", Font.PLAIN, 14));
         btnOpenClosePort.setBounds (240, 30, 180, 30);
      }
      return btnOpenClosePort;
   }

   private EcrTextField getTxtStatus() {
      if (txtStatus == null) {
         txtStatus = new EcrTextField();
         txtStatus.setHorizontalAlignment(SwingConstants.CENTER);
         txtStatus.setFont(new Font("Dialog", Font.BOLD, 17));
         txtStatus.setEditable (false);
         // Removing the highlighter keeps the read-only status text from showing a selection.
         txtStatus.setHighlighter (null);
         txtStatus.setBounds (20, 70, 210, 30);
      }
      return txtStatus;
   }

   private JComboBox<String> getCmbBaudRate() {
      if (cmbBaudRate == null) {
         cmbBaudRate = new JComboBox<String>();
         cmbBaudRate.setModel (new DefaultComboBoxModel<String> (new String[] { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400" }));
         // Index 3 makes "9600" the default baud rate.
         cmbBaudRate.setSelectedIndex (3);
         cmbBaudRate.setFont(new Font("Dialog", Font.PLAIN, 14));
         cmbBaudRate.setBounds (130, 30, 100, 30);
      }
      return this.cmbBaudRate;
   }

   @Override
   public void disableComponents() {
      setComponentsEnabled (false);
   }

   @Override
   public void enableComponents() {
      setComponentsEnabled (true);
   }

   /**
    * Both enableComponents and disableComponents route here; the port controls themselves are
    * switched by openPort and closePort.
    */
   private void setComponentsEnabled (boolean value) {
   }
   
   /**
    * Connects to the selected port and checks the device in order: device name, full status,
    * device type, then fiscalization data for a known type. The first failing step throws, leaving
    * the caller to close the port.
    */
   private void openPort() throws Exception {
      Constants.PRINTER_OFFLINE = true;
      Ecr printer = null;
      try {
         // The selected entry is a decimal string, so "9600" becomes 9600 and is kept in
         // Constants.PRINTER_BAUD.
         Constants.PRINTER_BAUD = Integer.parseInt (cmbBaudRate.getSelectedItem().toString());
         printer = new Ecr ((String)comPortListComboBox.getSelectedItem(), Constants.PRINTER_BAUD);
         if (printer != null) {
            txtStatus.setText ("ПОЧЕКАЈТЕ");
            txtStatus.setForeground (Color.WHITE);
            txtStatus.setBackground (Color.BLUE);
            // Shared state and the open-state UI are set before any query, so a later throw still
            // leaves Constants.ECR set for closePort to close.
            Constants.PRINTER_COM = (String)comPortListComboBox.getSelectedItem();
            Constants.ECR = printer;
            comPortListComboBox.setEnabled (false);
            cmbBaudRate.setEnabled (false);
            btnOpenClosePort.setText ("Затвори порта");
            portOpened = true;
            // A successful answer carries the device name as a String, which is later shown in the
            // application title.
            EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.getDevice();
            if ((ecrResponseExecutionStatus == null) || (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS))
               throw new Exception ("Неуспешно читање уред");
            String device = (String)ecrResponseExecutionStatus.getResponseObject();
            ecrResponseExecutionStatus = Constants.ECR.readFullStatus();
            if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
               throw new Exception ("Грешка при читање на статусот");
            // The device type is checked only after readFullStatus; UNKNOWN aborts the open.
            if (Constants.deviceType == DeviceTypeEnum.UNKNOWN)
               throw new Exception ("Непознат уред");
            setApplicationName (device);
            // Printers and cash registers take identical steps: refresh the device in the main
            // frame, read a new Fiscalization from the device and hand it to the main frame.
            if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
               Constants.MAIN_FRAME.setDevice();
               Constants.FISCALIZATION = new Fiscalization();
               ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
               if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                  throw new Exception ("Грешка при читање на статусот");
               Constants.MAIN_FRAME.setFiscalization (Constants.FISCALIZATION);
            }
            else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
               Constants.MAIN_FRAME.setDevice();
               Constants.FISCALIZATION = new Fiscalization();
               ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
               if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                  throw new Exception ("Грешка при читање на статусот");
               Constants.MAIN_FRAME.setFiscalization (Constants.FISCALIZATION);
            }
            // Green status marks a working connection. The warning dialogs below do not close the
            // port.
            txtStatus.setText ("ВКЛУЧЕН");
            txtStatus.setForeground (Color.WHITE);
            txtStatus.setBackground (Color.GREEN);
            Constants.MAIN_FRAME.enableFields();
            if (Constants.PRINTER_MEMORY_READ_ONLY)
               JOptionPane.showMessageDialog (Constants.MAIN_FRAME, "Забранет е запис во фискалната меморија", "Грешка", JOptionPane.ERROR_MESSAGE);
            if (Constants.PRINTER_MEMORY_ERROR)
               JOptionPane.showMessageDialog (Constants.MAIN_FRAME, "Грешка во фискалната меморија", "Грешка", JOptionPane.ERROR_MESSAGE);
            // Journal and crypto module warnings are shown only for printers.
            if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
               if (Constants.PRINTER_JOURNAL_NOT_RESPONDING)
                  JOptionPane.showMessageDialog (Constants.MAIN_FRAME, "ЕКТ не е во ред", "Грешка", JOptionPane.ERROR_MESSAGE);
               if (Constants.PRINTER_JOURNAL_READ_ONLY)
                  JOptionPane.showMessageDialog (Constants.MAIN_FRAME, "Забранет запис во ЕКТ", "Грешка", JOptionPane.ERROR_MESSAGE);
               if (Constants.PRINTER_NO_CRYPTO_MODULE)
                  JOptionPane.showMessageDialog (Constants.MAIN_FRAME, "Нема крипто модул", "Грешка", JOptionPane.ERROR_MESSAGE);
            }
         }
         Constants.MAIN_FRAME.enableFields();
      }
      catch (Exception ex) {
         // Rethrown unchanged, so the click handler decides between the offline path and the
         // generic error path.
         throw ex;
      }
   }

   @Override
   public void resizeComponents() {
   }

   @Override
   public void setFiscalization(Fiscalization fiscalization) {
   }

   /**
    * Inside the anonymous Runnable, this refers to the Runnable, so this method supplies the panel
    * as the dialog parent.
    */
   private ConnectionPanel getThis() {
      return this;
   }
   
   /**
    * Returns the panel and shared state to the closed condition. With failedCommunication true,
    * the status text and colour are left as the caller set them.
    */
   private void closePort (boolean failedCommunication) {
      btnOpenClosePort.setText ("Отвори порта");
      btnOpenClosePort.setEnabled (true);
      portOpened = false;
      comPortListComboBox.setEnabled (true);
      cmbBaudRate.setEnabled (true);
      if (!failedCommunication) {
         txtStatus.setText ("");
         txtStatus.setBackground (Color.WHITE);  
      }
      // Clearing the type means the next open must read it from the device again.
      Constants.deviceType = DeviceTypeEnum.UNKNOWN;
      setApplicationName (null);
      Constants.MAIN_FRAME.disableFields();
      Constants.MAIN_FRAME.setDevice();
      // A SerialPortException from closing is ignored so that the reset below still completes.
      try {
         if (Constants.ECR != null)
            Constants.ECR.closePort();
      }
      catch (SerialPortException ex) {}
      Constants.ECR = null;
      // Clears any error the main frame was showing for the previous connection.
      Constants.MAIN_FRAME.setError(EcrErrorEnum.NO_ERROR);
   }
   
   /**
    * Sends the fixed application title and the device name to the main frame; closePort passes
    * null after disconnecting.
    */
   private void setApplicationName (String deviceName) {
      final String appName = "Промена на даночни групи";
      Constants.MAIN_FRAME.setApplicationName (appName, deviceName);
   }

}
