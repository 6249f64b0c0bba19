import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class autoComp extends Applet implements KeyListener, ItemListener, MouseListener, Runnable {
    /**
     * components
     */
    Choice domain;
    TextField txtFld;

    int heightPadding;

    /**
     * internal values
     */
    /**
     * future reference for quicker use
     */
    String[] names = new String[870];

    /**
     * last known good by keystroke following command
     */
    String lastGood;
    /**
     * skips the next text event after the field was filled in by a completion
     */
    boolean ignore = false;
    /**
     * used to store the caret location between events
     */
    int lastCaret;

    DataInputStream din;
    Image butImg;
    imageButton ib;
    Thread t;
    String suf = ".com";

    /**
     * Sets up the components and shows the status message
     */
    public void init() {

        try {
            // The field height is font height plus this padding. It is 5 from initFields, or 15 on
            // Linux.
            if (System.getProperty("os.name").equals("Linux"))
                heightPadding = 15;

            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.getAppletContext().showStatus("Find a Free Domain Now!");
    }

    /**
     * <li> loads the button image
     * <li> sets fields
     * <li> adds components
     */
    public void initComponents() throws Exception {
        this.butImg = this.getImage(this.getDocumentBase(), "../img/search.gif");

        this.setLayout(null);

        // we're going to need this one later
        FontMetrics metrics = this.getFontMetrics(this.getFont());

        /**
         * Change the background color
         */
        this.setBackground(new Color(255, 228, 204));

        /**
         * the top-level domains are selected on the right
         */
        domain = new Choice();
        domain.addItem(".com");
        domain.addItem(".net");
        domain.addItem(".org");

        domain.reshape(405, 5, 69, 21);
        domain.addItemListener(this);

        this.add(domain);

        // the text area
        txtFld.setText("");
        txtFld.setBackground(Color.lightGray);
        txtFld.setVisible(true);

        // Centres the field on y = 15. For example, font height 16 plus padding 15 gives height 31
        // and y = 15 - 15 = 0.
        txtFld.reshape(77, 15 - (metrics.getHeight() + heightPadding) / 2, 327, metrics.getHeight() + heightPadding);
        txtFld.addKeyListener(this);
        this.add(txtFld);
    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    public void stop() {
        if (t != null)
            t.stop();
        t = null;

    }

    public void run() {
        /**
         * create and store in memory the button as an image object so we can
         * paint it later
         */
        if (ib == null) {

            try {
                // wait until the button image is loaded
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(butImg, 0);
                // Waits for the image so the button is created with the image already loaded.
                tracker.waitForAll();

                this.ib = new imageButton(butImg, this);

                this.add(ib);
                ib.reshape(10, 7, 66, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * The thread is put to sleep for 50 milliseconds. The delay will allow
         * for the other code to execute before the database is read in.
         */
        try {
            // Short pause before reading the data, after the button is added.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        /**
         * data items are added to an array so they are easier to access
         * internally and more easily matched against user input.
         */
        String temp = "";
        int i = 0;
        // The data is read only while din is null. A read that does not reach the end sets din back
        // to null, so a later start() reads it again; after a full read it is not reloaded.
        if (din == null) {
            try {
                // open a stream from the domain archive, read line by line
                // until you hit null
                din =
                        new DataInputStream(
                                new BufferedInputStream(
                                        new GZIPInputStream(
                                                new URL(this.getCodeBase(), "../data.gz").openStream())));

                // Each line fills the next slot. Running past 870 lines ends the loop through the
                // catch below.
                while ((temp = din.readLine()) != null) {
                    names[i++] = temp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // closes the stream also when the read fails or the thread is stopped
                try {
                    if (din != null)
                        din.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temp != null)
                    din = null;
            }
        }

    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * When the search button is clicked, pass the application to the processing
     * unit
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(ib))
            buttonEvent();
    }

    public void itemStateChanged(ItemEvent e) {
        // remember the selected top-level domain
        suf = (String) e.getItem();
    }

    public void keyPressed(KeyEvent e) {
        keyTyped(e);
        textEvt();
    }

    public void keyTyped(KeyEvent e) {
        // the Right arrow key, which only key-pressed events carry
        if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            // caret at the start of the selection
            if (txtFld.getCaretPosition() == txtFld.getSelectionStart()) {
                // and at the end of the text
                if (txtFld.getCaretPosition() == txtFld.getText().length()) {
                    // Appends a space and moves the caret to the end, only when the caret is at
                    // the selection start and at the end of the text.
                    txtFld.setText(txtFld.getText() + ' ');
                    lastCaret = txtFld.getText().length();
                    // push it down
                    txtFld.setCaretPosition(lastCaret);
                }
            } else {
                // Caret not at the selection start: the space is appended and the caret moved to
                // the end unconditionally.
                txtFld.setText(txtFld.getText() + ' ');
                lastCaret = txtFld.getText().length();
                // push it down
                txtFld.setCaretPosition(lastCaret);
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
            // if no text is selected, do nothing
            if (txtFld.getSelectionStart() != txtFld.getSelectionEnd()) {
                // grabs the selected beginning, and reshaves the text
                lastCaret = txtFld.getSelectionStart();
                txtFld.setSelectionStart(lastCaret);
                txtFld.setText(txtFld.getText().substring(0, lastCaret));
                txtFld.setCaretPosition(txtFld.getText().length());
            }
        } else {
            // make suggestions based on what the user has typed
            textEvt();
        }
    }

    public void textEvt() {
        /**
         * the event caused by filling in a completion is skipped once
         */
        try {
            // textEvt runs on both key press and key release. After a completion fills the field,
            // the next call is skipped so it does not act on that completion.
            if (ignore) {
                ignore = false;
                return;
            }
            /**
             * Get (lowercase) user input
             */
            String temp = txtFld.getText().toLowerCase();
            int lenTemp = temp.length();

            /**
             * nothing typed, or the length equals the last caret position
             */
            if (lenTemp == 0 || lenTemp == lastCaret)
                return;

            /**
             * caret moved back by one: just update lastCaret
             */
            if (txtFld.getCaretPosition() == lastCaret - 1) {
                lastCaret = txtFld.getCaretPosition();
                return;
            }
            /**
             * find the first name matching the typed text and select the
             * completed part
             */
            lkup_loop:
            for (int i = 0; i < names.length; i++) {
                // A name shorter than the typed text does not match, e.g. "ab" for typed "abcd".
                // The first match in file order wins. A null slot throws, and the catch below ends
                // the search.
                boolean b = names[i].length() >= lenTemp;
                for (int cnt = 0; cnt < Math.min(lenTemp, names[i].length()); cnt++)
                    if (names[i].charAt(cnt) != temp.charAt(cnt)) {
                        b = false;
                        break;
                    }
                if (b) {
                    ignore = true;
                    lastGood = names[i];
                    int caretLoc = txtFld.getCaretPosition();
                    // Keeps the typed part up to the caret and appends the rest of the name.
                    // Math.min keeps substring in range when the caret is past the name's end.
                    txtFld.setText(
                            txtFld.getText().substring(0, caretLoc)
                                    + lastGood.substring(Math.min(caretLoc, lastGood.length())));
                    txtFld.setCaretPosition(caretLoc);

                    lastCaret = txtFld.getSelectionEnd();
                    // The appended completion is selected, so the next keystroke replaces it.
                    txtFld.select(caretLoc, txtFld.getText().length());
                    txtFld.setSelectionStart(caretLoc);
                    txtFld.setSelectionEnd(txtFld.getText().length());
                    lastCaret = caretLoc;
                    break lkup_loop;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buttonEvent() {
        /**
         * When the search button is pushed, open the result page for the last
         * completed name with the selected top-level domain
         */
        try {
            // Uses the last completed name, not the field text. Before any completion lastGood is
            // "", so only the suffix is sent.
            this.getAppletContext().showDocument(new URL(this.getDocumentBase(), "freeTwo.php?tf=" + lastGood + suf));
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private final void initFields() {
        din = null;
        butImg = null;
        ib = null;
        ignore = false;
        lastGood = "";
        suf = ".com";
        lastCaret = 0;

        // The constructor creates the text field here, so initComponents can configure it without
        // creating it. The choice, button and thread are created later.
        txtFld = new TextField();
        domain = null;
        t = null;
        // Holds at most 870 lines from the data file. A longer file throws while loading and stops
        // reading, and the exception is caught in run. Slots past the last line read stay null.
        names = new String[870];

        heightPadding = 5;
    }

    public autoComp() {
        initFields();
    }
}

// end of class
