package net.quavivel.combat.action;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Optional;

/** The combat blows being dealt on the server thread, innermost last; damage events read the current one. */
public final class CombatDamageContextStack {
	private static final Deque<CombatDamageContext> STACK = new ArrayDeque<>();

	private CombatDamageContextStack() {
	}

	public static Optional<CombatDamageContext> current() {
		return Optional.ofNullable(STACK.peekLast());
	}

	public static void push(CombatDamageContext context) {
		STACK.addLast(context);
	}

	public static void pop() {
		STACK.pollLast();
	}
}
