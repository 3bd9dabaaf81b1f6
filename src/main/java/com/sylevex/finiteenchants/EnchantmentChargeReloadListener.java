/*
 * Loads per-enchantment charge limits from data-pack JSON under charged_enchantments into a static
 * map, which getCharges reads with the config default as fallback. onAddReloadListener adds a
 * fresh instance on every reload, and because the map is static, all instances write to the same
 * one. On each reload m_5787_ clears the map and then apply parses every file, so only files
 * present in the latest reload take effect.
 */
package com.sylevex.finiteenchants;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Constants.MOD_ID)
public class EnchantmentChargeReloadListener extends SimpleJsonResourceReloadListener {
    public static final String DIRECTORY = "charged_enchantments";
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Read by FiniteEnchants through getCharges; it holds only enchantments whose file parsed and
     * passed the range check.
     */
    private static final Map<Enchantment, Integer> ENCHANTMENT_CHARGE_MAP = Maps.newHashMap();

    public EnchantmentChargeReloadListener() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        return super.m_5944_(resourceManagerIn, profilerIn);
    }

    /**
     * The file's location names the enchantment, so
     * data/minecraft/charged_enchantments/sharpness.json stands for minecraft:sharpness. Unknown
     * enchantments are logged and skipped. If the JSON can't be parsed, tag stays null, the read
     * below throws, and the second catch logs the error and skips the entry.
     */
    protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        for (Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
            ResourceLocation rl = entry.getKey();
            ResourceLocation registryName = new ResourceLocation(rl.m_135827_(), rl.m_135815_());
            if (!ForgeRegistries.ENCHANTMENTS.containsKey(registryName)) {
                new NoSuchElementException("Enchantment Charge Exception: No Enchantment named " + registryName).printStackTrace();
                continue;
            }
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(registryName);
            CompoundTag tag = null;
            try
            {
                // The JSON is turned back into text and parsed through TagParser, so a file like
                // {"charges": 3} becomes a compound tag.
                tag = TagParser.m_129359_(entry.getValue().toString());
            }
            catch (CommandSyntaxException e)
            {
                e.printStackTrace();
            }
            try
            {
                int charge = tag.m_128451_("charges");
                // Bounds are inclusive: 0 and 9999 are stored, while 10000 throws, is caught
                // below, and leaves the enchantment on the config default.
                if (charge < 0 || charge > 9999)
                    throw new IllegalArgumentException("Charges (" + charge + ") must be between values 0 and 9999");
                ENCHANTMENT_CHARGE_MAP.put(enchantment, charge);
            }
            catch (Exception e)
            {
                Constants.LOG.warn("Error while deserializing datapack for " + registryName);
                e.printStackTrace();
            }
        }
    }

    public static int getCharges(Enchantment enchantment) {
        // The default is read on every call, so config changes apply without a data reload. An
        // enchantment with no valid file gets DEFAULT_ENCHANTMENT_CHARGES, which is 5 unless
        // changed.
        return ENCHANTMENT_CHARGE_MAP.getOrDefault(enchantment, ConfigHandler.DEFAULT_ENCHANTMENT_CHARGES.get());
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new EnchantmentChargeReloadListener());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        // Cleared on the game thread before applying, so enchantments whose file was removed
        // fall back to the default instead of keeping an old value.
        ENCHANTMENT_CHARGE_MAP.clear();
        apply(objectIn, resourceManagerIn, profilerIn);
    }
}
