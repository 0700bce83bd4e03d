import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

// Runs MIDlets inside MicroEmulator in the test JVM (default device, memory RMS, system class loader).
public final class MicroEmuHarness {

    private static Common common;
    private static NoUiDisplayComponent screen;

    private MicroEmuHarness() {
    }

    public static synchronized void init(String... extra) {
        if (common != null) {
            return;
        }
        screen = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        common = new Common(context);
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--usesystemclassloader"));
        params.addAll(Arrays.asList(extra));
        common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
    }

    public static <T extends MIDlet> T start(Class<T> midletClass) throws Exception {
        init();
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
        try {
            T midlet = midletClass.newInstance();
            MIDletBridge.getMIDletAccess(midlet).startApp();
            return midlet;
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    // The same MIDlet class loaded afresh from where it was found (own statics), for a second client in this JVM.
    public static Class<? extends MIDlet> isolated(Class<? extends MIDlet> midletClass) throws Exception {
        URL home = midletClass.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] { home }, midletClass.getClassLoader()) {
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) {
                    return loaded;
                }
                try {
                    return findClass(name);
                } catch (ClassNotFoundException notHere) {
                    return super.loadClass(name, resolve);
                }
            }
        };
        return loader.loadClass(midletClass.getName()).asSubclass(MIDlet.class);
    }

    // Display.setCurrent is asynchronous: poll.
    public static Displayable waitForCurrent(MIDlet midlet, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Display display = Display.getDisplay(midlet);
        while (display.getCurrent() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return display.getCurrent();
    }

    // Queued to the Display's event thread: poll for its effect.
    public static void pressKey(MIDlet midlet, int code) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        access.keyPressed(code);
        access.keyReleased(code);
    }

    // What this MIDlet's current screen paints, full device screen size.
    public static BufferedImage screenshot(MIDlet midlet) {
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        Image image = Image.createImage(display.getFullWidth(), display.getFullHeight());
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(image.getGraphics());
        return (BufferedImage) ((J2SEMutableImage) image).getImage();
    }
}
