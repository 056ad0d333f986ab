/*
 * Builds its three lists at once from the fixed arrays above; Minecraft's StatsScreen first asks
 * the server for the player's statistics and shows a downloading message until they arrive.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for Minecraft's StatsScreen: general, item and mob statistics from a small fixed list. */
public class class_447 extends class_437 {
    private static final class_2960 SLOT_TEXTURE = new class_2960("container/slot");
    private static final class_2960 HEADER_TEXTURE = new class_2960("statistics/header");
    private static final class_2960 field_45420 = new class_2960("statistics/sort_up");
    private static final class_2960 field_45421 = new class_2960("statistics/sort_down");
    private static final String[][] GENERAL = {{"Games Quit", "3"}, {"Time Played", "2.5 h"}, {"Distance Walked", "1.2 km"},
        {"Jumps", "412"}, {"Damage Dealt", "88"}};
    private static final String[] ITEMS = {"stone", "oak_log", "iron_pickaxe", "torch"};
    private static final int[][] ITEM_VALUES = {{120, 0, 0, 40, 118, 2}, {14, 0, 3, 0, 14, 0}, {0, 2, 1, 260, 1, 0},
        {0, 0, 64, 50, 0, 4}};
    private static final String[][] MOBS = {{"Zombie", "12", "2"}, {"Creeper", "4", "1"}};
    private final class_437 parent;
    private class_4280<?> field_2643;
    private class_4198 generalStats;
    private class_4200 itemStats;
    private class_4202 mobStats;

    public class_447(class_437 parent) {
        super(class_2561.method_43471("gui.stats"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        generalStats = new class_4198(this.field_22787);
        itemStats = new class_4200(this, this.field_22787);
        mobStats = new class_4202(this.field_22787);
        method_19390(generalStats);
        method_2267();
    }

    public void method_2267() {
        int y = this.field_22790 - 52;
        method_37063(new class_4185(this.field_22789 / 2 - 120, y, 80, 20, class_2561.method_43471("stat.generalButton"),
            button -> method_19390(generalStats)));
        method_37063(new class_4185(this.field_22789 / 2 - 40, y, 80, 20, class_2561.method_43471("stat.itemsButton"),
            button -> method_19390(itemStats)));
        method_37063(new class_4185(this.field_22789 / 2 + 40, y, 80, 20, class_2561.method_43471("stat.mobsButton"),
            button -> method_19390(mobStats)));
        method_37063(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20,
            class_2561.method_43471("gui.done"), button -> method_25419()));
    }

    public void method_19390(class_4280<?> list) {
        if (field_2643 != null) {
            method_37066(field_2643);
        }
        if (list != null) {
            method_37063(list);
            field_2643 = list;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /** Stand-in for StatsScreen.GeneralStatsListWidget. */
    class class_4198 extends class_4280<class_4198.class_4197> {
        class_4198(class_310 client) {
            super(client, class_447.this.field_22789, class_447.this.field_22790 - 96, 32, 10);
            for (String[] row : GENERAL) {
                method_25321(new class_4197(row[0], row[1]));
            }
        }

        /** Stand-in for GeneralStatsListWidget.Entry. */
        class class_4197 extends class_4280.class_4281<class_4197> {
            private final String name;
            private final String value;

            class_4197(String name, String value) {
                this.name = name;
                this.value = value;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_25303(class_447.this.field_22793, name, x + 2, y + 1, index % 2 == 0 ? 0xFFFFFF : 0x909090);
                context.method_25303(class_447.this.field_22793, value, x + 2 + 213 - class_447.this.field_22793.method_1727(value),
                    y + 1, index % 2 == 0 ? 0xFFFFFF : 0x909090);
            }
        }
    }

    /** Stand-in for StatsScreen.ItemStatsListWidget: items with six values, sortable by a header column. */
    static class class_4200 extends class_4280<class_4200.class_4199> {
        final class_447 field_18752;
        private final class_2960[] field_45422 = {new class_2960("statistics/block_mined"), new class_2960("statistics/item_broken"),
            new class_2960("statistics/item_crafted"), new class_2960("statistics/item_used"),
            new class_2960("statistics/item_picked_up"), new class_2960("statistics/item_dropped")};
        protected final List<class_3448<class_2248>> field_18754 = List.of(new class_3448<>("mined"));
        protected final List<class_3448<class_1792>> field_18755 = List.of(new class_3448<>("broken"), new class_3448<>("crafted"),
            new class_3448<>("used"), new class_3448<>("picked_up"), new class_3448<>("dropped"));
        protected int field_18756 = -1;
        protected class_3448<?> field_18759;
        protected int field_18760;
        private final List<class_4199> unsorted = new ArrayList<>();

        class_4200(class_447 screen, class_310 client) {
            super(client, screen.field_22789, screen.field_22790 - 96, 32, 20);
            this.field_18752 = screen;
            method_25315(true, 20);
            for (int i = 0; i < ITEMS.length; i++) {
                class_4199 entry = new class_4199(ITEMS[i], ITEM_VALUES[i]);
                unsorted.add(entry);
                method_25321(entry);
            }
        }

        @Override
        public int method_25322() {
            return 280;
        }

        protected int method_57742(int column) {
            return 75 + 40 * column;
        }

        private class_3448<?> type(int column) {
            return column < field_18754.size() ? field_18754.get(column) : field_18755.get(column - field_18754.size());
        }

        private int column(class_3448<?> type) {
            int index = field_18754.indexOf(type);
            return index >= 0 ? index : field_18754.size() + field_18755.indexOf(type);
        }

        @Override
        protected void method_25312(class_332 context, int x, int y) {
            for (int i = 0; i < field_45422.length; i++) {
                context.method_52707(field_18756 == i ? SLOT_TEXTURE : HEADER_TEXTURE, x + method_57742(i) - 18, y + 1, 0, 18, 18);
            }
            if (field_18759 != null) {
                int arrowX = method_57742(column(field_18759)) - 36;
                context.method_52707(field_18760 == 1 ? field_45420 : field_45421, x + arrowX, y + 1, 0, 18, 18);
            }
            for (int i = 0; i < field_45422.length; i++) {
                int shift = field_18756 == i ? 1 : 0;
                context.method_52707(field_45422[i], x + method_57742(i) - 18 + shift, y + 1 + shift, 0, 18, 18);
            }
        }

        @Override
        protected boolean method_25310(int x, int y) {
            field_18756 = -1;
            for (int i = 0; i < field_45422.length; i++) {
                int offset = x - method_57742(i);
                if (offset >= -36 && offset <= 0) {
                    field_18756 = i;
                    break;
                }
            }
            if (field_18756 < 0) {
                return false;
            }
            selectStatType(type(field_18756));
            class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3414.method_47908(
                new class_2960("minecraft", "ui.button.click")), 1.0F, 0.25F));
            return true;
        }

        private void selectStatType(class_3448<?> type) {
            if (type != field_18759) {
                field_18759 = type;
                field_18760 = -1;
            } else if (field_18760 == -1) {
                field_18760 = 1;
            } else {
                field_18759 = null;
                field_18760 = 0;
            }
            List<class_4199> sorted = new ArrayList<>(unsorted);
            if (field_18759 != null) {
                int column = column(field_18759);
                sorted.sort(Comparator.comparingInt((class_4199 entry) -> entry.values[column] * field_18760));
            }
            method_25396().clear();
            method_25396().addAll(sorted);
        }

        @Override
        protected void method_25320(class_332 context, int mouseX, int mouseY) {
            if (mouseY < method_46427() || mouseY > method_55443()) {
                return;
            }
            class_4199 hovered = method_25308(mouseX, mouseY);
            int left = method_25342();
            if (hovered != null) {
                if (mouseX >= left + 40 && mouseX <= left + 40 + 20) {
                    context.method_51438(field_18752.field_22793, class_2561.method_43470(hovered.item.getName()), mouseX, mouseY);
                }
                return;
            }
            for (int i = 0; i < field_45422.length; i++) {
                int cell = left + method_57742(i) - 18;
                if (mouseX >= cell && mouseX < cell + 18) {
                    context.method_51438(field_18752.field_22793, class_2561.method_43470("stat_type." + type(i).name()), mouseX, mouseY);
                    return;
                }
            }
        }

        /** Stand-in for ItemStatsListWidget.Entry. */
        class class_4199 extends class_4280.class_4281<class_4199> {
            final class_1799 item;
            final int[] values;

            class_4199(String item, int[] values) {
                this.item = new class_1799(item);
                this.values = values;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_52706(SLOT_TEXTURE, x + 40, y, 18, 18);
                context.method_51445(item, x + 41, y + 1);
                for (int i = 0; i < values.length; i++) {
                    String text = values[i] == 0 ? "-" : String.valueOf(values[i]);
                    context.method_25303(field_18752.field_22793, text, x + method_57742(i) - field_18752.field_22793.method_1727(text),
                        y + 5, index % 2 == 0 ? 0xFFFFFF : 0x909090);
                }
            }
        }
    }

    /** Stand-in for StatsScreen.EntityStatsListWidget. */
    class class_4202 extends class_4280<class_4202.class_4201> {
        class_4202(class_310 client) {
            super(client, class_447.this.field_22789, class_447.this.field_22790 - 96, 32, 9 * 4);
            for (String[] row : MOBS) {
                method_25321(new class_4201(row[0], row[1], row[2]));
            }
        }

        /** Stand-in for EntityStatsListWidget.Entry. */
        class class_4201 extends class_4280.class_4281<class_4201> {
            private final String name;
            private final String kills;
            private final String killedBy;

            class_4201(String name, String kills, String killedBy) {
                this.name = name;
                this.kills = kills;
                this.killedBy = killedBy;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                    int mouseX, int mouseY, boolean hovered, float tickDelta) {
                context.method_25303(class_447.this.field_22793, name, x + 2, y + 1, 0xFFFFFF);
                // These lines are fixed English text; Minecraft builds them from translation keys
                // with the mob's name.
                context.method_25303(class_447.this.field_22793, "You killed " + kills + " " + name, x + 12, y + 10, 0x909090);
                context.method_25303(class_447.this.field_22793, name + " killed you " + killedBy + " times", x + 12, y + 19, 0x909090);
            }
        }
    }
}
