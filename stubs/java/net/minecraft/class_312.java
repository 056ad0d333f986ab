package net.minecraft;

/** Stand-in for Minecraft's Mouse: the pointer in window pixels, handed to the screen in GUI units. */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private int activeButton = -1;

    public class_312(class_310 client) {
        this.client = client;
    }

    private double scale() {
        return client.method_22683().method_4495();
    }

    /**
     * The window argument is ignored here, unlike the game, which answers only its own window;
     * with no screen open a click reaches no in-game controls.
     */
    public void method_1601(long window, int button, int action, int mods) {
        class_437 screen = client.field_1755;
        double gx = x / scale();
        double gy = y / scale();
        if (action == 1) {
            activeButton = button;
            if (screen != null) {
                screen.method_25402(gx, gy, button);
            }
        } else {
            activeButton = -1;
            if (screen != null) {
                screen.method_25406(gx, gy, button);
            }
        }
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) {
            client.field_1755.method_25401(x / scale(), y / scale(), horizontal, vertical);
        }
    }

    public void method_1600(long window, double newX, double newY) {
        double dx = (newX - x) / scale();
        double dy = (newY - y) / scale();
        x = newX;
        y = newY;
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_16014(x / scale(), y / scale());
            if (activeButton != -1) {
                screen.method_25403(x / scale(), y / scale(), activeButton, dx, dy);
            }
        }
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }
}
