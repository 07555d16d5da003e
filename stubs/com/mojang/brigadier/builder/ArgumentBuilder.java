// Stand-in for Brigadier's builders: each builder is also the node of the tree it builds.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final String name;
	/** null for a literal. */
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	private Command<S> command;
	SuggestionProvider<S> suggestions;

	ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	protected abstract T getThis();

	public T then(ArgumentBuilder<S, ?> child) {
		children.add(child);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public Command<S> getCommand() {
		return command;
	}

	/** The child that takes the word: a literal of that name first, else an argument that parses it. */
	public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) throws CommandSyntaxException {
		for (ArgumentBuilder<S, ?> c : children) {
			if (c.type == null && c.name.equals(word)) return c;
		}
		// Only the first argument child is tried and its parse error thrown; Brigadier tries each.
		for (ArgumentBuilder<S, ?> c : children) {
			if (c.type != null) {
				context.putArgument(c.name, c.type.parse(word));
				return c;
			}
		}
		throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
	}

	public void listSuggestions(String partial, CommandContext<S> context, SuggestionsBuilder builder) {
		for (ArgumentBuilder<S, ?> c : children) {
			if (c.type == null && c.name.startsWith(partial)) builder.suggest(c.name);
			if (c.suggestions != null) c.suggestions.getSuggestions(context, builder);
		}
	}
}
