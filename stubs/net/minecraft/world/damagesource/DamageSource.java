// Stand-in for Minecraft's DamageSource: the direct entity and the one causing the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity direct, causing;

    public DamageSource(Entity direct, Entity causing) {
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7639_() {
        return causing;
    }

    public boolean m_269014_() {
        return direct != causing;
    }
}
