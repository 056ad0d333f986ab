/*
 * Keeps one static map, filled on first lookup from English and then the chosen language, so the
 * later file wins per key.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** Stand-in for Minecraft's I18n: translations from the {@code assets/<namespace>/lang/<code>.json} files on the class path. */
public final class class_1074 {
    private static final String[] NAMESPACES = {"minecraft", "esmations"};
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static String language;

    private class_1074() {
    }

    /** Loads a language's files over the English ones, so that a missing key falls back to English. */
    public static synchronized void load(String code) {
        language = code;
        TRANSLATIONS.clear();
        read("en_us");
        if (!code.equals("en_us")) {
            read(code);
        }
    }

    private static void read(String code) {
        for (String namespace : NAMESPACES) {
            try (InputStream in = class_1074.class.getClassLoader()
                    .getResourceAsStream("assets/" + namespace + "/lang/" + code + ".json")) {
                if (in == null) {
                    continue;
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized String method_4662(String key, Object... args) {
        if (language == null) {
            load("en_us");
        }
        String value = TRANSLATIONS.getOrDefault(key, key);
        try {
            return args.length == 0 ? value : String.format(value, args);
        } catch (IllegalFormatException e) {
            return value;
        }
    }
}
