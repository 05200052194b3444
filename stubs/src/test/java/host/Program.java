// The tests' driver (not part of Minecraft): runs the program's real start as a child process on console lines.
package host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Program {
    private Program() {
    }

    /** Starts the program in the folder dir (its working directory), types the lines, ends with quit, and returns all it printed. */
    public static String run(Path dir, List<String> options, String... lines) throws IOException, InterruptedException {
        Files.createDirectories(dir);
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dorg.slf4j.simpleLogger.log.mixin=warn", "-cp", System.getProperty("java.class.path"), "host.Main"));
        command.addAll(options);
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("output.txt").toFile()).start();
        try (OutputStream in = p.getOutputStream()) {
            for (String line : lines) in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            in.write("quit\n".getBytes(StandardCharsets.UTF_8));
        }
        if (!p.waitFor(5, TimeUnit.MINUTES)) {
            p.destroyForcibly();
            throw new IllegalStateException("the program did not stop");
        }
        return Files.readString(dir.resolve("output.txt"));
    }

    public static String run(Path dir, String... lines) throws IOException, InterruptedException {
        return run(dir, List.of(), lines);
    }

    /** The text printed after the console line "> line" up to the next console line. */
    public static String after(String output, String line) {
        int i = output.indexOf("> " + line + "\n");
        if (i < 0) throw new AssertionError("no console line " + line + " in:\n" + output);
        int start = i + line.length() + 3;
        int end = output.indexOf("\n> ", start - 1);
        return output.substring(start, end < 0 ? output.length() : end + 1);
    }

}
