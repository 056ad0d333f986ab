/*
 * Gives each class_4267 list one lazily created ServerReorderMotion built on its own field_19109
 * entry list. It hands that motion the class_641 source each time setServers completes.
 */
package dev.talraro.esmations.mixin;

import dev.talraro.esmations.animation.ServerReorderListAccess;
import dev.talraro.esmations.animation.ServerReorderMotion;

import java.util.List;

import net.minecraft.class_4267;
import net.minecraft.class_641;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4267.class)
public abstract class MultiplayerServerListWidgetMixin implements ServerReorderListAccess {
    @Shadow @Final private List<class_4267.class_4270> field_19109;
    @Unique private ServerReorderMotion esmations$serverReorder;

    @Override
    public ServerReorderMotion esmations$getServerReorder() {
        // Created on first use rather than at construction, so every caller, including the
        // setServers hook, gets the same instance for this widget.
        if (esmations$serverReorder == null) {
            esmations$serverReorder = new ServerReorderMotion((class_4267) (Object) this, this.field_19109);
        }
        return esmations$serverReorder;
    }

    /**
     * Runs at TAIL, so the motion receives the source after setServers' own body has run.
     */
    @Inject(method = "setServers", at = @At("TAIL"))
    private void esmations$serverListReady(class_641 source, CallbackInfo ci) {
        esmations$getServerReorder().setServerList(source);
    }
}
