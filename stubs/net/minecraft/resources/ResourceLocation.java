// Stand-in for Minecraft's ResourceLocation: a namespace:path id.
package net.minecraft.resources;

/**
 * The constructor does not check characters, unlike Minecraft's, which throws on an invalid id.
 */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        ResourceLocation location = colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        return location.namespace.matches("[a-z0-9_.-]+") && location.path.matches("[a-z0-9/._-]+") ? location : null;
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
