// The tests' driver (not part of Minecraft): runs the program's real start as a child process on console lines.
package host;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Program implements AutoCloseable {
    private final Process process;
    private final Path output;
    private final OutputStream in;

    private Program(Path dir, List<String> options) throws IOException {
        Files.createDirectories(dir);
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dorg.slf4j.simpleLogger.log.mixin=warn", "-cp", System.getProperty("java.class.path"), "host.Main"));
        command.addAll(options);
        output = dir.resolve("output.txt");
        process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(output.toFile()).start();
        in = process.getOutputStream();
    }

    /** Starts the program in the folder dir (its working directory), to be typed into. */
    public static Program start(Path dir, String... options) throws IOException {
        return new Program(dir, List.of(options));
    }

    /** Starts the program in dir, types the lines, ends with quit, and returns all it printed. */
    public static String run(Path dir, List<String> options, String... lines) throws IOException, InterruptedException {
        try (Program p = new Program(dir, options)) {
            for (String line : lines) p.type(line);
            return p.quit();
        }
    }

    public static String run(Path dir, String... lines) throws IOException, InterruptedException {
        return run(dir, List.of(), lines);
    }

    public void type(String line) throws IOException {
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    /** Waits until the program has printed the text (within a minute) and returns all it printed so far. */
    public String await(String text) throws IOException, InterruptedException {
        for (int i = 0; i < 600; i++) {
            String out = Files.readString(output);
            if (out.contains(text)) return out;
            Thread.sleep(100);
        }
        throw new AssertionError("the program never printed " + text + ":\n" + Files.readString(output));
    }

    public String quit() throws IOException, InterruptedException {
        type("quit");
        in.close();
        if (!process.waitFor(5, TimeUnit.MINUTES)) throw new IllegalStateException("the program did not stop");
        return Files.readString(output);
    }

    @Override
    public void close() {
        process.destroyForcibly();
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
