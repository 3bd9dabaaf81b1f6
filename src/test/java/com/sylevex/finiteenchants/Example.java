/*
 * Scans the compiled classes under MOD_ROOT, builds each @Mod class and puts each
 * @Mod.EventBusSubscriber class on the Forge event bus. reloadData has to run after that. It
 * gathers listeners only from handlers already on the bus when it posts AddReloadListenerEvent,
 * and those listeners then read the mod's own data and the game folder's packs. tooltip replays
 * the tooltip path by running ItemStackMixin's handler ahead of the plain enchantment lines. main
 * chains these steps into one session of recharging followed by a hit.
 */
package com.sylevex.finiteenchants;

import com.sylevex.finiteenchants.mixin.ItemStackMixin;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Does the game's part: loads the mod, reloads data and plays a short session.
public class Example {
    /**
     * Folder holding the compiled Constants class; it is both the root of the class scan and the
     * first data pack.
     */
    static final Path MOD_ROOT = Path.of(URI.create(Constants.class.getProtectionDomain().getCodeSource().getLocation().toString()));

    // Constructs the @Mod class and registers each @Mod.EventBusSubscriber class, as Forge does.
    public static void loadMod(Path gameDir) throws Exception {
        ModLoadingContext.gameDir = gameDir;
        try (Stream<Path> files = Files.walk(MOD_ROOT)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns the path below MOD_ROOT into a class name, so
                // com/sylevex/finiteenchants/Constants.class becomes
                // com.sylevex.finiteenchants.Constants. Class.forName also runs each class's
                // static initialisers.
                Class<?> type = Class.forName(MOD_ROOT.relativize(file).toString().replace(".class", "").replace('/', '.'));
                // getConstructor needs a public no-argument constructor; without one,
                // NoSuchMethodException ends the whole load.
                if (type.isAnnotationPresent(Mod.class))
                    type.getConstructor().newInstance();
                // Registering the Class object subscribes its static @SubscribeEvent methods.
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class))
                    MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    // Runs the reload listeners over the mod's own data and each pack in <game folder>/datapacks.
    public static void reloadData(Path gameDir) throws Exception {
        // The mod root comes first and the pack folders follow in name order. Because a later pack
        // wins, a file in datapacks/b overrides the same file in datapacks/a and in the mod's own
        // data.
        List<Path> packs = new ArrayList<>(List.of(MOD_ROOT));
        if (Files.isDirectory(gameDir.resolve("datapacks")))
            try (Stream<Path> folders = Files.list(gameDir.resolve("datapacks"))) {
                folders.filter(Files::isDirectory).sorted().forEach(packs::add);
            }
        // Each call builds a fresh event, so the listener list is gathered anew on every reload.
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        ResourceManager resourceManager = new ResourceManager(packs);
        event.getListeners().forEach(listener -> listener.reload(resourceManager));
    }

    // The enchantment lines of a tooltip, with ItemStackMixin injected at the head.
    public static List<Component> tooltip(ItemStack stack) throws Exception {
        List<Component> lines = new ArrayList<>();
        // Cancellable because the handler may cancel; Mixin's CallbackInfo throws on cancel() when
        // it is not cancellable.
        CallbackInfo ci = new CallbackInfo("appendEnchantmentNames", true);
        // Looked up by parameter types and made accessible, since it need not be public. The null
        // receiver at invoke means it must be static.
        Method mixin = ItemStackMixin.class.getDeclaredMethod("appendEnchantmentNames", List.class, ListTag.class, CallbackInfo.class);
        mixin.setAccessible(true);
        mixin.invoke(null, lines, stack.m_41785_(), ci);
        // Vanilla lines are added only when the handler did not cancel, so a cancelling handler's
        // lines stand alone.
        if (!ci.isCancelled())
            ItemStack.appendEnchantmentNames(lines, stack.m_41785_());
        return lines;
    }

    /**
     * Every enchantment goes on at level 1, with every name in the minecraft namespace;
     * stack("diamond_sword", 1, "sharpness") is a sword with Sharpness 1.
     */
    public static ItemStack stack(String item, int count, String... enchantments) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", item)), count);
        for (String enchantment : enchantments)
            stack.enchant(enchantment(enchantment), 1);
        return stack;
    }

    /**
     * A name the registry lacks throws NoSuchElementException from orElseThrow.
     */
    public static Enchantment enchantment(String name) {
        return BuiltInRegistries.f_256876_.m_6612_(new ResourceLocation("minecraft", name)).orElseThrow();
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args[0]);
        loadMod(gameDir);
        reloadData(gameDir);
        Player player = new Player(new Level());
        ItemStack diamonds = stack("diamond", 10);
        ItemStack sword = stack("diamond_sword", 1, "sharpness", "efficiency");
        ItemStack helmet = stack("diamond_helmet", 1, "protection");
        // The diamonds stay in the main hand as the event's item, while each enchanted stack takes
        // the off hand in turn.
        player.mainHand = diamonds;
        for (ItemStack stack : List.of(sword, helmet)) {
            player.offHand = stack;
            System.out.println("before recharge: " + tooltip(stack));
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, diamonds));
            System.out.println("after recharge: " + tooltip(stack) + ", diamonds left: " + diamonds.getCount());
        }
        LivingEntity target = new LivingEntity(player.m_9236_());
        target.armor.add(helmet);
        player.mainHand = sword;
        // Direct and causing entity are both the player, so the hit counts as direct.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource(player, player)));
        System.out.println("after the hit: sword " + tooltip(sword) + ", helmet " + tooltip(helmet));
    }
}
