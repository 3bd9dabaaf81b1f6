// Stand-in for Minecraft's TagParser: reads an object's numbers and strings, parsed by Gson.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        JsonElement json;
        try {
            json = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new CommandSyntaxException(e.getMessage());
        }
        if (!json.isJsonObject())
            throw new CommandSyntaxException("Expected an object: " + text);
        CompoundTag tag = new CompoundTag();
        // Keeps only top-level numbers and strings and drops nested objects, arrays and nulls,
        // unlike SNBT parsing.
        json.getAsJsonObject().entrySet().forEach(entry -> {
            if (entry.getValue() instanceof JsonPrimitive value)
                tag.values.put(entry.getKey(), value.isNumber() ? value.getAsNumber() : value.getAsString());
        });
        return tag;
    }
}
