package net.minecraft;

/** Stand-in for Minecraft's AdvancementEntry: an advancement by id. */
public record class_8779(class_2960 id) {
}
