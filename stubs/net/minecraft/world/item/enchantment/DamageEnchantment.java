// Stand-in for Minecraft's DamageEnchantment.
package net.minecraft.world.item.enchantment;

public class DamageEnchantment extends Enchantment {
}
