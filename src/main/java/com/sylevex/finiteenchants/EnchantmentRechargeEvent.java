/*
 * Cancelable player event that rechargeEnchantment posts once per enchantment before refilling it.
 * It carries the enchantment, the recharge item stack and the charge that item would add.
 * Listeners may change the amount with setCharge; cancelling, or leaving the amount at zero or
 * below, skips that enchantment.
 */
package com.sylevex.finiteenchants;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EnchantmentRechargeEvent extends PlayerEvent {
    private final Enchantment enchantment;
    /**
     * Holds the recharge item stack, not the enchanted item being refilled.
     */
    private final ItemStack itemStack;
    private int charge;

    public EnchantmentRechargeEvent(Player player, Enchantment enchantment, ItemStack itemStack, int charge) {
        super(player);
        this.enchantment = enchantment;
        this.itemStack = itemStack;
        this.charge = charge;
    }

    public Enchantment getEnchantment() {
        return this.enchantment;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public int getCharge() {
        return this.charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }
}
