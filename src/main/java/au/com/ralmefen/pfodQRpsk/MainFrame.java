/*
 * Collects mouse coordinates over the instruction text area into a fixed-size byte buffer,
 * advancing a progress bar, and once the buffer is full enables the generate button and queues one
 * automatic key generation on the Swing event thread. Key generation keys an HMAC-SHA-256 with the
 * construction-time and click-time nanosecond clocks, runs it over the collected bytes and turns
 * the first 16 digest bytes into a 23-character text key. The key is shown in a read-only field
 * and kept in hashCodeResult, which the write button later reads to build a QR code PNG from the
 * ApplicationSettings network values. Menus, popup copy and paste, and status messages all act on
 * the components built in initComponents, so that must run before any listener is attached.
 */
package au.com.ralmefen.pfodQRpsk;

import gnu.crypto.mac.HMac;
import gnu.crypto.mac.HMacFactory;
import gnu.crypto.mac.IMac;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

/**
 * Main window that collects mouse movements, derives a secret key from them with
 * HMAC-SHA256 and writes a QRcode .PNG containing the network settings and the key.
 */
public class MainFrame extends javax.swing.JFrame implements ClipboardOwner {
  
  /**
   * Sets both the length of the mouse buffer and how many bytes generation copies out of it, so
   * the two always match.
   */
  private int minBytes = ApplicationSettings.MIN_BYTES; // number of mouse position bytes to collect

  private JDialog aboutBox;

  /** Menu Bar */
  private JMenuBar menuBar;

  /*
   * Code for right mouse button menu
   */

  private Clipboard clipboard = getToolkit().getSystemClipboard();
  /**
   * These first instances are replaced by createPastePopupMenu and createCopyPopupMenu in the
   * constructor, before the MouseHandlers capture them, so the handlers hold the replacements.
   */
  private JPopupMenu popupPasteMenu = new JPopupMenu();
  private JPopupMenu popupCopyMenu = new JPopupMenu();
  
  /**
   * Prompt shown at start and by clearErrorText until enough mouse bytes are collected.
   */
  private String StandardMsg = "Move the mouse in the text area below to initialize the key gennerator.";
  /**
   * Set by okText, but addMousePosition overwrites it at once with AnotherKeyMsg.
   */
  private String OKMsg = "Press Generate Key to create secret key.";
  private String AnotherKeyMsg = "Key Generated.";
  
  /**
   * Ends the JVM with status 0; called from the File > Exit action.
   */
  public void exit() {
    System.exit(0);
  }
  private JMenuItem exitMenuItem = new JMenuItem();
  private JMenu helpMenu = new JMenu();
  private JMenuItem aboutMenuItem = new JMenuItem();
  private JMenu fileMenu = new JMenu();

  /**
   * Nanosecond clock at construction; generation joins it with the clock at click time to form the
   * HMAC key, so a key depends on how long the window was open.
   */
  private long time1;
  /**
   * Null until the first generation; written by generateKeyButtonActionPerformed and read only
   * when the QR file is written.
   */
  private String hashCodeResult;
  
 
  
  /**
   * Index 0 to 15 gives the uppercase hex digit for one nibble.
   */
  private final static char[] HEXDIGITS =
   "0123456789ABCDEF".toCharArray();
 /**
  * Writes the first len bytes as two uppercase hex digits each, high nibble first, so len 0 gives
  * an empty string and len greater than the array length throws IllegalArgumentException.
  */
 public static String byteArrayToHexString(byte[] bArray, int len)
 {
if (bArray.length < len) throw new IllegalArgumentException("len:" + len + " longer the array length:" + bArray.length);
  StringBuilder sb = new StringBuilder(len * 2);
  for (int i=0; i<len; i++)
  {
   sb.append(HEXDIGITS[(bArray[i] >>> 4) & 0x0f]);
   sb.append(HEXDIGITS[bArray[i] & 0x0f]);
  }

  return sb.toString();
 }

  /**
   * Set the menubar for the application.
   * <br>Any menubar already set will be replaced.
   *
   * @param menuBar
   */
  public void setMenuBar(JMenuBar menuBar) {
    // Takes a JMenuBar, so this overloads rather than replaces the AWT setMenuBar(MenuBar); it
    // records the old bar so listeners of the "menuBar" property receive both values.
    JMenuBar oldValue = getCurrentMenuBar();
    this.menuBar = menuBar;
    getRootPane().setJMenuBar(menuBar);
    firePropertyChange("menuBar", oldValue, menuBar);
  }

  /**
   * Returns the current JMenuBar for the application
   *
   * @return JMenuBar
   */
  public JMenuBar getCurrentMenuBar() {
    return menuBar;
  }

  /**
   * Show the application AboutBox.
   * <br>The AboutBox is displayed centered over the applications main window.
   */
  public void showAboutBox()  {
    // The dialog is built and packed once and then reused, so later calls only reposition and show
    // it.
    if (aboutBox == null)     {
      aboutBox = new AboutDialog(this, true);
      aboutBox.pack();
    }

    // check to see if AboutBox is fully visible.
    Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();

    int wscreen = dims.width;
    int hscreen = dims.height;

    int ws = aboutBox.getSize().width;
    int hs = aboutBox.getSize().height;

    int xoffset = this.getX();
    int yoffset = this.getY();

    // Centres the dialog on this frame: a frame at x=100, width 600, with a dialog width of 300
    // gives xs = (600-300)/2+100 = 250.
    int xs = ((this.getSize().width - ws) / 2) + xoffset;
    int ys = ((this.getSize().height- hs) / 2) + yoffset;

    // The right and bottom edge clamps run before the zero clamps, so a dialog larger than the
    // screen is pinned to the top-left corner rather than pushed off it.
    if ((xs + ws) > wscreen) {
      xs = wscreen - ws;
    }

    if ((ys + hs) > hscreen) {
      ys = hscreen - hs;
    }

    if (xs < 0) {
      xs = 0;
    }

    if (ys < 0) {
      ys = 0;
    }

    aboutBox.setLocation(xs, ys);
    aboutBox.setVisible(true);
  }
  
  /**
   * Holds the low byte of each mouse coordinate in arrival order; generation reads it whole.
   */
  private byte[] mouseBytes = new byte[minBytes];
 /**
  * Next free slot; reaching mouseBytes.length marks the buffer full, and it is never reset, so
  * later moves add nothing.
  */
 private int mouseBytesIndex = 0;
 /**
  * Ensures the automatic generation is queued only once, even though every move after the buffer
  * is full re-enters the full branch.
  */
 private boolean keyGenerated = false;
  
  /**
   * Casting keeps only the low 8 bits, so x=300 is stored as 44; x and y are checked separately,
   * so when one slot is left only x is stored.
   */
  private void addMousePosition(int x, int y){
    // add mouse position to array
    if (mouseBytesIndex < mouseBytes.length){
      mouseBytes[mouseBytesIndex++] = (byte)x;
    }
    if (mouseBytesIndex < mouseBytes.length){
      mouseBytes[mouseBytesIndex++] = (byte)y;
    }
    // Once full, each further move repeats these status updates and sets the bar to 100 but queues
    // nothing new.
    if (mouseBytesIndex >= mouseBytes.length){
      // array full
      // call okText -- which enables generate button
      okText();
      errorMsgField.setText(AnotherKeyMsg);
      jProgressBar1.setValue(100);
      if (!keyGenerated) {
        keyGenerated = true;
        // Deferring with invokeLater lets the current mouse event finish before the key is built;
        // any Throwable is reported in the status label instead of escaping to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try{
            generateKeyButtonActionPerformed(null);
            }catch (Throwable t) {
          System.err.print(t.getMessage());
          setErrorText("Error generating key. "+ t.getMessage());
        }
          }
      });
      }
    } else {
      // Integer percentage, e.g. 16 of 64 bytes gives 25.
      jProgressBar1.setValue(100*mouseBytesIndex/mouseBytes.length);
    }
  }
  
  /**
   * The QR text has five newline-terminated lines: SSID, security, the key, the port label with
   * the port number, then a host name.
   */
  private void saveQRImage(String code) {
    ByteArrayOutputStream out = QRCode.from(ApplicationSettings.SSID + "\n"+ ApplicationSettings.SECURITY+ "\n"+ 
        code + "\n" + ApplicationSettings.PORTNO_LABEL + ApplicationSettings.PORTNO +"\n" + "www.wifi-config.example" + "\n" )
            .to(ImageType.PNG).stream(); 
    // The file is named SSID_key.PNG and is resolved against the process working directory;
    // try-with-resources closes it even when the write fails.
    try (FileOutputStream fout = new FileOutputStream(new File(ApplicationSettings.SSID+"_" + code +".PNG"))) {
      fout.write(out.toByteArray());
      fout.flush();
    } catch (Throwable t) {
      System.err.print(t.getMessage());
      setErrorText("Error writing QRcode .PNG file.");
     }
    // Runs after both success and failure, so a further write needs a newly generated key.
    writeQRcodeButton.setEnabled(false);
  }

  /**
   * time1 is taken first so the elapsed time covers the whole setup, and initComponents must
   * precede the menus and listeners because they use its components.
   */
  public MainFrame() {
     time1 = System.nanoTime();
    //create all the components
    initComponents();
    //Start creating the menu bar
    menuBar = new JMenuBar();
    menuBar.setName("menuBar"); // NOI18N

    fileMenu.setIcon(null);
    fileMenu.setText("File");
    fileMenu.setName("fileMenu"); // NOI18N

    exitMenuItem.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    exitMenuItem.setIcon(null);
    exitMenuItem.setText("Exit");
    exitMenuItem.setName("exitMenuItem"); // NOI18N
    fileMenu.add(exitMenuItem);

    menuBar.add(fileMenu);

    helpMenu.setIcon(null);
    helpMenu.setText("Help");
    helpMenu.setName("helpMenu"); // NOI18N

    aboutMenuItem.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
      showAboutBox();
    }
    });
    aboutMenuItem.setText("About ...");
    aboutMenuItem.setName("aboutMenuItem"); // NOI18N
    helpMenu.add(aboutMenuItem);

    menuBar.add(helpMenu);

    this.setMenuBar(menuBar);
    
    //Configure the contextmenus for hashResult and inputTextArea
    createPastePopupMenu();
    createCopyPopupMenu();
    // Copy is offered on the key field and paste on the text area.
    hashResult.addMouseListener(new MouseHandler(popupCopyMenu));
    inputTextArea.addMouseListener(new MouseHandler(popupPasteMenu));
    
    // Only plain motion feeds the buffer; mouseDragged ignores drags.
    inputTextArea.addMouseMotionListener(new MouseMovementListener());

    //Set the default value.
    clearErrorText();

    // disable write QRcode and generate buttons
    writeQRcodeButton.setEnabled(false);
    // Generate stays disabled until okText runs on a full buffer, so generation never reads an
    // unfilled buffer from a click.
    generateKeyButton.setEnabled(false);
    
    jProgressBar1.setValue(0);
  }//end MainFrame()
  
  /**
   * Shows the ready prompt in blue and enables generation.
   */
  public void okText () {
    errorMsgField.setText(OKMsg);
    errorMsgField.setForeground(java.awt.Color.blue);
    generateKeyButton.setEnabled(true);
  };// end okText()
  
  public void clearErrorText () {
    errorMsgField.setText(StandardMsg);
    errorMsgField.setForeground(java.awt.Color.black);
  }// end clearErrorText()
  
  /**
   * Disables generation as well as showing the message in red, so an error state blocks new keys
   * until okText runs again.
   */
  public void setErrorText (String errorMsg) {
    generateKeyButton.setEnabled(false);
    errorMsgField.setText(errorMsg);
    errorMsgField.setForeground(java.awt.Color.red);
  }// end setErrorText()
  
  /**
   * Create pop-up menu for hashResult textField to copy contents to clipboard.
   <BR> cmdCopyActionListener listens for menu events on this menu.
  */
  private void createCopyPopupMenu() {
    
    // Replaces the field's popup with a fresh menu holding a single copy item.
    JMenuItem copy = new JMenuItem("copy");
    popupCopyMenu = new JPopupMenu();
    popupCopyMenu.add(copy);
    copy.addActionListener(new cmdCopyActionListener());
  }//end createCopyPopupMenu()

  /**
   * Listen for menu events.
   *  <BR>Copy contents of hashResult textField to clipboard for easy transfer
   */
  class cmdCopyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // Puts the key field's text on the system clipboard with this frame as owner, which is why
      // the class implements ClipboardOwner.
      StringSelection fieldContent = new StringSelection(hashResult.getText());
      clipboard.setContents(fieldContent, MainFrame.this);
    }
  }//end cmdCopyActionListener
  
  /**
   * Create pop-up menu to paste contents from clipboard into inputTextArea
   *  <BR> cmdPasteActionListener listens for menu events on this menu.
  */
  private void createPastePopupMenu() {
    
    JMenuItem paste = new JMenuItem("paste");
    popupPasteMenu = new JPopupMenu();
    popupPasteMenu.add(paste);
    paste.addActionListener(new cmdPasteActionListener());
  }//end createPastePopPmenu()

  /**
   *  Class to handle pop-up menu triggers
   */
  class MouseHandler extends MouseAdapter {

    /**
     * Shown at the mouse position whenever the platform reports a popup trigger.
     */
    private JPopupMenu popupMenu;

    public MouseHandler(JPopupMenu popup) {
      popupMenu = popup;
    }

    /**
     * Both press and release are checked because platforms differ on which of the two events is
     * the popup trigger.
     */
    public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger()) {
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }//end MouseHandler
  
  class MouseMovementListener implements MouseMotionListener {

    public void mouseDragged(MouseEvent e) {
      // do nothing
    }

    /**
     * Each motion event adds up to two bytes, so a full buffer needs at least minBytes/2 events,
     * rounded up.
     */
    public void mouseMoved(MouseEvent e) {
      addMousePosition(e.getX(), e.getY());
    }
  }

  /**
   * Listen for menu events.
   *  <BR> Paste contents of clipboard to inputTextArea
   */
  class cmdPasteActionListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      // Appends clipboard text to the text area only when the clipboard offers a string; any
      // exception while reading leaves the text unchanged.
      Transferable clipboardContent = clipboard.getContents(this);

      if ((clipboardContent != null) && (clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))) {
        try {
          inputTextArea.setText(inputTextArea.getText() + clipboardContent.getTransferData(DataFlavor.stringFlavor));
        }catch (Throwable e) {
        }
      }
    }//end actionPerformed()
  }//end cmdPasteActionListener

  //implementation of interface claimed in class definition
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
    // nothing to do
  }
  
  /**
   * Sixty-four symbols, one per 6-bit value 0 to 63: lowercase, uppercase, digits, then '(' and
   * ')'.
   */
  private final static char[] mapping =
   "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789()".toCharArray();

 /**
  * Splits a 24-bit value into four 6-bit indices, highest first, writes their symbols from idx and
  * returns idx+4; 0x001083 gives indices 0,1,2,3 and so "abcd".
  */
 private static int convertThree8Bytes(int three8Bytes, char[] rtn, int idx)
 {
  rtn[idx++] = mapping[(three8Bytes >>18) & 0x3f];
  rtn[idx++] = mapping[(three8Bytes >>12) & 0x3f]; 
  rtn[idx++] = mapping[(three8Bytes >>6) & 0x3f]; 
  rtn[idx++] = mapping[three8Bytes & 0x3f  ];
  return idx;
 }
 /**
  * Undoes sign extension, so byte -1 becomes 255, not -1.
  */
 public static int unsignedByteToInt(byte b) {
     return b & 0xFF;
 }

 /**
  * Only whole 3-byte groups are encoded and no padding is added: 18 bytes give 24 chars, 17 bytes
  * give 20 and the last two bytes are dropped, and an empty array gives an empty result.
  */
 public static char[] convertBytesTo64BitChars(byte[] bytesToConvert)
 {
  int bytesToConvertLen = bytesToConvert.length;
  char[]  rtn = new char[bytesToConvertLen/3*4];
  int idx = 0;
  int bytesToConvertIdx = 0;
  // Rounds the length down to a multiple of 3 so the loop never reads past a partial group.
  bytesToConvertLen = bytesToConvertLen/3*3;
  int three8Bytes;
  while (bytesToConvertIdx < bytesToConvertLen){
   three8Bytes = 0;
   three8Bytes += unsignedByteToInt(bytesToConvert[bytesToConvertIdx++])<<16;
   three8Bytes += unsignedByteToInt(bytesToConvert[bytesToConvertIdx++])<<8;
   three8Bytes += unsignedByteToInt(bytesToConvert[bytesToConvertIdx++])<<0;
   idx = convertThree8Bytes(three8Bytes, rtn, idx);
  }
  return rtn;
 }
   

  private JLabel Password_Label;
  private JLabel PortNo_Label;
  public JLabel PortNo_field;
  private JLabel SSID_Label;
  public JLabel SSID_field;
  private JScrollPane jScrollPane1;
  private JButton generateKeyButton;
  private JLabel Security_Label;
  public JLabel Security_field;
  private JLabel errorMsgField;
  /**
   * Read-only display of the generated key and source for the copy menu.
   */
  private JTextField hashResult;
  /**
   * Shows the instructions, receives the mouse motion that fills the buffer and is the paste
   * target.
   */
  public JTextArea inputTextArea;
  private JButton writeQRcodeButton;
  private JProgressBar jProgressBar1;

    /**
     * Creates the form components and lays them out.
     */
            private void initComponents() {

        Password_Label = new JLabel();
        hashResult = new JTextField();
        jScrollPane1 = new JScrollPane();
        inputTextArea = new JTextArea();
        generateKeyButton = new JButton();
        errorMsgField = new JLabel();
        writeQRcodeButton = new JButton();
        jProgressBar1 = new JProgressBar();
        SSID_Label = new JLabel();
        SSID_field = new JLabel();
        Security_Label = new JLabel();
        Security_field = new JLabel();
        PortNo_Label = new JLabel();
        PortNo_field = new JLabel();

        // Closing the window ends the JVM, like the Exit menu item.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setFont(new java.awt.Font("Aharoni", Font.ITALIC, 10)); // NOI18N

        Password_Label.setText("Password:");

        hashResult.setEditable(false);
        hashResult.setVerifyInputWhenFocusTarget(false);

        // Not editable, so typing cannot change it; paste still appends because setText is called
        // directly.
        inputTextArea.setEditable(false);
        inputTextArea.setColumns(20);
        inputTextArea.setRows(1);
        inputTextArea.setTabSize(2);
        inputTextArea.setText("    This application generates 'random' 128bit secret keys as 32 hex chars\n    The QRcode file is written to the same directory the pfodQRpsk.jar file is in\n    The QRcode image contains the SSID, Security, Password, PortNo and Supported Features\n    \n    Move your mouse in the text window to initialize the key generator.\n\n    The HMAC-SHA256 of your mouse movements and the current computer's nano second time will be displayed\n    The result is essential random and not reproduceable a second time\n    even using the exactly the same mouse movements.\" ");
        jScrollPane1.setViewportView(inputTextArea);

        generateKeyButton.setText("Generate Another Key");
        generateKeyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                generateKeyButtonActionPerformed(evt);
            }
        });

        errorMsgField.setFont(new java.awt.Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
        errorMsgField.setText(StandardMsg);

        writeQRcodeButton.setText("Write QRcode .PNG");
        writeQRcodeButton.setToolTipText("");
        writeQRcodeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                writeQRcodeButtonActionPerformed(evt);
            }
        });

        jProgressBar1.setFocusable(false);

        SSID_Label.setText("Network SSID:");
        SSID_Label.setFocusable(false);
        SSID_Label.setInheritsPopupMenu(false);
        SSID_Label.setRequestFocusEnabled(false);
        SSID_Label.setVerifyInputWhenFocusTarget(false);

        SSID_field.setFont(new java.awt.Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
        // The SSID, security and port labels show the same ApplicationSettings values that go into
        // the QR code.
        SSID_field.setText(ApplicationSettings.SSID);
        SSID_field.setInheritsPopupMenu(false);
        SSID_field.setRequestFocusEnabled(false);
        SSID_field.setVerifyInputWhenFocusTarget(false);

        Security_Label.setText("Security:");
        Security_Label.setFocusable(false);
        Security_Label.setInheritsPopupMenu(false);
        Security_Label.setRequestFocusEnabled(false);
        Security_Label.setVerifyInputWhenFocusTarget(false);

        Security_field.setFont(new java.awt.Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
        Security_field.setText(ApplicationSettings.SECURITY);
        Security_field.setInheritsPopupMenu(false);
        Security_field.setRequestFocusEnabled(false);
        Security_field.setVerifyInputWhenFocusTarget(false);

        PortNo_Label.setText("PortNo:");
        PortNo_Label.setFocusable(false);
        PortNo_Label.setInheritsPopupMenu(false);
        PortNo_Label.setRequestFocusEnabled(false);
        PortNo_Label.setVerifyInputWhenFocusTarget(false);

        PortNo_field.setFont(new java.awt.Font("Tahoma", Font.BOLD | Font.ITALIC, 14));
        PortNo_field.setText(ApplicationSettings.PORTNO);
        PortNo_field.setInheritsPopupMenu(false);
        PortNo_field.setRequestFocusEnabled(false);
        PortNo_field.setVerifyInputWhenFocusTarget(false);

        // Two rows of settings and key controls, then the status label, progress bar and scrolling
        // text area, with only the text area growing vertically.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(38, 38, 38)
                    .addComponent(errorMsgField, GroupLayout.PREFERRED_SIZE, 530, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(15, 15, 15)
                                    .addComponent(SSID_Label)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(SSID_field, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addComponent(Security_Label)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(Security_field, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(PortNo_Label)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(PortNo_field, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(Password_Label)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(hashResult, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(generateKeyButton)
                                    .addGap(37, 37, 37)
                                    .addComponent(writeQRcodeButton, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)))
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane1)
                                .addComponent(jProgressBar1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(SSID_Label)
                        .addComponent(SSID_field)
                        .addComponent(Security_Label)
                        .addComponent(Security_field)
                        .addComponent(PortNo_Label)
                        .addComponent(PortNo_field))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(Password_Label)
                        .addComponent(hashResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(generateKeyButton)
                        .addComponent(writeQRcodeButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(errorMsgField)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                    .addContainerGap())
        );

        pack();
    }//end initComponents()

  /**
   * Also reached from the one-time automatic call with a null event; a click produces a new key
   * each time because time2 changes.
   */
  private void generateKeyButtonActionPerformed(ActionEvent evt)  {
      byte[] bytes = new byte[minBytes];
      // Copies the whole buffer, since bytes and mouseBytes both have minBytes entries.
      System.arraycopy(mouseBytes, 0, bytes, 0, bytes.length);

      HashMap map = new HashMap();

      long time2 = System.nanoTime();
      // HMAC key is the decimal text of the two clocks joined by '-', e.g.
      // "9876543210-1234567890", encoded with the platform default charset.
      String key = "" + time2 + "-" + time1;
      map.put(IMac.MAC_KEY_MATERIAL,key.getBytes());
      // Passes the PKCS#5 v2 attribute through to the GNU Crypto HMAC setup along with the key
      // material.
      map.put(HMac.USE_WITH_PKCS5_V2,true);
      IMac mac = HMacFactory.getInstance("hmac-sha-256");
      // On a failed init the error is shown and the previous key, field text and button states are
      // kept.
      try{  
        mac.init(map);
      } catch (Throwable t) {
        System.err.println(" Error:");
        System.err.println(t.getMessage());
        setErrorText("Error processing initializing hmac-sha-256");
        return;
      }
       mac.update(bytes, 0, bytes.length);
      byte[] hash = mac.digest();
      // Eighteen bytes, a multiple of 3, let the encoder cover all 16 digest bytes: 16 hash bytes
      // plus 2 zero bytes give 24 symbols.
      byte[] resultBytes = new byte[18];
      int copyLen = Math.min(16, hash.length);
      System.arraycopy(hash, 0, resultBytes, 0, copyLen);
      // Fills any slot past the copied digest bytes with zero; with a 32-byte SHA-256 digest this
      // covers only indices 16 and 17.
      for (int i = copyLen; i<resultBytes.length; i++) resultBytes[i] = 0;
      
      // 22 chars of the 64 char encoding of the first 16 hash bytes, followed by 'p'
      StringBuilder builder = new StringBuilder(24);
      char[] chars = convertBytesTo64BitChars(resultBytes);
      // 22 symbols carry 132 bits, enough for the 128 digest bits, so symbol 21 holds the last 2
      // hash bits and 4 zero bits, and symbols 22 and 23 are dropped.
      for (int i = 0; i<22 && i< chars.length; i++) {
        builder.append(chars[i]);
      }
      // The fixed trailing 'p' makes every key 23 characters long.
      builder.append('p');
      // Stored so the write button uses exactly the key now shown.
      hashCodeResult = builder.toString();
      hashResult.setText(hashCodeResult);

      // enable write QRcode button
      writeQRcodeButton.setEnabled(true);
      errorMsgField.setText(AnotherKeyMsg);
        
  }//end generateKeyButtonActionPerformed()

  
  /**
   * Writes whatever key was generated last; the button is enabled only after a generation, so
   * hashCodeResult is set by then.
   */
  private void writeQRcodeButtonActionPerformed(ActionEvent evt)  {
   saveQRImage(hashCodeResult);        
  }//end writeQRcodeButtonActionPerformed()

}
