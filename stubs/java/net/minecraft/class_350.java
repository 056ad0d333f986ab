package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for Minecraft's EntryListWidget: rows of equal height that scroll, with a selection. */
public abstract class class_350<E extends class_350.class_351<E>> extends class_9017 {
    private static final class_2960 field_45908 = new class_2960("widget/scroller");
    private static final class_2960 field_49477 = new class_2960("widget/scroller_background");
    protected final class_310 field_22740;
    protected final int field_22741;
    private final List<E> field_22739 = new Entries();
    private boolean field_22747;
    protected int field_22748;
    private double field_22749;
    private E field_22744;
    private E field_22745;
    private boolean field_22750;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.field_22741 = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    protected void method_25315(boolean renderHeader, int headerHeight) {
        this.field_22747 = renderHeader;
        this.field_22748 = renderHeader ? headerHeight : 0;
    }

    protected void method_25312(class_332 context, int x, int y) {
    }

    protected void method_25320(class_332 context, int mouseX, int mouseY) {
    }

    protected boolean method_25310(int x, int y) {
        return false;
    }

    public E method_25334() {
        return field_22744;
    }

    public void method_25313(E entry) {
        this.field_22744 = entry;
    }

    @Override
    public List<E> method_25396() {
        return field_22739;
    }

    protected void method_25339() {
        field_22739.clear();
        field_22744 = null;
    }

    protected int method_25321(E entry) {
        field_22739.add(entry);
        return field_22739.size() - 1;
    }

    protected E method_25326(int index) {
        return field_22739.get(index);
    }

    protected int method_25340() {
        return field_22739.size();
    }

    public int method_25342() {
        return method_46426() + this.field_22758 / 2 - method_25322() / 2 + 2;
    }

    public int method_31383() {
        return method_25342() + method_25322();
    }

    protected int method_25329() {
        return method_46426() + this.field_22758 / 2 + 124;
    }

    protected int method_25317() {
        return method_25340() * this.field_22741 + this.field_22748;
    }

    public int method_25331() {
        return Math.max(0, method_25317() - (this.field_22759 - 4));
    }

    public double method_25341() {
        return field_22749;
    }

    public void method_25307(double amount) {
        this.field_22749 = Math.max(0.0, Math.min(amount, method_25331()));
    }

    protected int method_25337(int index) {
        return method_46427() + 4 - (int) this.field_22749 + index * this.field_22741 + this.field_22748;
    }

    protected E method_25308(double x, double y) {
        int half = method_25322() / 2;
        int center = method_46426() + this.field_22758 / 2;
        int m = class_3532.method_15357(y - method_46427()) - this.field_22748 + (int) this.field_22749 - 4;
        int index = m / this.field_22741;
        return x >= center - half && x <= center + half && index >= 0 && m >= 0 && index < method_25340()
            ? method_25396().get(index) : null;
    }

    @Override
    public boolean method_25405(double x, double y) {
        return y >= method_46427() && y <= method_55443() && x >= method_46426() && x <= method_46426() + this.field_22758;
    }

    /**
     * Unlike Minecraft, which also draws a list background and separators or shading around the
     * rows, this stub draws only the header and rows inside the scissor, then the scrollbar.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        this.field_22745 = method_25405(mouseX, mouseY) ? method_25308(mouseX, mouseY) : null;
        context.method_44379(method_46426(), method_46427(), method_46426() + this.field_22758, method_55443());
        if (this.field_22747) {
            method_25312(context, method_25342(), method_46427() + 4 - (int) this.field_22749);
        }
        method_25311(context, mouseX, mouseY, delta);
        context.method_44380();
        if (method_25331() > 0) {
            int x = method_25329();
            int thumb = thumbHeight();
            int thumbY = Math.max(method_46427(), (int) field_22749 * (this.field_22759 - thumb) / method_25331() + method_46427());
            context.method_52706(field_49477, x, method_46427(), 6, this.field_22759);
            context.method_52706(field_45908, x, thumbY, 6, thumb);
        }
        method_25320(context, mouseX, mouseY);
    }

    /** The scrollbar thumb's height: the visible share of the rows, within 32 and the list's height less 8. */
    private int thumbHeight() {
        return Math.max(32, Math.min(this.field_22759 - 8, (int) ((float) (this.field_22759 * this.field_22759) / (float) method_25317())));
    }

    protected void method_25311(class_332 context, int mouseX, int mouseY, float delta) {
        int left = method_25342();
        int width = method_25322();
        int height = this.field_22741 - 4;
        int count = method_25340();
        for (int i = 0; i < count; i++) {
            int top = method_25337(i);
            if (top + this.field_22741 >= method_46427() && top <= method_55443()) {
                method_44397(context, mouseX, mouseY, delta, i, left, top, width, height);
            }
        }
    }

    protected void method_44397(class_332 context, int mouseX, int mouseY, float delta, int index, int x, int y,
            int entryWidth, int entryHeight) {
        E entry = method_25326(index);
        if (Objects.equals(field_22744, entry)) {
            int border = method_25370() ? -1 : 0xFF808080;
            method_44398(context, y, entryWidth, entryHeight, border, 0xFF000000);
        }
        entry.method_25343(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY,
            Objects.equals(field_22745, entry), delta);
    }

    protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
        int left = method_46426() + (this.field_22758 - entryWidth) / 2;
        int right = method_46426() + (this.field_22758 + entryWidth) / 2;
        context.method_25294(left, y - 2, right, y + entryHeight + 2, borderColor);
        context.method_25294(left + 1, y - 1, right - 1, y + entryHeight + 1, fillColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, which passes any mouse button on to the row under the cursor, this
        // stub refuses every button but the left one.
        if (button != 0) {
            return false;
        }
        this.field_22750 = mouseX >= method_25329() && mouseX < method_25329() + 6 && method_25331() > 0;
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = method_25308(mouseX, mouseY);
        if (entry != null) {
            if (entry.method_25402(mouseX, mouseY, button)) {
                // Unlike Minecraft, this stub does not first clear the focus inside a previously
                // focused row that holds elements of its own.
                method_25395(entry);
                method_25398(true);
                return true;
            }
        } else if (method_25310((int) (mouseX - (method_46426() + this.field_22758 / 2 - method_25322() / 2)),
                (int) (mouseY - method_46427()) + (int) this.field_22749 - 4)) {
            return true;
        }
        return this.field_22750;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (method_25399() != null && method_25397() && button == 0
                && method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY)) {
            return true;
        }
        // Unlike Minecraft, a thumb drag here only moves by the step; the game also jumps to the
        // top when the cursor is above the list and to the end when it is below.
        if (button == 0 && this.field_22750) {
            double step = Math.max(1.0, Math.max(1, method_25331()) / (double) (this.field_22759 - thumbHeight()));
            method_25307(method_25341() + deltaY * step);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (method_25399() != null) {
            method_25399().method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        method_25307(method_25341() - vertical * this.field_22741 / 2.0);
        return true;
    }

    @Override
    public void method_25395(class_364 focused) {
        super.method_25395(focused);
        // Unlike Minecraft, focusing a row here only selects it; the game also scrolls that row
        // into view when navigation is by keyboard.
        int index = field_22739.indexOf(focused);
        if (index >= 0) {
            method_25313(field_22739.get(index));
        }
    }

    /** The entries, which know their list once added. */
    private final class Entries extends AbstractList<E> {
        private final List<E> entries = new ArrayList<>();

        @Override
        public E get(int index) {
            return entries.get(index);
        }

        @Override
        public int size() {
            return entries.size();
        }

        @Override
        public E set(int index, E entry) {
            entry.field_22752 = class_350.this;
            return entries.set(index, entry);
        }

        @Override
        public void add(int index, E entry) {
            entry.field_22752 = class_350.this;
            entries.add(index, entry);
        }

        @Override
        public E remove(int index) {
            return entries.remove(index);
        }
    }

    /** Stand-in for EntryListWidget.Entry. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        class_350<E> field_22752;

        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return Objects.equals(field_22752.method_25308(mouseX, mouseY), this);
        }

        @Override
        public void method_25365(boolean focused) {
        }

        @Override
        public boolean method_25370() {
            return field_22752.method_25399() == this;
        }
    }
}
