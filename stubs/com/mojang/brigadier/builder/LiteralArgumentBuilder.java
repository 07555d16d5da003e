// Stand-in for Brigadier's literal node builder.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	public LiteralArgumentBuilder(String literal) {
		super(literal, null);
	}

	@Override
	protected LiteralArgumentBuilder<S> getThis() {
		return this;
	}
}
