// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.server.command;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;

/** An argument naming one constant of an enum, by its exact name. */
public class EnumArgument<T extends Enum<T>> implements ArgumentType<T> {
    private static final DynamicCommandExceptionType INVALID_ENUM = new DynamicCommandExceptionType(found -> new LiteralMessage("Invalid enum value: " + found));
    private final Class<T> enumClass;

    private EnumArgument(Class<T> enumClass) { this.enumClass = enumClass; }

    public static <R extends Enum<R>> EnumArgument<R> enumArgument(Class<R> enumClass) { return new EnumArgument<>(enumClass); }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            throw INVALID_ENUM.createWithContext(reader, name);
        }
    }
}
