/*
 * Stand-in for the browser's applet host (no browser plug-in or appletviewer exists here). It reads
 * the applet's page, shows the first applet in a window and does the host's part for it.
 * showDocument only prints the address that the browser would be sent to.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
    URL page, folder;

    AppletViewer(URL page) throws Exception {
        this.page = page;
        this.folder = new URL(page, ".");
    }

    public static void main(String[] args) throws Exception {
        open(args[0]);
    }

    /**
     * Shows the page's first applet in a frame of its size, then calls init() and start()
     */
    public static Applet open(String file) throws Exception {
        Matcher tag = Pattern.compile("<applet\\b[^>]*>", Pattern.CASE_INSENSITIVE)
                .matcher(Files.readString(new File(file).toPath()));
        tag.find();
        String code = attribute(tag.group(), "code").replaceFirst("\\.class$", "");
        Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletViewer(new File(file).toURI().toURL()));
        applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag.group(), "width")),
                Integer.parseInt(attribute(tag.group(), "height"))));

        Frame frame = new Frame(code);
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        return applet;
    }

    static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"?([^\"\\s>]*)", Pattern.CASE_INSENSITIVE).matcher(tag);
        m.find();
        return m.group(1);
    }

    /**
     * Always true here, whereas a browser's stub reports the applet active only from just before
     * start() until just before stop().
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return folder;
    }

    /**
     * Returns null for every name, unlike a browser host, which gives the value of a matching
     * param tag.
     */
    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public void showStatus(String status) {
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
