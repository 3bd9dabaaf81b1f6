// Stand-in for Minecraft's MutableComponent: text with a formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private String text;
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * Joins only the sibling's text, unlike Minecraft, which keeps it as a styled child.
     */
    public MutableComponent m_7220_(Component sibling) {
        text += sibling.getString();
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = format;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return style == null ? text : text + " [" + style + "]";
    }
}
