// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Enchantment {
    /**
     * Plain id-based text, unlike Minecraft's translated, styled name.
     */
    public Component m_44700_(int level) {
        String path = BuiltInRegistries.f_256876_.m_7981_(this).m_135815_();
        return Component.m_237113_(Character.toUpperCase(path.charAt(0)) + path.substring(1) + " " + level);
    }
}
