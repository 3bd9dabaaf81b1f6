/*
 * Checks the mod end to end with one temporary game folder for the whole class. @BeforeAll loads
 * the mod and its data once and subscribes this class, so its static handler passes each
 * EnchantmentRechargeEvent to the swappable onRecharge hook. After each test, restore resets the
 * hook, deletes the data packs, empties the config and reloads, which keeps one test's packs and
 * settings from reaching the next. Helpers write TOML config and pack JSON, build players on a
 * Level that records sounds, and post right clicks.
 */
package com.sylevex.finiteenchants;

import static com.sylevex.finiteenchants.Example.enchantment;
import static com.sylevex.finiteenchants.Example.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FiniteEnchantsTest {
    /**
     * Static, so JUnit makes one folder for the class and the loaded mod keeps using it across
     * tests.
     */
    @TempDir
    static Path gameDir;
    /**
     * Static because the handler calling it is a static method registered by class; restore puts
     * back this no-op.
     */
    static Consumer<EnchantmentRechargeEvent> onRecharge = event -> {};
    final List<SoundEvent> sounds = new ArrayList<>();
    final Level level = new Level() {
        // Records the sound instead of printing it. Being an instance field, the list starts empty
        // for each test under JUnit's default per-method instances.
        @Override
        public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
            sounds.add(sound);
        }
    };

    @BeforeAll
    static void loadMod() throws Exception {
        Example.loadMod(gameDir);
        Example.reloadData(gameDir);
        MinecraftForge.EVENT_BUS.register(FiniteEnchantsTest.class);
    }

    @SubscribeEvent
    static void recharge(EnchantmentRechargeEvent event) {
        onRecharge.accept(event);
    }

    @AfterEach
    void restore() throws Exception {
        // Reloading after the packs are deleted and the config is emptied leaves listener state
        // holding only the mod's own data.
        onRecharge = event -> {};
        if (Files.exists(gameDir.resolve("datapacks")))
            try (Stream<Path> files = Files.walk(gameDir.resolve("datapacks"))) {
                // Reverse path order puts each file before the folder holding it, so every folder
                // is empty when it is deleted.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList())
                    Files.delete(file);
            }
        config("");
        Example.reloadData(gameDir);
    }

    static void config(String toml) throws Exception {
        Path file = gameDir.resolve("config/finiteenchants-common.toml");
        // An empty string writes an empty file with no section header. Any other text goes under a
        // [finiteenchants.config] line; for example, default_enchantment_charges = 7 ends up on
        // the line after it.
        Files.writeString(file, toml.isEmpty() ? "" : "[finiteenchants.config]\n" + toml);
        ConfigHandler.COMMON_CONFIG.load(file);
    }

    static void pack(String path, String json) throws Exception {
        // Every file lands in one pack named test under the minecraft namespace;
        // recharge_items/diamond.json is read under the id minecraft:diamond.
        Path file = gameDir.resolve("datapacks/test/data/minecraft/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    static int charge(ItemStack stack, String enchantment) {
        return FiniteEnchants.getTagEnchantmentCharge(enchantment(enchantment), stack);
    }

    Player player(ItemStack mainHand, ItemStack offHand) {
        Player player = new Player(level);
        player.mainHand = mainHand;
        player.offHand = offHand;
        return player;
    }

    static PlayerInteractEvent.RightClickItem rightClick(Player player) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, player.m_21205_());
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void configIsLoadedAndCorrected() throws Exception {
        // Expects the 7 to reach efficiency, which has no pack file. Expects the unregistered
        // minecraft:nothing to be dropped from the blacklist and a default_item_charges of 0 to
        // end up as 5.
        config("default_enchantment_charges = 7\nblacklisted_enchanted = [\"minecraft:sharpness\", \"minecraft:nothing\"]\ndefault_item_charges = 0\n");
        assertEquals(7, EnchantmentChargeReloadListener.getCharges(enchantment("efficiency")));
        assertTrue(FiniteEnchants.isBlacklisted(enchantment("sharpness")));
        assertEquals(List.of("minecraft:sharpness"), ConfigHandler.BLACKLISTED_ENCHANTS.get());
        assertEquals(5, ConfigHandler.DEFAULT_ITEM_CHARGES.get());
    }

    @Test
    void enchantmentChargesComeFromDataPacks() throws Exception {
        pack("charged_enchantments/sharpness.json", "{\"charges\": 8}");
        pack("charged_enchantments/nothing.json", "{\"charges\": 3}");
        // 10000 is expected to be refused, so protection falls back to 5, the value that applies
        // with the empty config.
        pack("charged_enchantments/protection.json", "{\"charges\": 10000}");
        Example.reloadData(gameDir);
        assertEquals(8, EnchantmentChargeReloadListener.getCharges(enchantment("sharpness")));
        assertEquals(5, EnchantmentChargeReloadListener.getCharges(enchantment("protection")));
        // Once the file is gone, the reload must forget the 8, so each reload replaces earlier
        // values rather than merging with them.
        Files.delete(gameDir.resolve("datapacks/test/data/minecraft/charged_enchantments/sharpness.json"));
        Example.reloadData(gameDir);
        assertEquals(5, EnchantmentChargeReloadListener.getCharges(enchantment("sharpness")));
    }

    @Test
    void rechargeItemsComeFromDataPacks() throws Exception {
        pack("recharge_items/diamond_sword.json", "{\"charges\": 2}");
        pack("recharge_items/diamond_helmet.json", "{\"charges\": 10000}");
        Example.reloadData(gameDir);
        // Diamond has no file in the test pack yet is expected to give 5.
        assertEquals(5, ItemRechargeReloadListener.getItemCharges(stack("diamond", 1).m_41720_()));
        assertEquals(2, ItemRechargeReloadListener.getItemCharges(stack("diamond_sword", 1).m_41720_()));
        assertTrue(ItemRechargeReloadListener.isRechargeItem(stack("diamond_sword", 1).m_41720_()));
        // 10000 is refused here too, so the helmet is not a recharge item at all.
        assertFalse(ItemRechargeReloadListener.isRechargeItem(stack("diamond_helmet", 1).m_41720_()));
    }

    @Test
    void hitsDrainWeaponAndArmour() throws Exception {
        ItemStack sword = stack("diamond_sword", 1, "sharpness");
        ItemStack helmet = stack("diamond_helmet", 1, "protection");
        FiniteEnchants.setTagEnchantmentCharge(enchantment("sharpness"), sword, 3);
        FiniteEnchants.setTagEnchantmentCharge(enchantment("protection"), helmet, 2);
        Player attacker = player(sword, stack("diamond", 0));
        LivingEntity target = new LivingEntity(level);
        target.armor.add(helmet);
        // A direct hit, since direct and causing entity match: the sword drops from 3 to 2 and the
        // worn helmet from 2 to 1.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource(attacker, attacker)));
        assertEquals(2, charge(sword, "sharpness"));
        assertEquals(1, charge(helmet, "protection"));
        // A different direct entity makes the hit indirect. The sword is expected to keep 2, while
        // the helmet still drops to 0.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource(new Entity(level), attacker)));
        assertEquals(2, charge(sword, "sharpness"));
        assertEquals(0, charge(helmet, "protection"));
        // The helmet is already at 0 and is expected to stay there.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource(attacker, attacker)));
        assertEquals(0, charge(helmet, "protection"));
        config("blacklisted_enchanted = [\"minecraft:sharpness\"]\n");
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource(attacker, attacker)));
        assertEquals(1, charge(sword, "sharpness"));
    }

    @Test
    void rechargeItemRefillsOffHand() throws Exception {
        ItemStack diamonds = stack("diamond", 3);
        ItemStack sword = stack("diamond_sword", 1, "unbreaking", "sharpness", "efficiency");
        FiniteEnchants.setTagEnchantmentCharge(enchantment("sharpness"), sword, 3);
        Player player = player(diamonds, sword);
        // One click is expected to be cancelled with CONSUME and to fill only sharpness, from 3 up
        // to 5. It should also spend one of three diamonds and play one sound.
        PlayerInteractEvent.RightClickItem event = rightClick(player);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        assertEquals(List.of(0, 5, 0), List.of(charge(sword, "unbreaking"), charge(sword, "sharpness"), charge(sword, "efficiency")));
        assertEquals(2, diamonds.getCount());
        assertEquals(List.of(SoundEvents.f_11871_), sounds);
        // With this ability flag set, the next click is expected to fill efficiency while the
        // diamond count stays at 2.
        player.m_150110_().f_35937_ = true;
        rightClick(player);
        assertEquals(5, charge(sword, "efficiency"));
        assertEquals(2, diamonds.getCount());
        // Neither click is expected to be cancelled or to spend a diamond: a helmet is not a
        // recharge item here, and a sword without enchantments has nothing to fill.
        assertFalse(rightClick(player(stack("diamond_helmet", 1), stack("diamond_sword", 1, "efficiency"))).isCanceled());
        assertFalse(rightClick(player(diamonds, stack("diamond_sword", 1))).isCanceled());
        assertEquals(2, diamonds.getCount());
    }

    @Test
    void chargesAbove255AreKept() throws Exception {
        // 300 is above the 0 to 255 range that EnchantmentHelper.m_182438_ clamps levels to, and
        // each diamond is set to add 100.
        config("default_enchantment_charges = 300\n");
        pack("recharge_items/diamond.json", "{\"charges\": 100}");
        Example.reloadData(gameDir);
        ItemStack diamonds = stack("diamond", 4);
        ItemStack sword = stack("diamond_sword", 1, "sharpness");
        Player player = player(diamonds, sword);
        // Three clicks raise sharpness from 0 through 100 and 200 to 300 and spend three diamonds;
        // the fourth finds it full, leaving one diamond.
        for (int i = 0; i < 4; i++)
            rightClick(player);
        assertEquals("[Sharpness 1 - 300]", Example.tooltip(sword).toString());
        assertEquals(1, diamonds.getCount());
    }

    @Test
    void rechargeEventListenersChangeTheCharge() throws Exception {
        ItemStack sword = stack("diamond_sword", 1, "sharpness", "efficiency");
        Player player = player(stack("diamond", 3), sword);
        // Every event is answered with 2, so sharpness is filled to 2 instead of 5.
        onRecharge = event -> event.setCharge(2);
        rightClick(player);
        assertEquals(2, charge(sword, "sharpness"));
        // Sharpness is now offered 0 and the rest 3; the test expects sharpness to keep its 2 and
        // efficiency to take 3.
        onRecharge = event -> event.setCharge(event.getEnchantment() == enchantment("sharpness") ? 0 : 3);
        rightClick(player);
        assertEquals(List.of(2, 3), List.of(charge(sword, "sharpness"), charge(sword, "efficiency")));
    }

    @Test
    void cancelledRechargeEventSkipsTheEnchantment() {
        ItemStack sword = stack("diamond_sword", 1, "sharpness", "efficiency");
        // Cancelling only sharpness's event leaves it at 0, while efficiency is filled to 5 in the
        // same click.
        onRecharge = event -> event.setCanceled(event.getEnchantment() == enchantment("sharpness"));
        rightClick(player(stack("diamond", 3), sword));
        assertEquals(List.of(0, 5), List.of(charge(sword, "sharpness"), charge(sword, "efficiency")));
    }

    @Test
    void tooltipShowsCharges() throws Exception {
        ItemStack sword = stack("diamond_sword", 1, "sharpness", "efficiency", "unbreaking");
        FiniteEnchants.setTagEnchantmentCharge(enchantment("sharpness"), sword, 5);
        // A charge follows a dash, and an empty one carries RED, which MutableComponent's toString
        // prints in brackets. Unbreaking is expected to show no charge at all.
        assertEquals("[Sharpness 1 - 5, Efficiency 1 - 0 [RED], Unbreaking 1]", Example.tooltip(sword).toString());
    }
}
