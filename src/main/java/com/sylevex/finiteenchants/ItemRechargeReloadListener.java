/*
 * Loads recharge items from data-pack JSON under recharge_items into a static map from each item
 * to the charge it adds. Being in that map is what lets an item recharge enchantments in
 * FiniteEnchants, and getItemCharges supplies the amount. A new instance is added on every reload,
 * all sharing the map. m_5787_ clears it before apply reparses every file, so an item counts as a
 * recharge item only while its file is present.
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
import net.minecraft.world.item.Item;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Constants.MOD_ID)
public class ItemRechargeReloadListener extends SimpleJsonResourceReloadListener {
    public static final String DIRECTORY = "recharge_items";
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Maps items to amounts from 0 to 9999. An item with 0 is still a recharge item, but unless an
     * event listener raises the amount, rechargeEnchantment refills nothing with it.
     */
    private static final Map<Item, Integer> ITEM_CHARGE_MAP = Maps.newHashMap();

    public ItemRechargeReloadListener() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        return super.m_5944_(resourceManagerIn, profilerIn);
    }

    /**
     * A file at data/minecraft/recharge_items/diamond.json stands for minecraft:diamond. Unknown
     * items are logged and skipped. Unparsable JSON leaves tag null, so the read below throws and
     * the second catch logs it.
     */
    protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        for (Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
            ResourceLocation rl = entry.getKey();
            ResourceLocation registryName = new ResourceLocation(rl.m_135827_(), rl.m_135815_());
            if (!ForgeRegistries.ITEMS.containsKey(registryName)) {
                new NoSuchElementException("Item Charge Exception: No Item named " + registryName).printStackTrace();
                continue;
            }
            Item item = ForgeRegistries.ITEMS.getValue(registryName);
            CompoundTag tag = null;
            try
            {
                tag = TagParser.m_129359_(entry.getValue().toString());
            }
            catch (CommandSyntaxException e)
            {
                e.printStackTrace();
            }
            try
            {
                int charge = tag.m_128451_("charges");
                // Bounds are inclusive: -1 or 10000 is rejected and logged, and the item then is
                // not a recharge item at all.
                if (charge < 0 || charge > 9999)
                    throw new IllegalArgumentException("Charges (" + charge + ") must be between values 0 and 9999");
                ITEM_CHARGE_MAP.put(item, charge);
            }
            catch (Exception e)
            {
                Constants.LOG.warn("Error while deserializing datapack for " + registryName);
                e.printStackTrace();
            }
        }
    }

    public static int getItemCharges(Item item) {
        // Falls back to DEFAULT_ITEM_CHARGES only for items missing from the map, which
        // isRechargeItem already reports as not rechargeable.
        return ITEM_CHARGE_MAP.getOrDefault(item, ConfigHandler.DEFAULT_ITEM_CHARGES.get());
    }

    public static boolean isRechargeItem(Item item) {
        return ITEM_CHARGE_MAP.containsKey(item);
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new ItemRechargeReloadListener());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        // Cleared on the game thread before applying, so items whose file was removed stop
        // counting as recharge items.
        ITEM_CHARGE_MAP.clear();
        apply(objectIn, resourceManagerIn, profilerIn);
    }
}
