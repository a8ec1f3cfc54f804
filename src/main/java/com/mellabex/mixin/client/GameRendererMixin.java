/*
 * Adjusts three camera effects in class_757 from KVisualSettingsConfig values. The FOV hook adds
 * an offset after method_3196 returns. The bobbing and damage-tilt hooks run at the head of
 * method_3186 and method_3198. When the configured percentage gives a scale of exactly 1, they
 * return early and the original code runs. Otherwise they apply their own scaled transforms to the
 * class_4587 stack and cancel the original, so the effect is applied once. Both read the entity
 * from the shadowed field_4015 through method_1560.
 */
package com.mellabex.mixin.client;

import com.mellabex.config.KVisualSettingsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {
    @Shadow
    private class_310 field_4015;

    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void kvisualsettings$addExtraFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        // The configured offset is added to whatever the original computed, so 70 plus an offset
        // of -20 gives 50.
        cir.setReturnValue(cir.getReturnValue() + KVisualSettingsConfig.getExtraFov());
    }

    // Replaces the vanilla view bobbing with a version scaled by the configured strength.
    @Inject(method = "method_3186", at = @At("HEAD"), cancellable = true)
    private void kvisualsettings$scaleBobbing(class_4587 poseStack, float partialTick, CallbackInfo ci) {
        // instanceof is false for null as well, so with no class_1657 the hook returns without
        // cancelling and the original runs.
        if (!(field_4015.method_1560() instanceof class_1657)) {
            return;
        }

        class_1657 player = (class_1657)field_4015.method_1560();
        float normalized = KVisualSettingsConfig.getBobbing() / 100.0F;
        // The percentage is squared, so 50 gives 0.25, 100 gives 1 and 200 gives 4.
        float scale = normalized * normalized;
        // Only exactly 100 reaches this; 0 still goes through the replacement, where every offset
        // and angle becomes zero.
        if (scale == 1.0F) {
            return;
        }

        float walkDelta = player.field_5973 - player.field_6039;
        float walk = -(player.field_5973 + walkDelta * partialTick);
        // Every translation and rotation below is multiplied by bob, so they all scale linearly
        // with scale.
        float bob = class_3532.method_16439(partialTick, player.field_7505, player.field_7483) * scale;
        poseStack.method_46416(
                class_3532.method_15374(walk * (float)Math.PI) * bob * 0.5F,
                -Math.abs(class_3532.method_15362(walk * (float)Math.PI) * bob),
                0.0F);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15374(walk * (float)Math.PI) * bob * 3.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(Math.abs(class_3532.method_15362(walk * (float)Math.PI - 0.2F) * bob) * 5.0F));
        // Cancelling keeps the original from adding its own transforms on top of these.
        ci.cancel();
    }

    // Replaces the vanilla hurt camera tilt with a version scaled by the configured strength.
    @Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
    private void kvisualsettings$scaleDamageTilt(class_4587 poseStack, float partialTick, CallbackInfo ci) {
        if (!(field_4015.method_1560() instanceof class_1309)) {
            return;
        }

        class_1309 livingEntity = (class_1309)field_4015.method_1560();
        // Unlike bobbing, this scale is linear: 250 gives 2.5.
        float scale = KVisualSettingsConfig.getDamageTilt() / 100.0F;
        if (scale == 1.0F) {
            return;
        }

        float hurtTime = livingEntity.field_6235 - partialTick;
        // This rotation is not multiplied by scale; at field_6213 of 0 it is 40 - 8000/200 = 0
        // degrees, and with the cap of 20 it peaks at about 3.64.
        if (livingEntity.method_29504()) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(40.0F - 8000.0F / (Math.min(livingEntity.field_6213 + partialTick, 20.0F) + 200.0F)));
        }

        // The cancel still happens here, so the original does not repeat the rotation already
        // applied above.
        if (hurtTime < 0.0F) {
            ci.cancel();
            return;
        }

        hurtTime /= livingEntity.field_6254;
        // The ratio is raised to the fourth power before method_15374.
        hurtTime = class_3532.method_15374(hurtTime * hurtTime * hurtTime * hurtTime * (float)Math.PI);
        float hurtDir = livingEntity.method_48157();
        // The stack is turned by -hurtDir, tilted, then turned back, so the tilt follows the hit
        // direction; with scale 0 the two turns cancel out.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-hurtDir));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(-hurtTime * 14.0F * scale));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(hurtDir));
        ci.cancel();
    }
}
