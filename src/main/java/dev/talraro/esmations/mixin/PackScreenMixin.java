/*
 * Holds back the pack screen's refresh while pack files vanish from the watched folder, so the
 * matching entries can animate out first, and reports newly visible pack ids. The init hook
 * snapshots the folder's file names and the pack ids in both lists. The refresh head hook diffs a
 * fresh folder listing against that snapshot, maps removed names to "file/" ids found in the
 * lists, starts the removal animation and cancels the refresh. The tick hook runs the deferred
 * call 350 ms later with a bypass flag set. The tail hooks of refresh and updatePackLists diff
 * visible ids to announce additions, and close drops any pending removal.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ResourcePackAnimations;
import dev.talraro.esmations.animation.ResourcePackMoveAccess;
import dev.talraro.esmations.animation.ResourcePackSelectionOutline;
import dev.talraro.esmations.config.EsmationsConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_521;
import net.minecraft.class_5375;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5375.class)
public abstract class PackScreenMixin {
    /**
     * Folder scanned by readFiles; only its top-level directories and files ending in .zip are
     * counted.
     */
    @Shadow @Final private Path field_25474;
    /**
     * Both lists are scanned for pack ids; either may be null, and the helpers then skip it.
     */
    @Shadow private class_521 field_25472;
    @Shadow private class_521 field_25473;

    @Shadow
    protected abstract void method_29680();

    /**
     * File names from the last folder read; while null, the next refresh only records a baseline
     * instead of diffing.
     */
    @Unique
    private Set<String> esmations$knownFiles;

    /**
     * Union of pack ids in both lists at the last update; additions are measured against this set.
     */
    @Unique
    private Set<String> esmations$knownVisiblePacks;

    /**
     * True from the start of a removal animation until the deferred refresh runs; while set,
     * refresh calls are cancelled unless bypassed.
     */
    @Unique
    private boolean esmations$folderRemovalPending;

    /**
     * nanoTime at which the pending removal began; the same value goes to the animations so both
     * measure from one start.
     */
    @Unique
    private long esmations$folderRemovalStart;

    /**
     * Set only around the deferred call in tick, so the head hook lets that refresh through.
     */
    @Unique
    private boolean esmations$bypassRefresh;

    @Inject(method = "init", at = @At("TAIL"))
    private void esmations$init(CallbackInfo ci) {
        this.esmations$knownFiles = esmations$readFiles();
        this.esmations$knownVisiblePacks = esmations$listPackIds();
        this.esmations$folderRemovalPending = false;
        this.esmations$bypassRefresh = false;
        // Clears any removal animation and selection outline left over from an earlier screen.
        ResourcePackAnimations.finishFolderRemoval();
        ResourcePackSelectionOutline.clear();
    }

    @Inject(method = "refresh", at = @At("HEAD"), cancellable = true)
    private void esmations$beforeRefresh(CallbackInfo ci) {
        // Normal path: no deferred refresh is running and none is pending, so the folder is
        // diffed.
        if (!this.esmations$bypassRefresh && !this.esmations$folderRemovalPending) {
            Set<String> latest = esmations$readFiles();

            if (this.esmations$knownFiles == null) {
                this.esmations$knownFiles = latest;
                return;
            }

            // Example: known {A.zip, B}, latest {B} gives removed {A.zip}, which is later looked
            // up as "file/A.zip".
            Set<String> removed = new HashSet<>(this.esmations$knownFiles);
            removed.removeAll(latest);
            // The baseline is updated before the config checks, so turning the options on later
            // does not report old removals.
            this.esmations$knownFiles = latest;

            if (removed.isEmpty() || !EsmationsConfig.packEntrance() || !EsmationsConfig.packFolderChanges()) {
                return;
            }

            Set<String> packIds = new HashSet<>();
            esmations$addMatchingPackIds(this.field_25472, removed, packIds);
            esmations$addMatchingPackIds(this.field_25473, removed, packIds);

            // Removed files with no listed entry need no animation, and the refresh proceeds
            // normally.
            if (packIds.isEmpty()) {
                return;
            }

            this.esmations$folderRemovalStart = System.nanoTime();
            this.esmations$folderRemovalPending = true;
            ResourcePackAnimations.beginFolderRemoval(packIds, this.esmations$folderRemovalStart);
            // Cancelling keeps the old entries on screen so they can play their removal animation.
            ci.cancel();
            return;
        }

        // Further refresh calls during the wait are dropped; the deferred call in tick stands in
        // for them.
        if (this.esmations$folderRemovalPending && !this.esmations$bypassRefresh) {
            ci.cancel();
        }
    }

    @Inject(method = "updatePackLists", at = @At("TAIL"))
    private void esmations$afterListsUpdated(CallbackInfo ci) {
        Set<String> visible = esmations$listPackIds();
        // With no baseline yet, the visible set is only recorded and nothing is announced.
        if (this.esmations$knownVisiblePacks != null && EsmationsConfig.packEntrance() && EsmationsConfig.packFolderChanges()) {
            Set<String> added = new HashSet<>(visible);
            added.removeAll(this.esmations$knownVisiblePacks);
            if (!added.isEmpty()) {
                ResourcePackAnimations.announceAdded(added);
            }
        }
        this.esmations$knownVisiblePacks = visible;
    }

    @Inject(method = "refresh", at = @At("TAIL"))
    private void esmations$afterRefresh(CallbackInfo ci) {
        // The animations are told about the refresh before any additions are announced.
        ResourcePackAnimations.markFolderRefreshed();
        Set<String> visible = esmations$listPackIds();
        if (this.esmations$knownVisiblePacks != null && EsmationsConfig.packEntrance() && EsmationsConfig.packFolderChanges()) {
            Set<String> added = new HashSet<>(visible);
            added.removeAll(this.esmations$knownVisiblePacks);
            if (!added.isEmpty()) {
                ResourcePackAnimations.announceAdded(added);
            }
        }
        this.esmations$knownVisiblePacks = visible;

        // Fills the file baseline if a refresh ran before init, so the next head hook has
        // something to diff.
        if (this.esmations$knownFiles == null) {
            this.esmations$knownFiles = esmations$readFiles();
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void esmations$tick(CallbackInfo ci) {
        if (this.esmations$folderRemovalPending
            && System.nanoTime() - this.esmations$folderRemovalStart >= 350_000_000L) {
            this.esmations$folderRemovalPending = false;
            this.esmations$bypassRefresh = true;
            // The bypass flag lets a refresh reached through method_29680 past the head hook;
            // finally clears it and ends the animation even if the call throws.
            try {
                this.method_29680();
            } finally {
                this.esmations$bypassRefresh = false;
                ResourcePackAnimations.finishFolderRemoval();
            }
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void esmations$close(CallbackInfo ci) {
        // Closing drops the pending refresh, so the deferred call never runs for this screen.
        this.esmations$folderRemovalPending = false;
        ResourcePackAnimations.finishFolderRemoval();
        ResourcePackSelectionOutline.clear();
    }

    @Unique
    private Set<String> esmations$listPackIds() {
        Set<String> packIds = new HashSet<>();
        esmations$appendPackIds(this.field_25472, packIds);
        esmations$appendPackIds(this.field_25473, packIds);
        return packIds;
    }

    @Unique
    private void esmations$appendPackIds(class_521 list, Set<String> packIds) {
        if (list == null) {
            return;
        }
        // Entries that do not implement ResourcePackMoveAccess contribute no id.
        for (Object entry : list.method_25396()) {
            if (entry instanceof ResourcePackMoveAccess pack) {
                packIds.add(pack.esmations$getPackId());
            }
        }
    }

    @Unique
    private Set<String> esmations$readFiles() {
        Set<String> names = new HashSet<>();
        // On an IOException or SecurityException the names gathered so far, possibly none, are
        // returned.
        try (Stream<Path> paths = Files.list(this.field_25474)) {
            // The suffix test is case-insensitive, so "Pack.ZIP" counts, but the stored name keeps
            // its original case.
            paths.filter(path -> Files.isDirectory(path)
                    || path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip"))
                .forEach(path -> names.add(path.getFileName().toString()));
        } catch (IOException | SecurityException ignored) {
        }
        return names;
    }

    @Unique
    private void esmations$addMatchingPackIds(class_521 list, Set<String> removed, Set<String> matches) {
        if (list == null) {
            return;
        }

        Set<String> removedPackIds = new HashSet<>();
        // Pack ids carry a "file/" prefix, so "B" becomes "file/B" before matching against list
        // entries.
        for (String deleted : removed) {
            removedPackIds.add("file/" + deleted);
        }

        for (Object entry : list.method_25396()) {
            if (entry instanceof ResourcePackMoveAccess pack) {
                String packId = pack.esmations$getPackId();
                if (removedPackIds.contains(packId)) {
                    matches.add(packId);
                }
            }
        }
    }
}
