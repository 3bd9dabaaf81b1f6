/*
 * Builds the mod's common config spec: two default charge counts and an enchantment blacklist. All
 * three are defined on one shared builder in the static block, then frozen into COMMON_CONFIG,
 * which FiniteEnchants registers as the common config file.
 */
package com.sylevex.finiteenchants;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public class ConfigHandler {
    public static final ForgeConfigSpec.Builder COMMON_BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec COMMON_CONFIG;

    public static final ForgeConfigSpec.IntValue DEFAULT_ENCHANTMENT_CHARGES;
    public static final ForgeConfigSpec.IntValue DEFAULT_ITEM_CHARGES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_ENCHANTS;

    static {
        // Both defaults run from 1 to 9999 and start at 5, while data-pack values may go as low as
        // 0.
        DEFAULT_ENCHANTMENT_CHARGES = COMMON_BUILDER.defineInRange("finiteenchants.config.default_enchantment_charges", 5, 1, 9999);
        DEFAULT_ITEM_CHARGES = COMMON_BUILDER.defineInRange("finiteenchants.config.default_item_charges", 5, 1, 9999);
        // A list element is accepted only if looking up its parsed location gives a present
        // Optional.
        BLACKLISTED_ENCHANTS = COMMON_BUILDER.defineListAllowEmpty("finiteenchants.config.blacklisted_enchanted", List.of("minecraft:unbreaking", "minecraft:respiration"), o -> BuiltInRegistries.f_256876_.m_6612_(ResourceLocation.m_135820_(String.valueOf(o))).isPresent());
        COMMON_CONFIG = COMMON_BUILDER.build();
    }
}
