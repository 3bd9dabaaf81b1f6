// Stand-in for Minecraft's ProtectionEnchantment.
package net.minecraft.world.item.enchantment;

public class ProtectionEnchantment extends Enchantment {
}
