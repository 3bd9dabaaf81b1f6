/*
 * Runs at the start of ItemStack's static enchantment tooltip builder and then cancels it. Each
 * stored enchantment tag whose location resolves in the registry adds one line. Enchantments that
 * FiniteEnchants does not blacklist get their charge appended to that line.
 */
package com.sylevex.finiteenchants.mixin;

import com.sylevex.finiteenchants.FiniteEnchants;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStack.class)
public class ItemStackMixin {
    // Replaces the vanilla enchantment tooltip lines, appending the remaining charge for non-blacklisted enchantments
    @Inject(method = "Lnet/minecraft/world/item/ItemStack;appendEnchantmentNames(Ljava/util/List;Lnet/minecraft/nbt/ListTag;)V", at = @At("HEAD"), cancellable = true)
    private static void appendEnchantmentNames(List<Component> tooltipComponents, ListTag storedEnchantments, CallbackInfo ci) {
        for (int i = 0; i < storedEnchantments.size(); ++i) {
            CompoundTag compoundtag = storedEnchantments.m_128728_(i);
            ResourceLocation location = EnchantmentHelper.m_182446_(compoundtag);
            // Tags whose location does not resolve are skipped without output, so the tooltip can
            // have fewer lines than the list has entries.
            BuiltInRegistries.f_256876_.m_6612_(location).ifPresent((enchantment) -> {
                MutableComponent component = (MutableComponent) enchantment.m_44700_(EnchantmentHelper.m_182438_(compoundtag));
                if (!FiniteEnchants.isBlacklisted(location)) {
                    int charge = FiniteEnchants.getEnchantmentCharge(compoundtag);
                    component.m_7220_(Component.m_237113_(" - " + charge));
                    // For example, a charge of 3 adds " - 3", while a charge of 0 or below also
                    // turns the whole line red.
                    if (charge <= 0)
                        component.m_130940_(ChatFormatting.RED);
                }
                tooltipComponents.add(component);
            });
        }

        // Cancelling stops the original method from adding its own lines, which would list every
        // enchantment twice.
        ci.cancel();
    }
}
