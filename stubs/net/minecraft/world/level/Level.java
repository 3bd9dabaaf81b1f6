// Stand-in for Minecraft's Level: prints the sounds played.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class Level {
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        System.out.printf("sound %s (%s) at %.1f %.1f %.1f%n", sound.location(), source, x, y, z);
    }
}
