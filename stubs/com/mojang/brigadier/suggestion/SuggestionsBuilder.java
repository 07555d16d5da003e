// Stand-in for Brigadier's suggestions builder: collects the texts offered.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final List<String> texts = new ArrayList<>();

	public SuggestionsBuilder suggest(String text) {
		// Adds even the already-typed text, which Brigadier skips.
		texts.add(text);
		return this;
	}

	public CompletableFuture<List<String>> buildFuture() {
		return CompletableFuture.completedFuture(texts);
	}
}
