// Stand-in for Minecraft's ItemStack: an item, a count and a list of enchantment entries.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class ItemStack {
    private final Item item;
    private int count;
    /**
     * Held directly, unlike Minecraft, which keeps the entries in the stack's tag.
     */
    private final ListTag enchantments = new ListTag();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    /**
     * Returns the raw count even at zero or below, unlike Minecraft, which reports 0 for an empty
     * stack.
     */
    public int getCount() {
        return count;
    }

    public boolean m_41793_() {
        return !enchantments.isEmpty();
    }

    public ListTag m_41785_() {
        return enchantments;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        forEachEnchantment(enchantments, result::put);
        return result;
    }

    public void enchant(Enchantment enchantment, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", EnchantmentHelper.m_182432_(enchantment).toString());
        tag.m_128376_("lvl", (short) level);
        enchantments.add(tag);
    }

    public static void appendEnchantmentNames(List<Component> lines, ListTag enchantments) {
        forEachEnchantment(enchantments, (enchantment, level) -> lines.add(enchantment.m_44700_(level)));
    }

    private static void forEachEnchantment(ListTag enchantments, BiConsumer<Enchantment, Integer> action) {
        for (CompoundTag tag : enchantments)
            BuiltInRegistries.f_256876_.m_6612_(EnchantmentHelper.m_182446_(tag)).ifPresent(enchantment -> action.accept(enchantment, EnchantmentHelper.m_182438_(tag)));
    }
}
