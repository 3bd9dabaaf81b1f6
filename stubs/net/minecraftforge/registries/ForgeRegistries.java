// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public class ForgeRegistries {
    public static final Registry<Enchantment> ENCHANTMENTS = BuiltInRegistries.f_256876_;
    /**
     * Holds only three items, unlike Forge's full item registry.
     */
    public static final Registry<Item> ITEMS = new Registry<>(Map.of("diamond", new Item(), "diamond_sword", new Item(), "diamond_helmet", new Item()));
}
