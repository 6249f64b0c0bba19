/*
 * Runs the applet in a real AWT window through the stub host and checks it from outside.
 * System.out is captured so that the host's printed status and showDocument lines can be searched.
 * Each test fakes keyboard, mouse and item events on the event thread, then reads the text field,
 * its selection and the applet's fields. Every test gets a freshly opened applet from open(), and
 * close() stops it and disposes of its frame.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the applet through AppletViewer on the shipped page and drives its components with events
 */
public class autoCompTest {
    /**
     * A relative path, so it resolves against the working directory and the tests must run from
     * the project root.
     */
    static final String PAGE = "src/main/webapp/html/index.html";

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    autoComp ac;

    @Before
    public void open() throws Exception {
        // Redirected before the applet opens, so the status printed during init() and start()
        // lands in the buffer; autoflush keeps it current.
        System.setOut(new PrintStream(out, true));
        ac = (autoComp) AppletViewer.open(PAGE);
        // Waits at most ten seconds for the loader thread and does not fail if it is still
        // running; startShowsStatusComponentsAndLoadsNames asserts that it ended.
        ac.t.join(10000);
    }

    @After
    public void close() {
        System.setOut(console);
        // The parent is the Frame that AppletViewer.open built; dispose() does not fire
        // windowClosing, so the viewer's System.exit is not reached.
        ac.stop();
        ((Window) ac.getParent()).dispose();
    }

    /** a key pressed on the text field, the text changed to what it shows then, the key released */
    void type(String text, int code) throws Exception {
        // The text is set between press and release, as a real keystroke would change it, so the
        // applet's reaction is checked after the release.
        key(KeyEvent.KEY_PRESSED, code);
        EventQueue.invokeAndWait(() -> {
            ac.txtFld.setText(text);
            ac.txtFld.setCaretPosition(text.length());
        });
        key(KeyEvent.KEY_RELEASED, code);
    }

    void key(int id, int code) throws Exception {
        // Sent with dispatchEvent through invokeAndWait, so the component has handled it before
        // the caller's next assertion runs.
        EventQueue.invokeAndWait(() -> ac.txtFld.dispatchEvent(new KeyEvent(ac.txtFld, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * A selection whose start equals its end means nothing is selected and the caret sits there.
     */
    void assertField(String text, int selectionStart, int selectionEnd) {
        assertEquals(text, ac.txtFld.getText());
        assertEquals(selectionStart, ac.txtFld.getSelectionStart());
        assertEquals(selectionEnd, ac.txtFld.getSelectionEnd());
    }

    @Test
    public void startShowsStatusComponentsAndLoadsNames() {
        assertTrue(out.toString().contains("status: Find a Free Domain Now!"));
        assertFalse(ac.t.isAlive());
        assertSame(ac, ac.txtFld.getParent());
        assertSame(ac, ac.ib.getParent());
        assertSame(ac, ac.domain.getParent());
        assertEquals(".com .net .org", ac.domain.getItem(0) + " " + ac.domain.getItem(1) + " " + ac.domain.getItem(2));
        assertArrayEquals(new String[] {"free", "freedom", "fresh", "shop"}, Arrays.copyOf(ac.names, 4));
        // Twenty-four names fill indices 0 to 23, and slot 24 stays null, so the array is longer
        // than the list that was read.
        assertEquals("green", ac.names[23]);
        assertEquals(null, ac.names[24]);
    }

    @Test
    public void completionTakesFirstNameInFileOrder() throws Exception {
        type("shopp", KeyEvent.VK_P);
        // The typed "shopp" stays and the added tail "ing" (positions 5 to 8) is selected.
        assertField("shopping", 5, 8);

        type("ho", KeyEvent.VK_O);
        assertField("host", 2, 4);
        assertEquals("host", ac.lastGood);

        type("xq", KeyEvent.VK_Q);
        // With no match, the text stays as typed with the caret at the end and nothing selected.
        assertField("xq", 2, 2);

        type("", KeyEvent.VK_DELETE);
        assertField("", 0, 0);
        // Clearing the field does not reset lastGood.
        assertEquals("host", ac.lastGood);
    }

    @Test
    public void backspaceOrEnterCutsSelectedCompletion() throws Exception {
        type("sh", KeyEvent.VK_H);
        assertField("shop", 2, 4);
        // A release alone, with no text change, drops the selected tail "op".
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_BACK_SPACE);
        assertField("sh", 2, 2);

        type("sho", KeyEvent.VK_O);
        assertField("shop", 3, 4);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
        assertField("sho", 3, 3);
    }

    @Test
    public void rightArrowAppendsSpace() throws Exception {
        type("sh", KeyEvent.VK_H);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
        // The completion is accepted and one space is added, with the caret after it.
        assertField("shop ", 5, 5);
        assertEquals(5, ac.txtFld.getCaretPosition());

        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        // A press alone adds the second space, so the space comes from the press.
        assertField("shop  ", 6, 6);
        assertEquals(6, ac.txtFld.getCaretPosition());
    }

    @Test
    public void searchButtonShowsResultPage() throws Exception {
        URL page = new File(PAGE).toURI().toURL();
        EventQueue.invokeAndWait(() -> ac.ib.dispatchEvent(new MouseEvent(ac.ib, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
        // With an empty field, the address carries only the default extension ".com", resolved
        // against the page's URL.
        assertTrue(out.toString().contains("showDocument: " + new URL(page, "freeTwo.php?tf=.com")));

        type("clo", KeyEvent.VK_O);
        EventQueue.invokeAndWait(() -> {
            ac.domain.select(".net");
            // Choice.select does not fire item events itself, so the ItemEvent is dispatched by
            // hand.
            ac.domain.dispatchEvent(new ItemEvent(ac.domain, ItemEvent.ITEM_STATE_CHANGED, ".net", ItemEvent.SELECTED));
            ac.ib.dispatchEvent(new MouseEvent(ac.ib, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        });
        // The completed "cloud" is joined with the chosen ".net".
        assertTrue(out.toString().contains("showDocument: " + new URL(page, "freeTwo.php?tf=cloud.net")));
    }

    @Test
    public void restartKeepsButtonAndNames() throws Exception {
        imageButton button = ac.ib;
        Object stream = ac.din;
        ac.stop();
        ac.start();
        ac.t.join(10000);
        assertFalse(ac.t.isAlive());
        assertSame(button, ac.ib);
        // Restarting must neither replace the button nor add a second one, and must keep the same
        // input stream.
        assertEquals(1, Arrays.stream(ac.getComponents()).filter(c -> c instanceof imageButton).count());
        assertSame(stream, ac.din);
    }
}
