// Stand-in for Mojang's Brigadier dispatcher, which no registry here serves: a small working parser
// over the trees that the builders make.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	/** Runs the command of the node where the input ends; nothing runs when a word does not parse. */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = root;
		for (String word : input.trim().split(" +")) {
			node = node.child(word, context);
		}
		if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(context);
	}

	/** Host side: what is offered for the last, partly typed word of the input. */
	public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		String[] words = input.split(" ", -1);
		ArgumentBuilder<S, ?> node = root;
		for (int i = 0; i < words.length - 1; i++) {
			node = node.child(words[i], context);
		}
		SuggestionsBuilder builder = new SuggestionsBuilder();
		node.listSuggestions(words[words.length - 1], context, builder);
		// Brigadier returns a future of Suggestions with text ranges, not plain strings.
		return builder.buildFuture().join();
	}
}
