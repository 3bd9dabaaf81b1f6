// Stand-in for Minecraft's LivingEntity: two hands and armour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public ItemStack mainHand = new ItemStack(null, 0), offHand = new ItemStack(null, 0);
    /**
     * Starts empty and can grow, unlike Minecraft's four fixed armour slots.
     */
    public final List<ItemStack> armor = new ArrayList<>();

    public LivingEntity(Level level) {
        super(level);
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public Iterable<ItemStack> m_6168_() {
        return armor;
    }
}
