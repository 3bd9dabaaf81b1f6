// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    final Map<String, Object> values = new HashMap<>();

    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String string ? string : "";
    }

    public void m_128376_(String key, short value) {
        // Stores the boxed short, where Minecraft wraps it in a ShortTag.
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }
}
