// Stand-in for Minecraft's EnchantmentHelper: reads enchantment entries {id, lvl}.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class EnchantmentHelper {
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return BuiltInRegistries.f_256876_.m_7981_(enchantment);
    }

    public static int m_182438_(CompoundTag tag) {
        return Mth.m_14045_(tag.m_128451_("lvl"), 0, 255);
    }
}
