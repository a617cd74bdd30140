package syvidor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/** Starts target/syvidor.jar as a user does (java -jar, through its trial gate) under its own Xvfb, with
 *  fresh home and preferences folders and {@link JobAgent} as java agent running the named scenario. */
final class ProgramRun {
	final List<String> report;
	final String console;
	final int exitCode;
	final Path home;

	private ProgramRun(List<String> report, String console, int exitCode, Path home) {
		this.report = report;
		this.console = console;
		this.exitCode = exitCode;
		this.home = home;
	}

	/** The report lines after the window line: the scenario's result. */
	List<String> result() {
		final int at = report.indexOf("window: syvidor.MainFrame");
		return at < 0 ? List.of() : report.subList(Math.min(at + 2, report.size()), report.size());
	}

	/** Runs the program in dir (a fresh folder); scenario (or null: none) is a Function<MainFrame, String>
	 *  run on the EDT with the first document window; args are the program's (e.g. a file to open). */
	static ProgramRun start(Path dir, Class<?> scenario, String... args) throws Exception {
		final Path agent = dir.resolve("agent.jar"), report = dir.resolve("report.txt"), home = dir.resolve("home");
		writeAgentJar(agent);
		final Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(dir.resolve("xvfb.txt").toFile()).start();
		try {
			final String display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine().trim();
			// java.util.prefs uses the system root only if its .systemPrefs folder exists, else java.home.
			Files.createDirectories(dir.resolve("system-prefs").resolve(".systemPrefs"));
			final List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + dir.resolve("user-prefs"),
					"-Djava.util.prefs.systemRoot=" + dir.resolve("system-prefs"),
					"-Dsyvidor.job=" + (scenario == null ? "" : scenario.getName()),
					"-javaagent:" + agent + "=" + report, "-jar", Paths.get("target", "syvidor.jar").toAbsolutePath().toString()));
			command.addAll(List.of(args));
			final ProcessBuilder program = new ProcessBuilder(command);
			program.environment().put("DISPLAY", display);
			program.redirectErrorStream(true).redirectOutput(dir.resolve("console.txt").toFile());
			final Process run = program.start();
			if (!run.waitFor(3, TimeUnit.MINUTES)) {
				run.destroyForcibly().waitFor();
			}
			// The program sends its standard error to its Errors log: the console gets that log too.
			final Path errors = home.resolve(".local/share/SyviDor/SyviDor Errors.txt");
			final String console = Files.readString(dir.resolve("console.txt")) + (Files.exists(errors) ? Files.readString(errors) : "");
			return new ProgramRun(Files.exists(report) ? Files.readAllLines(report) : List.of(), console, run.exitValue(), home);
		} finally {
			xvfb.destroy();
		}
	}

	/** The agent jar holds every compiled test class (JobAgent and the scenarios among them). */
	private static void writeAgentJar(Path jar) throws Exception {
		final Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Premain-Class", JobAgent.class.getName());
		final Path classes = Paths.get(JobAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
				Stream<Path> files = Files.walk(classes.resolve("syvidor"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, out);
			}
		}
	}
}
