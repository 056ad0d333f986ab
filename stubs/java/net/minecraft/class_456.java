package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's AdvancementWidget: a frame with an icon in the tree, and its tooltip. */
public class class_456 {
    private final class_310 client;
    private final class_1799 icon;
    private final int field_2711;
    private final int field_2710;
    private final class_5481 field_2713;
    private final List<class_5481> field_2705;
    private class_167 field_2714;
    private final List<class_456> children = new ArrayList<>();

    public class_456(class_310 client, String title, List<String> description, String icon, int x, int y, class_167 progress) {
        this.client = client;
        this.icon = new class_1799(icon);
        this.field_2711 = x;
        this.field_2710 = y;
        this.field_2713 = class_5481.of(title);
        this.field_2705 = description.stream().map(class_5481::of).toList();
        this.field_2714 = progress;
    }

    public void addChild(class_456 child) {
        children.add(child);
    }

    /**
     * Always draws the task frame and no lines to children; Minecraft picks the frame from the
     * advancement's frame type and draws connecting lines.
     */
    public void method_2325(class_332 context, int x, int y) {
        boolean done = field_2714 != null && field_2714.method_740();
        context.method_52706(new class_2960(done ? "advancements/task_frame_obtained" : "advancements/task_frame_unobtained"),
            x + field_2711 + 3, y + field_2710, 26, 26);
        context.method_51445(icon, x + field_2711 + 8, y + field_2710 + 5);
        for (class_456 child : children) {
            child.method_2325(context, x, y);
        }
    }

    public boolean method_2329(int originX, int originY, int mouseX, int mouseY) {
        int left = originX + field_2711;
        int top = originY + field_2710;
        return mouseX > left && mouseX < left + 26 && mouseY > top && mouseY < top + 26;
    }

    public void method_2331(class_332 context, int originX, int originY, float alpha, int x, int y) {
        class_327 textRenderer = client.field_1772;
        int width = Math.max(textRenderer.width(field_2713) + 42, 120);
        int left = originX + field_2711;
        int top = originY + field_2710;
        context.method_52706(new class_2960("advancements/title_box"), left, top, width, 26);
        context.method_35720(textRenderer, field_2713, left + 32, top + 9, -1);
        class_2561 progress = field_2714 == null ? null : field_2714.method_728();
        if (progress != null) {
            context.method_27535(textRenderer, progress, left + width - textRenderer.method_27525(progress) - 5, top + 9, -1);
        }
        for (int i = 0; i < field_2705.size(); i++) {
            context.method_51430(textRenderer, field_2705.get(i), left + 5, top + 26 + 4 + i * 9, -5592406, false);
        }
        context.method_51445(icon, left + 8, top + 5);
    }
}
