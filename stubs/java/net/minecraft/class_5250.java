package net.minecraft;

/** Stand-in for Minecraft's MutableText: a literal, or a key translated when read. */
public class class_5250 implements class_2561 {
    private final String key;
    private final String literal;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return class_1074.method_4662(key, shown);
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /**
     * Gives the shown string here; Minecraft's toString gives a debug form of content, style and
     * siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
