// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    /** Offers each candidate that starts with what was typed, or whose part after a '_', ':' or '/' does. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidates) {
            if (matchesSubStr(typed, c.toLowerCase(Locale.ROOT))) builder.suggest(c);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        return m_82970_(Arrays.asList(candidates), builder);
    }

    static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; !candidate.startsWith(typed, i); i++) {
            int next = -1;
            for (char sep : new char[] {'_', ':', '/'}) {
                int j = candidate.indexOf(sep, i);
                if (j >= 0 && (next < 0 || j < next)) next = j;
            }
            if (next < 0) return false;
            i = next;
        }
        return true;
    }
}
