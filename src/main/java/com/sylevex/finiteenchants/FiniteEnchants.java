/*
 * Mod entry point that registers the common config and handles two game events. When a living
 * entity is hurt, onEntityHit lowers by one the stored charge of each non-blacklisted damage
 * enchantment on the attacker's m_21205_ stack, and of each protection enchantment on the victim's
 * m_6168_ stacks. When a player uses an item, onRechargeItemUse passes the used stack and the
 * m_21206_ stack to rechargeEnchantment, which refills charges up to the limits from
 * EnchantmentChargeReloadListener. Charges are stored in each enchantment's own entry of the
 * stack's enchantment list, under finiteenchants:charge.
 */
package com.sylevex.finiteenchants;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.mutable.MutableBoolean;

@Mod(Constants.MOD_ID)
@Mod.EventBusSubscriber(modid = Constants.MOD_ID)
public class FiniteEnchants {

    public FiniteEnchants() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ConfigHandler.COMMON_CONFIG, Constants.MOD_ID + "-common.toml");
    }

    @SubscribeEvent
    public static void onEntityHit(LivingHurtEvent event) {
        // The attacker's weapon is handled only when the source's m_7639_ is a living entity and
        // m_269014_ is false; the victim's armor below is handled either way.
        if (event.getSource().m_7639_() instanceof LivingEntity living && !event.getSource().m_269014_()) {
            ItemStack itemStack = living.m_21205_();
            if (!itemStack.m_41619_()) {
                for (Map.Entry<Enchantment, Integer> entry : itemStack.getAllEnchantments().entrySet())
                    if (!isBlacklisted(entry.getKey()))
                        if (entry.getKey() instanceof DamageEnchantment damageEnchantment)
                            if (getTagEnchantmentCharge(entry.getKey(), itemStack) > 0)
                                setTagEnchantmentCharge(damageEnchantment, itemStack, getTagEnchantmentCharge(damageEnchantment, itemStack) - 1);
            }
        }
        for (ItemStack itemStack : event.getEntity().m_6168_()) {
            if (!itemStack.m_41619_()) {
                for (Map.Entry<Enchantment, Integer> entry : itemStack.getAllEnchantments().entrySet())
                    if (!isBlacklisted(entry.getKey()))
                        if (entry.getKey() instanceof ProtectionEnchantment protectionEnchantment)
                            if (getTagEnchantmentCharge(entry.getKey(), itemStack) > 0)
                                setTagEnchantmentCharge(protectionEnchantment, itemStack, getTagEnchantmentCharge(protectionEnchantment, itemStack) - 1);
            }
        }
    }

    @SubscribeEvent
    public static void onRechargeItemUse(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getEntity().m_21206_();
        // When rechargeEnchantment refilled something, the use is cancelled with CONSUME so the
        // used item's normal action does not also run.
        if (rechargeEnchantment(event.getEntity(), event.getItemStack(), stack)) {
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    /**
     * Returns true after the first non-blacklisted enchantment, in list order, that gets refilled,
     * so one use refills at most one enchantment. Returns false if itemStack fails the m_41619_
     * and m_41793_ checks, if rechargeStack's item has no recharge file, or if every enchantment
     * is full, blacklisted, unknown or cancelled.
     */
    public static boolean rechargeEnchantment(Player player, ItemStack rechargeStack, ItemStack itemStack) {
        if (!itemStack.m_41619_() && itemStack.m_41793_()) {
            if (ItemRechargeReloadListener.isRechargeItem(rechargeStack.m_41720_())) {
                ListTag listtag = itemStack.m_41785_();
                // A MutableBoolean lets the lambda below report success, since a lambda can't
                // assign a plain local.
                MutableBoolean recharged = new MutableBoolean(false);
                for (int i = 0; i < listtag.size(); i++) {
                    CompoundTag compoundtag = listtag.m_128728_(i);
                    ResourceLocation location = EnchantmentHelper.m_182446_(compoundtag);
                    if (location != null) {
                        if (!isBlacklisted(location)) {
                            BuiltInRegistries.f_256876_.m_6612_(location).ifPresent((enchantment) -> {
                                int currentCharge = getEnchantmentCharge(compoundtag);
                                int maxCharges = EnchantmentChargeReloadListener.getCharges(enchantment);
                                // isRechargeItem was checked above, so this is the item's
                                // data-pack value rather than the config default.
                                int itemCharge = ItemRechargeReloadListener.getItemCharges(rechargeStack.m_41720_());
                                EnchantmentRechargeEvent event = new EnchantmentRechargeEvent(player, enchantment, rechargeStack, itemCharge);
                                // A cancelled event turns the amount into 0, which skips this
                                // enchantment without using up the recharge item.
                                itemCharge = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getCharge();
                                if (itemCharge <= 0)
                                    return;
                                // The refill is capped: with 2 of 5 charges and an item worth 5,
                                // the new value is min(7, 5) = 5. An enchantment that is already
                                // full is left alone and costs nothing.
                                if (currentCharge < maxCharges) {
                                    recharged.setTrue();
                                    setEnchantmentCharge(compoundtag, Math.min(currentCharge + itemCharge, maxCharges));
                                    player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.1F, (player.m_217043_().m_188501_() - player.m_217043_().m_188501_()) * 0.35F + 0.9F, false);
                                    // One recharge item is used up per refill unless the player's
                                    // m_150110_().f_35937_ flag is set.
                                    if (!player.m_150110_().f_35937_)
                                        rechargeStack.m_41774_(1);
                                }
                            });

                            if (recharged.booleanValue())
                                return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static int getEnchantmentCharge(CompoundTag pCompoundTag) {
        // The stored value is clamped to 0..9999, the bounds of config and data packs, when read.
        return Mth.m_14045_(pCompoundTag.m_128451_("finiteenchants:charge"), 0, 9999);
    }

    public static void setEnchantmentCharge(CompoundTag pCompoundTag, int charge) {
        // Written as a short under the same key getEnchantmentCharge reads; the callers shown pass
        // values from 0 to 9999, which fit.
        pCompoundTag.m_128376_("finiteenchants:charge", (short) charge);
    }

    /**
     * Finds the list entry whose location matches pEnchantment and returns its clamped charge.
     * Returns 0, the same as an exhausted charge, when m_41619_ is true or the enchantment has no
     * entry.
     */
    public static int getTagEnchantmentCharge(Enchantment pEnchantment, ItemStack pStack) {
        if (pStack.m_41619_()) {
            return 0;
        } else {
            ResourceLocation enchantmentLocation = EnchantmentHelper.m_182432_(pEnchantment);
            ListTag listtag = pStack.m_41785_();

            for(int i = 0; i < listtag.size(); ++i) {
                CompoundTag compoundtag = listtag.m_128728_(i);
                ResourceLocation location = EnchantmentHelper.m_182446_(compoundtag);
                if (location != null && location.equals(enchantmentLocation))
                    return getEnchantmentCharge(compoundtag);
            }

            return 0;
        }
    }

    /**
     * Writes to every matching entry, not just the first, and does nothing when m_41619_ is true
     * or no entry matches.
     */
    public static void setTagEnchantmentCharge(Enchantment pEnchantment, ItemStack pStack, int charge) {
        if (!pStack.m_41619_()) {
            ResourceLocation enchantmentLocation = EnchantmentHelper.m_182432_(pEnchantment);
            ListTag listtag = pStack.m_41785_();
            for(int i = 0; i < listtag.size(); ++i) {
                CompoundTag compoundtag = listtag.m_128728_(i);
                ResourceLocation location = EnchantmentHelper.m_182446_(compoundtag);
                if (location != null && location.equals(enchantmentLocation))
                    setEnchantmentCharge(compoundtag, charge);
            }
        }
    }

    /**
     * Compares the location's string form exactly against the config entries, so entries must be
     * written as namespace:path, for example minecraft:unbreaking.
     */
    public static boolean isBlacklisted(ResourceLocation location) {
        return ConfigHandler.BLACKLISTED_ENCHANTS.get().contains(location.toString());
    }

    public static boolean isBlacklisted(Enchantment enchantment) {
        ResourceLocation location = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        // An enchantment with no registry location is never blacklisted.
        return location != null && isBlacklisted(location);
    }
}
