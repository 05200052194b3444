// Stand-in for Mojang Brigadier (not the real library): only what the project calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

// The errors the reader, the argument types and the dispatcher raise. Two-value ones take (limit, found).
public final class BuiltInExceptions {
    /**
     * These four take (limit, found), the reverse of Brigadier's own too-low and too-high errors,
     * which take the found value first and the limit second.
     */
    public static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = two("Double must not be less than %s, found %s");
    public static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = two("Double must not be more than %s, found %s");
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = two("Integer must not be less than %s, found %s");
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = two("Integer must not be more than %s, found %s");
    public static final DynamicCommandExceptionType LITERAL_INCORRECT = one("Expected literal %s");

    public static final SimpleCommandExceptionType READER_EXPECTED_START_OF_QUOTE = simple("Expected quote to start a string");
    public static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    public static final DynamicCommandExceptionType READER_INVALID_ESCAPE = one("Invalid escape sequence '%s' in quoted string");
    public static final DynamicCommandExceptionType READER_INVALID_BOOL = one("Invalid bool, expected true or false but found '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_BOOL = simple("Expected bool");
    public static final DynamicCommandExceptionType READER_INVALID_INT = one("Invalid integer '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType READER_INVALID_LONG = one("Invalid long '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_LONG = simple("Expected long");
    public static final DynamicCommandExceptionType READER_INVALID_DOUBLE = one("Invalid double '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = simple("Expected double");
    public static final DynamicCommandExceptionType READER_INVALID_FLOAT = one("Invalid float '%s'");
    public static final SimpleCommandExceptionType READER_EXPECTED_FLOAT = simple("Expected float");
    public static final DynamicCommandExceptionType READER_EXPECTED_SYMBOL = one("Expected '%s'");

    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown command");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
        simple("Expected whitespace to end one argument, but found trailing data");

    private BuiltInExceptions() {
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType one(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    private static Dynamic2CommandExceptionType two(String format) {
        return new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage(String.format(format, a, b)));
    }
}
