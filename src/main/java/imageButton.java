/*
 * Draws the search button for the autoComp applet and passes presses on to it. mouseDown sets
 * down, repaints with a pressed look and calls ac.buttonEvent(); mouseUp and mouseExit clear down
 * and repaint normally.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class imageButton extends Canvas {
    Image img;
    autoComp ac;
    boolean down;

    public boolean mouseMove(Event evt, int x, int y) {
        ac.getAppletContext().showStatus("Find a Free Domain Now!");
        return true;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        down = true;
        repaint();
        // The search runs on press, so moving off the button before release does not cancel it.
        ac.buttonEvent();
        return true;
    }

    public boolean mouseExit(Event evt, int x, int y) {
        down = false;
        repaint();
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        down = false;
        repaint();
        return true;

    }

    public void paint(Graphics g) {
        if (down) {
            // pressed effect
            g.setXORMode(Color.yellow);
            g.setColor(Color.blue);
            // Fills the 66 by 17 area that autoComp gives this button.
            g.fillRect(0, 0, 66, 17);
        } else
            // draw the button image
            g.drawImage(img, 0, 0, null);
    }

    private final void initFields() {
        img = null;
        ac = null;
        down = false;
    }

    public imageButton(Image img, autoComp c) {
        initFields();
        // ac must be non-null before any mouse event, since mouseMove and mouseDown call through
        // it.
        this.ac = c;
        this.img = img;
    }
}

// End of imageButton.java
