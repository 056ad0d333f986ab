/*
 * Holds three fixed advancements on a stone background, and the offsets stay at 100 and 40 because
 * this stub has no dragging; Minecraft's AdvancementTab builds its tree from the player's
 * advancements and lets the player drag it.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's AdvancementTab: a tree of advancements on a scrolled background. */
public class class_454 {
    private final class_310 client;
    private final class_2561 title;
    private final class_456 root;
    private Map<class_8779, class_456> field_2685 = new LinkedHashMap<>();
    private double field_2690 = 100.0;
    private double field_2689 = 40.0;
    private float field_2688;

    public class_454(class_310 client, String title) {
        this.client = client;
        this.title = class_2561.method_43470(title);
        this.root = add("root", new class_456(client, title, List.of("The heart and story of the game"), "grass_block", 0, 0,
            new class_167(1, 1)));
        root.addChild(add("mine_stone", new class_456(client, "Stone Age", List.of("Mine Stone with", "your new Pickaxe"),
            "wooden_pickaxe", 40, 0, new class_167(1, 3))));
        root.addChild(add("upgrade_tools", new class_456(client, "Getting an Upgrade", List.of("Construct a better Pickaxe"),
            "stone_pickaxe", 40, 40, null)));
    }

    private class_456 add(String id, class_456 widget) {
        field_2685.put(new class_8779(new class_2960(id)), widget);
        return widget;
    }

    public class_2561 getTitle() {
        return title;
    }

    public void method_2310(class_332 context, int x, int y) {
        context.method_44379(x, y, x + 234, y + 113);
        context.method_51448().method_22903();
        context.method_51448().method_46416((float) x, (float) y, 0.0F);
        context.method_25290(new class_2960("textures/gui/advancements/backgrounds/stone.png"), 0, 0, 0.0F, 0.0F, 234, 113, 16, 16);
        root.method_2325(context, class_3532.method_15357(field_2690), class_3532.method_15357(field_2689));
        context.method_51448().method_22909();
        context.method_44380();
    }

    public void method_2314(class_332 context, int mouseX, int mouseY, int x, int y) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, -200.0F);
        context.method_25294(0, 0, 234, 113, class_3532.method_15357(field_2688 * 255.0F) << 24);
        boolean hovering = false;
        int originX = class_3532.method_15357(field_2690);
        int originY = class_3532.method_15357(field_2689);
        if (mouseX > 0 && mouseX < 234 && mouseY > 0 && mouseY < 113) {
            for (class_456 widget : field_2685.values()) {
                if (widget.method_2329(originX, originY, mouseX, mouseY)) {
                    hovering = true;
                    widget.method_2331(context, originX, originY, field_2688, x, y);
                    break;
                }
            }
        }
        context.method_51448().method_22909();
        field_2688 = hovering ? Math.min(0.3F, field_2688 + 0.02F) : Math.max(0.0F, field_2688 - 0.04F);
    }
}
