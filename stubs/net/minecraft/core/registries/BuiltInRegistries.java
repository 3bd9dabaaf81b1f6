// Stand-in for Minecraft's BuiltInRegistries: the enchantment registry.
package net.minecraft.core.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;

public class BuiltInRegistries {
    /**
     * Only five enchantments, unlike Minecraft's full registry.
     */
    public static final Registry<Enchantment> f_256876_ = new Registry<>(Map.of("sharpness", new DamageEnchantment(), "protection", new ProtectionEnchantment(),
            "efficiency", new Enchantment(), "unbreaking", new Enchantment(), "respiration", new Enchantment()));
}
