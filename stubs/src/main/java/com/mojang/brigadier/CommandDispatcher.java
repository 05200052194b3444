// Stand-in for Mojang Brigadier (not the real library): only what the project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // Returns the node that is in the tree (an existing command of the same name takes the new one's parts).
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseFrom(root, new StringReader(command), new CommandContextBuilder<>(source, root, 0));
    }

    // Tries every usable child that fits the input at the reader and keeps the best branch: one that read all the
    // input beats one that did not, and one without errors beats one with errors; otherwise the first tried wins.
    // When no child fits, the result stays at this node and carries the children's errors.
    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader input, CommandContextBuilder<S> sofar) {
        S source = sofar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(input)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = sofar.copy();
            StringReader reader = new StringReader(input);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw BuiltInExceptions.DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            CommandNode<S> redirect = child.getRedirect();
            if (redirect != null && reader.canRead()) {
                // The rest of the line is parsed from the redirect target as a child context.
                reader.skip();
                ParseResults<S> inner = parseFrom(redirect, reader, new CommandContextBuilder<>(source, redirect, reader.getCursor()));
                context.withChild(inner.getContext());
                return new ParseResults<>(context, inner.getReader(), inner.getExceptions());
            }
            ParseResults<S> result;
            if (redirect == null && reader.canRead(2)) {
                reader.skip();
                result = parseFrom(child, reader, context);
            } else {
                result = new ParseResults<>(context, reader, Map.of());
            }
            if (best == null || better(result, best)) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(sofar, input, errors);
    }

    private static boolean better(ParseResults<?> a, ParseResults<?> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) {
            return !a.getReader().canRead();
        }
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    // Runs the parsed command. Input left unread is an error: the one error met there if there was exactly one,
    // else "Unknown command" when nothing matched and "Incorrect argument for command" when something did.
    // A command without executes at its last node is "Unknown command" at the end of the input.
    // Redirects run the target's command for the source (or each source the modifier returns); in a fork,
    // failures of single sources are skipped and the result is the number of sources that succeeded.
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getRange().isEmpty()) {
                throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        List<CommandContext<S>> level = List.of(parse.getContext().build(reader.getString()));
        boolean found = false;
        boolean forked = false;
        int result = 0;
        int successes = 0;
        while (!level.isEmpty()) {
            List<CommandContext<S>> next = new ArrayList<>();
            for (CommandContext<S> context : level) {
                CommandContext<S> child = context.getChild();
                if (child != null) {
                    forked |= context.isForked();
                    if (child.getNodes().isEmpty()) {
                        continue;
                    }
                    found = true;
                    RedirectModifier<S> modifier = context.getRedirectModifier();
                    if (modifier == null) {
                        next.add(child.copyFor(context.getSource()));
                        continue;
                    }
                    try {
                        for (S source : modifier.apply(context)) {
                            next.add(child.copyFor(source));
                        }
                    } catch (CommandSyntaxException e) {
                        if (!forked) {
                            throw e;
                        }
                    }
                } else if (context.getCommand() != null) {
                    found = true;
                    try {
                        result += context.getCommand().run(context);
                        successes++;
                    } catch (CommandSyntaxException e) {
                        if (!forked) {
                            throw e;
                        }
                    }
                }
            }
            level = next;
        }
        if (!found) {
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        }
        return forked ? successes : result;
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    // Completes the word at the cursor: finds the parsed node whose children may stand there, and asks each usable
    // child (literal names starting with the typed text, an argument's .suggests provider or its type).
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> level = parse.getContext();
        while (level.getChild() != null && level.getRange().getEnd() < cursor) {
            level = level.getChild();
        }
        CommandNode<S> parent = level.getRootNode();
        int start = level.getRange().getStart();
        for (ParsedCommandNode<S> parsed : level.getNodes()) {
            StringRange range = parsed.getRange();
            if (cursor <= range.getEnd()) {
                start = range.getStart();
                break;
            }
            parent = parsed.getNode();
            start = range.getEnd() + 1;
        }
        String full = parse.getReader().getString();
        String truncated = full.substring(0, cursor);
        start = Math.min(start, cursor);
        CommandContext<S> context = level.build(truncated);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> node : new ArrayList<>(parent.getChildren())) {
            if (!node.canUse(level.getSource())) {
                continue;
            }
            try {
                futures.add(node.listSuggestions(context, new SuggestionsBuilder(truncated, start)));
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot read the input offers nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
            .thenApply(done -> Suggestions.merge(full, futures.stream().map(CompletableFuture::join).toList()));
    }
}
