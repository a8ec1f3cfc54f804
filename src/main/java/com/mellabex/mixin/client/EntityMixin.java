/*
 * Hooks the return of method_5851 on class_1297, client side only, so an instance whose
 * method_5667 string is listed under the current glow profile key returns true.
 */
package com.mellabex.mixin.client;

import com.mellabex.config.KVisualSettingsConfig;
import com.mellabex.glow.GlowProfileContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityMixin {
    // Entities selected for the current glow profile always report as glowing on the client.
    @Inject(method = "method_5851", at = @At("RETURN"), cancellable = true)
    private void kvisualsettings$forceClientGlow(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297)(Object)this;
        // The profile key is looked up again on each call, so switching profiles takes effect on
        // the next call.
        String profileKey = GlowProfileContext.current(class_310.method_1551());
        if (KVisualSettingsConfig.hasGlowEntity(profileKey, self.method_5667().toString())) {
            // This only ever forces true; an unlisted instance keeps the original result.
            cir.setReturnValue(true);
        }
    }
}
